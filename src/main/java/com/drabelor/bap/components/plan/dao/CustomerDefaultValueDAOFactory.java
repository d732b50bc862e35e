/*
 * Creates the CustomerDefaultValueDAO implementation by reflection from the class name in
 * className. The two overloads pick the constructor that takes a DataSource or a Properties, each
 * followed by the schema name. Every failure, whether a missing class, a missing constructor or an
 * exception thrown by the constructor, is wrapped in a ManagerDAOException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerDefaultValueDAOFactory {

	/**
	 * Names the class to instantiate. That class must have public constructors whose parameter
	 * types exactly match the ones looked up below.
	 */
	private static String className = CustomerDefaultValueDAOImpl.class.getName();
	
	/**
	 * Costruisce un'oggetto per l'accesso ai dati che implementa e' {@link CustomerDefaultValueDAO} 
	 */
	public static CustomerDefaultValueDAO getDAO(DataSource datasource, String bapSchema)  throws ManagerDAOException { 
		
		CustomerDefaultValueDAO customerDefaultValueDAO = null;
	
		try {
			
			// Unchecked cast. getConstructor only finds a public constructor declared with exactly
			// (DataSource, String).
			Class<CustomerDefaultValueDAO> clazz = (Class<CustomerDefaultValueDAO>) Class.forName(className);
			Constructor<CustomerDefaultValueDAO> constructor = clazz.getConstructor(new Class[]{DataSource.class, String.class});
			customerDefaultValueDAO = constructor.newInstance(new Object[]{datasource, bapSchema});
			
			return customerDefaultValueDAO; 
			
		} catch (Exception x) {
			// Catching Exception means reflection errors and errors from the DAO's own constructor
			// reach the caller the same way, with the cause kept.
			throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		
	}	
		
	/**
	 * Costruisce un'oggetto per l'accesso ai dati che implementa e' {@link CustomerDefaultValueDAO} 
	 */
	public static CustomerDefaultValueDAO getDAO(Properties config, String bapSchema)  throws ManagerDAOException { 
		
		CustomerDefaultValueDAO customerDefaultValueDAO = null;
	
		try {
			
			Class<CustomerDefaultValueDAO> clazz = (Class<CustomerDefaultValueDAO>) Class.forName(className);
			// Same lookup as the DataSource overload, but for a public (Properties, String)
			// constructor.
			Constructor<CustomerDefaultValueDAO> constructor = clazz.getConstructor(new Class[]{Properties.class, String.class});
			customerDefaultValueDAO = constructor.newInstance(new Object[]{config, bapSchema});
			
			return customerDefaultValueDAO; 
			
		} catch (Exception x) {
			throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		
	}
}
