package com.drabelor.bap.components;

import com.drabelor.commons.properties.PropertiesLoader;
import com.drabelor.data.datasource.DataSourceImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Configurazione dei test: conf/bap.properties e il database che vi e' indicato.
 */
public final class BapTestSupport {

  private static Properties config;

  private BapTestSupport() {
  }

  public static synchronized Properties config() {
    if (config == null) {
      try {
        config = PropertiesLoader.load("conf/bap.properties");
      } catch (Exception x) {
        throw new IllegalStateException(x);
      }
    }
    return config;
  }

  public static DataSource dataSource() {
    Properties c = config();
    return new DataSourceImpl(c.getProperty("batch.driver"), c.getProperty("batch.url"),
        c.getProperty("batch.user"), c.getProperty("batch.password"));
  }

  public static String schema() {
    return config().getProperty("batch.schema");
  }

  /**
   * Esegue le istruzioni sul database dei test; restituisce i valori delle righe dell'ultima che da' un risultato,
   * separati da spazio (null se non ha righe o se nessuna da' un risultato).
   */
  public static String sql(String... statements) throws SQLException {
    String result = null;
    try (Connection c = dataSource().getConnection(); Statement s = c.createStatement()) {
      for (String statement : statements)
        if (s.execute(statement))
          try (ResultSet rs = s.getResultSet()) {
            List<String> values = new ArrayList<String>();
            while (rs.next())
              for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                values.add(rs.getString(i));
            result = values.isEmpty() ? null : String.join(" ", values);
          }
    }
    return result;
  }

  /** Esegue un'istruzione con i parametri (?) sul database dei test. */
  public static void update(String statement, Object... values) throws SQLException {
    try (Connection c = dataSource().getConnection(); PreparedStatement s = c.prepareStatement(statement)) {
      for (int i = 0; i < values.length; i++)
        s.setObject(i + 1, values[i]);
      s.execute();
    }
  }
}
