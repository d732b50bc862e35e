/*
 * Creates the DataDefinitionDAO implementation reflectively by loading the class by name and
 * calling its constructor that matches the argument types. One overload passes a DataSource and
 * the other a Properties configuration, each with a schema name, and both follow the same steps.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/*
 * Modello di Abstract Factory per la definizione di un DAO dinamico.
 *
 */

public class DataDefinitionDAOFactory {
		
	/**
	 * The named class must expose public constructors for both (DataSource, String) and
	 * (Properties, String), because getConstructor finds only public ones.
	 */
	private static String className = DataDefinitionDAOImpl.class.getName();  
	
	public static DataDefinitionDAO getDAO (DataSource datasource, String schema)
		throws ManagerDAOException
	{
		DataDefinitionDAO dataDefinitionDAO = null;    
		
		try {
			// An unchecked cast; a class that does not implement the interface fails at the
			// assignment and is caught below.
			Class<DataDefinitionDAO> c = (Class<DataDefinitionDAO>) Class.forName(className);
			Constructor<DataDefinitionDAO> constructor = 
				c.getConstructor( new Class[]{javax.sql.DataSource.class, java.lang.String.class} );
		
			dataDefinitionDAO = constructor.newInstance(new Object[]{datasource, schema});
			return dataDefinitionDAO;
		} catch (Exception x) {
			// Any reflective failure is wrapped with the original as cause. This covers a missing
			// class or constructor and a constructor that throws, which is reported as
			// InvocationTargetException.
			throw new ManagerDAOException (
				"DataDefinitionDAOFactory.getDAO:  Exception durante la richiesta della classe DAO" , x);
		}
	}

	public static DataDefinitionDAO getDAO (Properties config, String schema)
		throws ManagerDAOException
	{
		DataDefinitionDAO dataDefinitionDAO = null;    
		
		try {
			Class<DataDefinitionDAO> c = (Class<DataDefinitionDAO>) Class.forName(className);
			Constructor<DataDefinitionDAO> constructor = 
				c.getConstructor( new Class[]{java.util.Properties.class, java.lang.String.class} );
		
			// The configuration and schema are passed on unchanged to the implementation's
			// constructor.
			dataDefinitionDAO = constructor.newInstance(new Object[]{config, schema});
			return dataDefinitionDAO;
		} catch (Exception x) {
			throw new ManagerDAOException (
				"DataDefinitionDAOFactory.getDAO:  Exception durante la richiesta della classe DAO" , x);
		}
	}

}
