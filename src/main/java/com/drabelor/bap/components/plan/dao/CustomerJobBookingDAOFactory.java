/*
 * Creates the CustomerJobBookingDAO implementation by reflection from className, choosing the
 * public constructor that takes a DataSource or a Properties plus the schema name. The two
 * overloads wrap failures in different exceptions: the DataSource version throws PlanDAOException
 * and the Properties version throws ManagerDAOException. Callers therefore catch different types
 * depending on which overload they use.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerJobBookingDAOFactory {

	/**
	 * Names the class to instantiate. Its constructors must match the parameter types looked up
	 * below exactly.
	 */
	private static String className = CustomerJobBookingDAOImpl.class.getName();
	
	/**
	 * Costruisce un DAO da un datasource
	 * 
	 * @param datasource - <b>DataSource</b> Oggetto datasource
	 * 
	 * @return CustomerJobBookingDAO Oggetto DAO
	 */
	public static CustomerJobBookingDAO getDAO(DataSource datasource, String bapSchema)  throws PlanDAOException { 
		
		CustomerJobBookingDAO customerJobBookingDAO = null;
	
		try {			

			// Unchecked cast. The lookup needs a public constructor declared as exactly
			// (DataSource, String).
			Class<CustomerJobBookingDAO> clazz = (Class<CustomerJobBookingDAO>) Class.forName(className);
			Constructor<CustomerJobBookingDAO> constructor = clazz.getConstructor(new Class[]{DataSource.class, String.class});
			customerJobBookingDAO = constructor.newInstance(new Object[]{datasource, bapSchema});
			
			return customerJobBookingDAO;
			
		} catch (Exception x) {
			// Any exception is wrapped here, including a missing class, a missing constructor, or
			// an exception thrown by the constructor itself, and the cause is kept.
			throw new PlanDAOException("CustomerJobBookingDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		
	}	
		
	/**
	 *  Costruisce un DAO da un file di properties
	 * 
	 * @param config <b>Properties</b> Oggetto properties che rappresenta le proprietà di configurazione
	 * 
	 * @return <b>CustomerJobBookingDAO Oggetto <b>DAO</b>
	 */
	public static CustomerJobBookingDAO getDAO(Properties config, String bapSchema) throws ManagerDAOException { 
		
		CustomerJobBookingDAO customerJobBookingDAO = null;
	
		try {
			
			Class<CustomerJobBookingDAO> clazz = (Class<CustomerJobBookingDAO>) Class.forName(className);
			// Looks for a public (Properties, String) constructor on the same class.
			Constructor<CustomerJobBookingDAO> constructor = clazz.getConstructor(new Class[]{Properties.class, String.class});
			customerJobBookingDAO = constructor.newInstance(new Object[]{config, bapSchema});
			
			return customerJobBookingDAO; 
			
		} catch (Exception x) {
			// Unlike the DataSource overload, failures here surface as ManagerDAOException.
			throw new ManagerDAOException("CustomerJobBookingDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		
	}
}
