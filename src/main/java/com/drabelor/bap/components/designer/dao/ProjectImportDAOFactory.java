/*
 * Returns a new ProjectImportDAO built directly from the given DataSource and schema, with no
 * reflective lookup and no exception wrapping.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

/**
 * 	ProjectImportDAOFactory
 */
public class ProjectImportDAOFactory {

	/**
	 * @param datasource
	 * @param schema
	 * @return
	 * @throws ManagerDAOException
	 */
	public static ProjectImportDAO getDAO(DataSource datasource , String schema) throws ManagerDAOException {
		return new ProjectImportDAO(datasource , schema);
	}

}
