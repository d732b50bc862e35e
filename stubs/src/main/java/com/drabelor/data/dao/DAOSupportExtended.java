/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.dao;

import com.drabelor.data.datasource.DataSourceException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.SQLTransientConnectionException;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * DAO con una connessione nuova a ogni richiesta e con l'esecuzione dei propri metodi
 * {@code do...} ripetuta finche' la connessione al database risulta persa.
 */
public class DAOSupportExtended extends DAOSupport {
  private static final long serialVersionUID = 1L;

  /** Tentativi prima di dichiarare il database irraggiungibile. */
  private static final int RETRIES = 3;
  private static final long RETRY_WAIT = 1000L;

  public DAOSupportExtended(DataSource dataSource, String schema) {
    super(dataSource, schema);
  }

  public DAOSupportExtended(Properties config, String schema) {
    super(config, schema);
  }

  @Override
  public Connection getConnection() {
    try {
      return getDataSource().getConnection();
    } catch (SQLException x) {
      throw new DataSourceException("Connessione al database non disponibile", x);
    }
  }

  public Connection getConnectionWithRetry() {
    DataSourceException last = null;
    for (int i = 0; i < RETRIES; i++) {
      try {
        return getConnection();
      } catch (DataSourceException x) {
        last = x;
        pause();
      }
    }
    throw last;
  }

  public Object executeWithRetry(String methodName, Object... args) {
    Class<?>[] types = new Class<?>[args.length];
    for (int i = 0; i < args.length; i++)
      types[i] = args[i] == null ? null : args[i].getClass();
    return executeWithRetry(methodName, args, types);
  }

  /**
   * Esegue per riflessione il metodo {@code methodName} di questo DAO; le eccezioni del metodo
   * sono rilanciate tali e quali, anche quelle controllate.
   */
  public Object executeWithRetry(String methodName, Object[] args, Class<?>[] types) {
    Method method;
    try {
      method = findMethod(methodName, types);
    } catch (NoSuchMethodException x) {
      throw new IllegalArgumentException(x);
    }
    method.setAccessible(true);
    Throwable last = null;
    for (int i = 0; i < RETRIES; i++) {
      try {
        return method.invoke(this, args);
      } catch (IllegalAccessException x) {
        throw new IllegalStateException(x);
      } catch (InvocationTargetException x) {
        Throwable target = x.getTargetException();
        if (!isConnectionLost(target))
          DAOSupportExtended.<RuntimeException>rethrow(target);
        last = target;
        pause();
      }
    }
    throw new DataSourceException("Database non raggiungibile durante " + methodName, last);
  }

  @SuppressWarnings("unchecked")
  private static <X extends Throwable> void rethrow(Throwable t) throws X {
    throw (X) t;
  }

  private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.getName().equals(name) && accepts(m.getParameterTypes(), types))
          return m;
      }
    }
    throw new NoSuchMethodException(getClass().getName() + "." + name);
  }

  private static boolean accepts(Class<?>[] formal, Class<?>[] actual) {
    if (formal.length != actual.length)
      return false;
    for (int i = 0; i < formal.length; i++) {
      if (actual[i] != null && !wrap(formal[i]).isAssignableFrom(wrap(actual[i])))
        return false;
    }
    return true;
  }

  private static Class<?> wrap(Class<?> c) {
    if (!c.isPrimitive())
      return c;
    if (c == int.class) return Integer.class;
    if (c == long.class) return Long.class;
    if (c == boolean.class) return Boolean.class;
    if (c == short.class) return Short.class;
    if (c == double.class) return Double.class;
    if (c == float.class) return Float.class;
    if (c == char.class) return Character.class;
    return Byte.class;
  }

  /** Vero quando l'errore, o una sua causa, indica la perdita della connessione. */
  private static boolean isConnectionLost(Throwable t) {
    for (; t != null; t = t.getCause()) {
      if (t instanceof DataSourceException || t instanceof SQLNonTransientConnectionException
          || t instanceof SQLTransientConnectionException)
        return true;
      if (t instanceof SQLException && ((SQLException) t).getSQLState() != null
          && ((SQLException) t).getSQLState().startsWith("08"))
        return true;
    }
    return false;
  }

  private static void pause() {
    try {
      Thread.sleep(RETRY_WAIT);
    } catch (InterruptedException x) {
      Thread.currentThread().interrupt();
    }
  }
}
