/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Chiusura delle risorse JDBC ignorando gli errori.
 */
public final class DAOHelper {

  private DAOHelper() {
  }

  public static void closeIgnoringException(ResultSet resultSet) {
    try {
      if (resultSet != null)
        resultSet.close();
    } catch (Exception ignored) {
    }
  }

  public static void closeIgnoringException(Statement statement) {
    try {
      if (statement != null)
        statement.close();
    } catch (Exception ignored) {
    }
  }

  public static void closeIgnoringException(Connection connection) {
    try {
      if (connection != null && !connection.isClosed())
        connection.close();
    } catch (Exception ignored) {
    }
  }
}
