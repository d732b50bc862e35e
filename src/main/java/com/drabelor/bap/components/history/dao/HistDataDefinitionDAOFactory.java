/*
 * Builds HistDataDefinitionDAO instances by loading the implementation class through reflection
 * from its name. Each getDAO overload then invokes the public constructor whose parameters match
 * its own: a DataSource or a Properties, followed by the schema. Every failure along the way, from
 * class loading to the constructor itself, is wrapped in ManagerDAOException with the cause kept.
 * Each call returns a new instance.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class HistDataDefinitionDAOFactory {
	
	/**
	 * Holds the fully qualified name of HistDataDefinitionDAOImpl, which must declare public
	 * constructors for both the (DataSource, String) and the (Properties, String) signatures.
	 */
	private static String className 		= 
		HistDataDefinitionDAOImpl.class.getName();
  
	/**
	 * 
	 * @param datasource
	 * @param schema
	 * @return
	 * @throws ManagerDAOException
	 */
	public static HistDataDefinitionDAO getDAO(DataSource datasource, String schema )
	
	throws ManagerDAOException {
		HistDataDefinitionDAO histDataDefinitionDAO  = null;
		try {
			// The generic cast is unchecked; a class that did not implement the interface would
			// fail as ClassCastException on assignment, which the catch below also wraps.
			Class<HistDataDefinitionDAO> clazz 							= (Class<HistDataDefinitionDAO>) Class.forName(className);
			Constructor<HistDataDefinitionDAO> constructor 	= clazz.getConstructor(new Class[]{DataSource.class,String.class});
			histDataDefinitionDAO = constructor.newInstance(new Object[]{datasource,schema});
		} catch (Exception x) {
			throw new ManagerDAOException("HistDataDefinitionFactory.getDAO:  "+
											"Exception durante la richiesta della classe DAO",x);
		}
		return histDataDefinitionDAO;
	}
	
	/**
	 * 
	 * @param config
	 * @param schema
	 * @return
	 * @throws ManagerDAOException
	 */
	public static HistDataDefinitionDAO getDAO(Properties config,String schema)
	throws ManagerDAOException {
		HistDataDefinitionDAO histDataDefinitionDAO  = null;
		try 	{
			Class<HistDataDefinitionDAO> clazz 							= (Class<HistDataDefinitionDAO>) Class.forName(className);
			// The constructor is chosen by exact parameter types, so the implementation must
			// declare Properties itself rather than a subtype.
			Constructor<HistDataDefinitionDAO> constructor = clazz.getConstructor(new Class[]{Properties.class,String.class});
			histDataDefinitionDAO  = constructor.newInstance(	new Object[]{config,schema});
		} catch (Exception x) {
			throw new ManagerDAOException("HistDataDefinitionDAOFactory.getDAO:  "+
											"Exception durante la richiesta della classe DAO",x);
		}
		return histDataDefinitionDAO ;
	}
}
