package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

public class CustomerSchedulerDAOFactory
{	
	/**
	 * Builds a fresh DAO on every call; nothing is cached or shared.
	 */
	public static CustomerSchedulerDAO getDAO(DataSource datasource,String schema) throws ManagerDAOException
	{
		return new CustomerSchedulerDAO(datasource,schema);
	}
}
