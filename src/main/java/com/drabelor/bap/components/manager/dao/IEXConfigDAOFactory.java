/*
 * Creates a new IEXConfigDAO on every call from the given data source and schema, with no caching.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class IEXConfigDAOFactory
{	
	public static IEXConfigDAO getDAO(DataSource datasource,String schema) throws ManagerDAOException
	{
		return new IEXConfigDAO(datasource,schema);
	}
}
