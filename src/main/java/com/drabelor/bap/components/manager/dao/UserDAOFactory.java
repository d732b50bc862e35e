/*
 * Creates the UserDAO implementation by loading UserDAOImpl by name and calling its public
 * constructor that takes either a DataSource or a Properties object, plus the schema. A new
 * instance is built on every call.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class UserDAOFactory
{
	private static String className = "com.drabelor.bap.components.manager.dao.UserDAOImpl";
	
	public static UserDAO getDAO(DataSource datasource,String schema) 
			throws ManagerDAOException
	{
		UserDAO daoObj = null;
		try
		{
			// Failures in class loading, constructor lookup or construction all reach the catch
			// below and are rethrown as ManagerDAOException, with the original kept as cause.
			Class<UserDAO> clazz = (Class<UserDAO>) Class.forName(className);
			Constructor<UserDAO> constructor = clazz.getConstructor(new Class[] {DataSource.class,String.class});

			daoObj = constructor.newInstance(new Object[] {datasource,schema});
	
			return daoObj;
		}
		catch (Exception e)
		{
			throw new ManagerDAOException("UserDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", e);
		}
	}

	public static UserDAO getDAO(Properties config,String schema) 
		throws ManagerDAOException
	{
		UserDAO daoObj = null;
		try
		{
			Class<UserDAO> clazz = (Class<UserDAO>) Class.forName(className);
			Constructor<UserDAO> constructor = clazz.getConstructor(new Class[] {Properties.class,String.class});

			daoObj = constructor.newInstance(new Object[] {config,schema});
	
			return daoObj;
		}
		catch (Exception e)
		{
			throw new ManagerDAOException("UserDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", e);
		}
	}

}
