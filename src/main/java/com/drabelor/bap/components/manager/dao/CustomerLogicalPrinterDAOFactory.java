/*
 * Creates a new CustomerLogicalPrinterDAO on every call from the given data source and schema,
 * with no caching.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class CustomerLogicalPrinterDAOFactory
{	
	public static CustomerLogicalPrinterDAO getDAO(DataSource datasource,String schema) throws ManagerDAOException
	{
		return new CustomerLogicalPrinterDAO(datasource,schema);
	}
}
