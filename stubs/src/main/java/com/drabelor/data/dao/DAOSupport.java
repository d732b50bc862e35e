/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.dao;

import com.drabelor.data.datasource.DataSourceException;
import com.drabelor.data.datasource.DataSourceImpl;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Base dei DAO: un data source e uno schema. {@link #getConnection()} restituisce la stessa
 * connessione aperta finche' non viene chiusa (i DAO la richiedono di nuovo nel finally per chiuderla).
 * Con le Properties il data source si costruisce da batch.driver, batch.url, batch.user, batch.password.
 */
public class DAOSupport implements Serializable {
  private static final long serialVersionUID = 1L;

  private final transient DataSource dataSource;
  private final String schema;
  private transient Connection connection;

  public DAOSupport(DataSource dataSource, String schema) {
    this.dataSource = dataSource;
    this.schema = schema;
  }

  public DAOSupport(Properties config, String schema) {
    this(new DataSourceImpl(config.getProperty("batch.driver"), config.getProperty("batch.url"),
        config.getProperty("batch.user"), config.getProperty("batch.password")), schema);
  }

  protected DataSource getDataSource() {
    return dataSource;
  }

  public String getSchema() {
    return schema;
  }

  public Connection getConnection() {
    try {
      if (connection == null || connection.isClosed())
        connection = dataSource.getConnection();
      return connection;
    } catch (SQLException x) {
      throw new DataSourceException("Connessione al database non disponibile", x);
    }
  }
}
