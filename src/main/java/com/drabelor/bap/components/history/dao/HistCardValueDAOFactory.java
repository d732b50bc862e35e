/*
 * Builds HistCardValueDAO instances by reflection from the fixed class name of
 * HistCardValueDAOImpl. One getDAO overload looks up the constructor taking a DataSource and
 * schema, the other the constructor taking a Properties configuration and schema.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class HistCardValueDAOFactory
{
	/**
	 * Loaded with Class.forName on each call, so the named class must have public constructors
	 * matching both signatures used below.
	 */
	private static String className = HistCardValueDAOImpl.class.getName();
	
	public static HistCardValueDAO getDAO (DataSource datasource, String schema)
		throws ManagerDAOException
	{
		HistCardValueDAO histDAO = null;
		
		try
		{
			// prendo la classe
			@SuppressWarnings("unchecked")
			Class<HistCardValueDAO> clazz = (Class<HistCardValueDAO>)Class.forName (HistCardValueDAOFactory.className);
				
			// prendo il costruttore corretto
			Constructor<HistCardValueDAO> constructor = clazz.getConstructor (new Class[]{DataSource.class, String.class});
			histDAO = constructor.newInstance (datasource, schema);
		}
		catch (Exception x)
		{
			// Any reflective failure, including an exception thrown by the constructor itself, is
			// wrapped in ManagerDAOException, so this path never returns null.
			throw new ManagerDAOException ("HistCardValueDAOFactory.getDAO: " +
				" Exception durante la richiesta della classe DAO", x);
		}
		
		return histDAO;
	}

	public static HistCardValueDAO getDAO (Properties config, String schema)
		throws ManagerDAOException
	{
		HistCardValueDAO histDAO = null;
		
		try
		{
			// prendo la classe
			@SuppressWarnings("unchecked")
			Class<HistCardValueDAO> clazz = (Class<HistCardValueDAO>)Class.forName (HistCardValueDAOFactory.className);
				
			// prendo il costruttore corretto
			Constructor<HistCardValueDAO> constructor = clazz.getConstructor (new Class[]{Properties.class, String.class});
			histDAO = constructor.newInstance (config, schema);
		}
		catch (Exception x)
		{
			throw new ManagerDAOException ("HistCardValueDAOFactory.getDAO: " +
				" Exception durante la richiesta della classe DAO", x);
		}
		
		return histDAO;
	}

}
