/*
 * Creates HistJobDAO instances reflectively from the HistJobDAOImpl class name. Each overload
 * picks the public constructor that takes a DataSource or a Properties together with the schema.
 * Any failure is wrapped in ManagerDAOException with its cause, and each call returns a new
 * instance.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class HistJobDAOFactory {
	
	/**
	 * The implementation must declare public constructors for both signatures; a missing one shows
	 * up only at call time, as a wrapped NoSuchMethodException.
	 */
	private static String className = 
		HistJobDAOImpl.class.getName();
	
	/**
	 * 
	 * @param datasource
	 * @param schema
	 * @return
	 * @throws ManagerDAOException
	 */
	public static HistJobDAO getDAO(DataSource datasource, String schema)
		throws ManagerDAOException {
		HistJobDAO dao = null;
		try {
			// The cast is unchecked, so a class not implementing HistJobDAO would fail with
			// ClassCastException on assignment, which the catch below also wraps.
			Class<HistJobDAO> clazz = (Class<HistJobDAO>) Class.forName(className);
			Constructor<HistJobDAO> constructor = clazz.getConstructor(new Class[]{DataSource.class,String.class});
			dao = constructor.newInstance(new Object[]{datasource,schema});
		} catch (Exception x) {
			throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  "+
											"Exception durante la richiesta della classe DAO",x);
		}
		return dao;
	}
	
	/**
	 * 
	 * @param config
	 * @param schema
	 * @return
	 * @throws ManagerDAOException
	 */
	public static HistJobDAO getDAO(Properties config,String schema)
		throws ManagerDAOException {
		HistJobDAO dao = null;
		try 	{
			Class<HistJobDAO> clazz = (Class<HistJobDAO>) Class.forName(className);
			Constructor<HistJobDAO> constructor = clazz.getConstructor(new Class[]{Properties.class,String.class});
			dao = constructor.newInstance(	new Object[]{config,schema});
		} catch (Exception x) {
			throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  "+
											"Exception durante la richiesta della classe DAO",x);
		}
		return dao;
	}
	
}
