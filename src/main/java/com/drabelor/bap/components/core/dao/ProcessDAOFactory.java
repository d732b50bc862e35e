/*
 * Creates a ProcessDAO by reflection. Each getDAO call loads the class named in className and
 * finds its public constructor taking either DataSource or Properties, plus the schema. It then
 * returns a new instance built from that constructor.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * 
 * Factory che supporta la gestione del processo e la sua memorizzazione.
 *
 */
public class ProcessDAOFactory
{
	/**
	 * Both getDAO methods read this. The named class must offer both constructor shapes and
	 * implement ProcessDAO, or the lookup or cast fails.
	 */
	private static String className = ProcessDAOImpl.class.getName();

	public static ProcessDAO getDAO(DataSource datasource, String schema)
	throws ManagerDAOException
	{
		ProcessDAO processDAO = null;
		try
		{
			Class<ProcessDAO> clazz = (Class<ProcessDAO>)Class.forName(className);

			Constructor<ProcessDAO> constructor = clazz.getConstructor(new Class<?>[]{DataSource.class, String.class});
			processDAO = (ProcessDAO)constructor.newInstance(new Object[]{datasource, schema});
		}
		catch (Exception x)
		{
			// Any failure from loading, lookup, construction or the cast is wrapped in
			// ManagerDAOException with the original cause.
			throw new ManagerDAOException("ProcessExecuteDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		return processDAO;
	}

	public static ProcessDAO getDAO(Properties config, String schema)
	throws ManagerDAOException
	{
		ProcessDAO processDAO = null;
		try
		{
			Class<ProcessDAO> clazz = (Class<ProcessDAO>)Class.forName(className);
			Constructor<ProcessDAO> constructor = clazz.getConstructor(new Class<?>[]{Properties.class, String.class});
			processDAO = (ProcessDAO)constructor.newInstance(new Object[]{config, schema});
		}
		catch (Exception x)
		{
			throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		return processDAO;
	}

}
