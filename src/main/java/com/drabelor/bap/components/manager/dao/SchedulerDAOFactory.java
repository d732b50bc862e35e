/*
 * Builds a new SchedulerDAO from the given data source and schema on each call, with no caching or
 * lookup.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class SchedulerDAOFactory {
	
	public static SchedulerDAO getDAO(DataSource datasource,String schema) 
			throws ManagerDAOException
	{
		SchedulerDAO daoObj = null;
		
		daoObj = new SchedulerDAO(datasource,schema);
	
		return daoObj;
	}

}
