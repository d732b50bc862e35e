/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.datasource;

import com.drabelor.commons.management.annotations.ManagedAttribute;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Data source con un piccolo pool: la close() della connessione consegnata la rimette tra le libere
 * (fino a {@link #MAX_IDLE}); una connessione libera viene verificata prima di essere riusata.
 */
public class PooledDataSource extends DataSourceImpl {

  private static final int MAX_IDLE = 8;
  private static final int VALID_TIMEOUT = 2;

  private final Deque<Connection> idle = new ArrayDeque<Connection>();
  private final Monitor monitor = new Monitor();
  private int active;
  private int created;

  public PooledDataSource(String driver, String url, String username, String password) {
    super(driver, url, username, password);
  }

  public PooledDataSource(ClassLoader classLoader, String driver, String url, String username, String password) {
    super(classLoader, driver, url, username, password);
  }

  /** Lo stato del pool, esposto come managed bean. */
  public Monitor getPoolMonitor() {
    return monitor;
  }

  @Override
  public Connection getConnection() throws SQLException {
    Connection physical = takeIdle();
    if (physical == null) {
      physical = openConnection();
      synchronized (idle) {
        created++;
      }
    } else {
      physical.setAutoCommit(isAutoCommit());
    }
    synchronized (idle) {
      active++;
    }
    return wrap(pooled(physical));
  }

  private Connection takeIdle() {
    while (true) {
      Connection c;
      synchronized (idle) {
        c = idle.poll();
      }
      if (c == null)
        return null;
      try {
        if (c.isValid(VALID_TIMEOUT))
          return c;
      } catch (SQLException ignored) {
        // scartata sotto
      }
      closeQuietly(c);
    }
  }

  private void release(Connection physical) {
    synchronized (idle) {
      active--;
    }
    try {
      if (physical.isClosed())
        return;
      if (!physical.getAutoCommit())
        physical.rollback();
    } catch (SQLException x) {
      closeQuietly(physical);
      return;
    }
    synchronized (idle) {
      if (idle.size() < MAX_IDLE) {
        idle.push(physical);
        return;
      }
    }
    closeQuietly(physical);
  }

  private static void closeQuietly(Connection c) {
    try {
      c.close();
    } catch (SQLException ignored) {
      // connessione gia' persa
    }
  }

  /** La connessione per il chiamante: close() la restituisce al pool. */
  private Connection pooled(final Connection physical) {
    InvocationHandler handler = new InvocationHandler() {
      private boolean closed;

      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if ("close".equals(name)) {
          if (!closed) {
            closed = true;
            release(physical);
          }
          return null;
        }
        if ("isClosed".equals(name))
          return closed || physical.isClosed();
        if (closed && !"toString".equals(name) && !"hashCode".equals(name) && !"equals".equals(name))
          throw new SQLException("Connessione gia' chiusa", "08003");
        try {
          return method.invoke(physical, args);
        } catch (InvocationTargetException x) {
          throw x.getTargetException();
        }
      }
    };
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
        handler);
  }

  /** Contatori del pool. */
  public class Monitor {

    @ManagedAttribute
    public int getActive() {
      synchronized (idle) {
        return active;
      }
    }

    @ManagedAttribute
    public int getIdle() {
      synchronized (idle) {
        return idle.size();
      }
    }

    @ManagedAttribute
    public int getCreated() {
      synchronized (idle) {
        return created;
      }
    }
  }
}
