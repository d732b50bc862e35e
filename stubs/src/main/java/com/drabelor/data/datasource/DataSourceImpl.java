/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.datasource;

import com.drabelor.commons.management.annotations.ManagedAttribute;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Data source semplice: una connessione JDBC nuova a ogni richiesta. Con un class loader proprio il
 * driver viene caricato da quello e usato direttamente (DriverManager non vede i driver di altri loader).
 * Ogni connessione consegnata passa dalla {@link UserConnectionWrapperFactory}, se impostata.
 */
public class DataSourceImpl implements DataSource {

  private final ClassLoader classLoader;
  private final String driver;
  private final String url;
  private final String username;
  private final String password;
  private boolean autoCommit = true;
  private UserConnectionWrapperFactory wrapperFactory;
  private Driver loaderDriver;
  private PrintWriter logWriter;
  private int loginTimeout;

  public DataSourceImpl(String driver, String url, String username, String password) {
    this(null, driver, url, username, password);
  }

  public DataSourceImpl(ClassLoader classLoader, String driver, String url, String username, String password) {
    this.classLoader = classLoader;
    this.driver = driver;
    this.url = url;
    this.username = username;
    this.password = password;
  }

  public void setAutoCommit(boolean autoCommit) {
    this.autoCommit = autoCommit;
  }

  @ManagedAttribute
  public boolean isAutoCommit() {
    return autoCommit;
  }

  @ManagedAttribute
  public String getDriver() {
    return driver;
  }

  @ManagedAttribute
  public String getUrl() {
    return url;
  }

  @ManagedAttribute
  public String getUsername() {
    return username;
  }

  public void setUserConnectionWrapperFactory(UserConnectionWrapperFactory wrapperFactory) {
    this.wrapperFactory = wrapperFactory;
  }

  @Override
  public Connection getConnection() throws SQLException {
    return wrap(openConnection());
  }

  @Override
  public Connection getConnection(String user, String pass) throws SQLException {
    return wrap(openConnection(user, pass));
  }

  /** La connessione per il chiamante, avvolta dalla factory se impostata. */
  protected Connection wrap(Connection connection) {
    return wrapperFactory == null ? connection : wrapperFactory.createWrapper(connection);
  }

  /** Una nuova connessione fisica, con l'autocommit impostato. */
  protected Connection openConnection() throws SQLException {
    return openConnection(username, password);
  }

  private Connection openConnection(String user, String pass) throws SQLException {
    Properties info = new Properties();
    if (user != null)
      info.setProperty("user", user);
    if (pass != null)
      info.setProperty("password", pass);
    Connection connection;
    if (classLoader == null) {
      loadDriver();
      connection = DriverManager.getConnection(url, info);
    } else {
      connection = loaderDriver().connect(url, info);
      if (connection == null)
        throw new SQLException("Il driver " + driver + " non accetta l'url " + url, "08001");
    }
    connection.setAutoCommit(autoCommit);
    return connection;
  }

  private void loadDriver() throws SQLException {
    if (driver == null)
      return;
    try {
      Class.forName(driver);
    } catch (ClassNotFoundException x) {
      throw new SQLException("Driver JDBC non trovato: " + driver, "08001", x);
    }
  }

  private synchronized Driver loaderDriver() throws SQLException {
    if (loaderDriver == null) {
      try {
        loaderDriver = (Driver) Class.forName(driver, true, classLoader).getDeclaredConstructor().newInstance();
      } catch (Exception x) {
        throw new SQLException("Driver JDBC non caricabile: " + driver, "08001", x);
      }
    }
    return loaderDriver;
  }

  @Override
  public PrintWriter getLogWriter() {
    return logWriter;
  }

  @Override
  public void setLogWriter(PrintWriter out) {
    this.logWriter = out;
  }

  @Override
  public void setLoginTimeout(int seconds) {
    this.loginTimeout = seconds;
  }

  @Override
  public int getLoginTimeout() {
    return loginTimeout;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this))
      return iface.cast(this);
    throw new SQLException("Non e' un " + iface.getName());
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(this);
  }
}
