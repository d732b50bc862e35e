/*
 * Builds a new QueueJobDAO from the given data source and schema on each call, with no caching or
 * lookup.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class QueueJobDAOFactory {
		
	public static QueueJobDAO getDAO(DataSource datasource,String schema) 
			throws ManagerDAOException
	{
		QueueJobDAO daoObj = null;
		
		daoObj = new QueueJobDAO(datasource,schema);
	
		return daoObj;
	}
}
