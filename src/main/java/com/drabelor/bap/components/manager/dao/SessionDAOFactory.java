/*
 * Creates the SessionDAO implementation by loading SessionDAOImpl by name through reflection. It
 * then calls the public constructor that matches the supplied arguments: a data source or a
 * Properties object, plus a schema. Every call builds a new instance.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class SessionDAOFactory
{
	private static String className = "com.drabelor.bap.components.manager.dao.SessionDAOImpl";

	public static SessionDAO getDAO(DataSource datasource,String schema)
		throws ManagerDAOException
	{
		SessionDAO daoObj = null;
		try
		{
			// Any failure here, whether the class is not found, no matching constructor exists, or
			// the constructor throws, is caught by the generic handler below and rethrown as
			// ManagerDAOException with the original kept as cause.
			Class<SessionDAO> clazz = (Class<SessionDAO>) Class.forName(className);
			Constructor<SessionDAO> constructor = clazz.getConstructor(new Class[] {DataSource.class,String.class});

			daoObj = constructor.newInstance(new Object[] {datasource,schema});
	
			return daoObj;
		}
		catch (Exception e)
		{
			throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", e);
		}
	}

	public static SessionDAO getDAO(Properties config,String schema)
		throws ManagerDAOException
	{
		SessionDAO daoObj = null;
		try
		{
			Class<SessionDAO> clazz = (Class<SessionDAO>) Class.forName(className);
			Constructor<SessionDAO> constructor = clazz.getConstructor(new Class[] {Properties.class,String.class});

			daoObj = constructor.newInstance(new Object[] {config,schema});
	
			return daoObj;
		}
		catch (Exception e)
		{
			throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", e);
		}
	}
}
