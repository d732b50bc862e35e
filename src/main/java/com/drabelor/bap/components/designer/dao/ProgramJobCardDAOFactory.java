/*
 * Creates a fresh ProgramJobCardDAO on every getDAO call from the given data source and schema,
 * with no caching or reflection.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class ProgramJobCardDAOFactory {

	public static ProgramJobCardDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException {
		ProgramJobCardDAO programJobCardDAO = null;
		programJobCardDAO = new ProgramJobCardDAO(datasource, schema);
		return programJobCardDAO;
	}
}
