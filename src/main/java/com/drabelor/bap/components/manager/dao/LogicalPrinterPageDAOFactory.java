/*
 * Creates a new LogicalPrinterPageDAO on every call from the given data source and schema, with no
 * caching.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class LogicalPrinterPageDAOFactory
{	
	public static LogicalPrinterPageDAO getDAO(DataSource datasource,String schema) throws ManagerDAOException
	{
		return new LogicalPrinterPageDAO(datasource,schema);
	}
}
