/*
 * Hands out a new VMClassPathDAO on every call, built from the given data source and schema.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class VMClassPathDAOFactory {
	public static VMClassPathDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException {
		return new VMClassPathDAO(datasource, schema);
	}
}
