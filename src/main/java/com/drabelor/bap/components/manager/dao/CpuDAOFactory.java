/*
 * Builds a CpuDAO directly from a data source and schema name, with no reflection.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class CpuDAOFactory {
  public static CpuDAO getDAO(DataSource datasource, String schema)
      throws ManagerDAOException {
    return new CpuDAO(datasource, schema);
  }
}
