/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.datasource;

import java.util.Properties;

import javax.sql.DataSource;

/**
 * Crea un data source dalle properties driver, url, username, password e autocommit (default true).
 */
public class DataSourceFactoryImpl {

  private Properties properties = new Properties();

  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  public DataSource getDataSource() {
    DataSourceImpl dataSource = new DataSourceImpl(properties.getProperty("driver"), properties.getProperty("url"),
        properties.getProperty("username"), properties.getProperty("password"));
    dataSource.setAutoCommit(Boolean.parseBoolean(properties.getProperty("autocommit", "true")));
    return dataSource;
  }
}
