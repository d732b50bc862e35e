/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.procedure.reflection;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Prepara la chiamata di una stored procedure leggendone i parametri dal catalogo del database.
 */
public final class MetaProcedure {

  private MetaProcedure() {
  }

  public static CallableStatement prepareCall(Connection connection, String schema, String name)
      throws SQLException, ProcedureReflectorException {
    int parameters = 0;
    boolean found = false;
    try (ResultSet rs = connection.getMetaData().getProcedureColumns(schema, schema, name, "%")) {
      while (rs.next()) {
        if (!name.equalsIgnoreCase(rs.getString("PROCEDURE_NAME")))
          continue;
        found = true;
        int type = rs.getInt("COLUMN_TYPE");
        if (type == java.sql.DatabaseMetaData.procedureColumnIn
            || type == java.sql.DatabaseMetaData.procedureColumnOut
            || type == java.sql.DatabaseMetaData.procedureColumnInOut)
          parameters++;
      }
    }
    if (!found && !exists(connection, schema, name))
      throw new ProcedureReflectorException("Procedura " + schema + "." + name + " non trovata");
    StringBuilder call = new StringBuilder("{call ").append(schema).append('.').append(name).append('(');
    for (int i = 0; i < parameters; i++)
      call.append(i == 0 ? "?" : ",?");
    return connection.prepareCall(call.append(")}").toString());
  }

  /** Una procedura senza parametri non ha righe fra le colonne. */
  private static boolean exists(Connection connection, String schema, String name) throws SQLException {
    try (ResultSet rs = connection.getMetaData().getProcedures(schema, schema, name)) {
      while (rs.next()) {
        if (name.equalsIgnoreCase(rs.getString("PROCEDURE_NAME")))
          return true;
      }
    }
    return false;
  }
}
