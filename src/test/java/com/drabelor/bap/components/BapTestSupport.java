package com.drabelor.bap.components;

import com.drabelor.commons.properties.PropertiesLoader;
import com.drabelor.data.datasource.DataSourceImpl;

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
}
