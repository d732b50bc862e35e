/*
 * Builds a JxlDAO by reflection. Each getDAO call loads the class named in className, looks up its
 * public constructor for the given argument types and invokes it. Callers therefore get a new
 * instance on every call without naming the implementation.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class JxlDAOFactory
{
	/**
	 * Set to JxlDAOImpl's name. The named class needs public (DataSource, String) and (Properties,
	 * String) constructors, or the matching getDAO fails.
	 */
	private static String className = JxlDAOImpl.class.getName();

	public static JxlDAO getDAO(DataSource datasource, String schema)
	throws ManagerDAOException
	{
		JxlDAO xmlDAO = null;
		try
		{
			Class<JxlDAO> clazz = (Class<JxlDAO>)Class.forName(className);

			Constructor<JxlDAO> constructor = clazz.getConstructor(new Class<?>[]{DataSource.class, String.class});
			xmlDAO = (JxlDAO)constructor.newInstance(new Object[]{datasource, schema});
		}
		catch (Exception x)
		{
			// Any reflective failure lands here and is rethrown as ManagerDAOException with the
			// cause kept, including an exception thrown by the constructor itself.
			throw new ManagerDAOException("XmlDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		return xmlDAO;
	}

	public static JxlDAO getDAO(Properties config, String schema)
	throws ManagerDAOException
	{
		JxlDAO xmlDAO = null;
		try
		{
			Class<JxlDAO> clazz = (Class<JxlDAO>)Class.forName(className);

			Constructor<JxlDAO> constructor = clazz.getConstructor(new Class<?>[]{Properties.class, String.class});
			xmlDAO = (JxlDAO)constructor.newInstance(new Object[]{config, schema});
		}
		catch (Exception x)
		{
			throw new ManagerDAOException("XmlDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		return xmlDAO;
	}
 
}
