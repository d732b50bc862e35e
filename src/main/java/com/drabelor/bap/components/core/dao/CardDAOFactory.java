/*
 * Creates the CardDAO implementation reflectively by loading the class by name and invoking its
 * constructor that matches the argument types. The two overloads work alike: one passes a
 * DataSource and the other a Properties configuration, each with a schema name.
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

public class CardDAOFactory {
		
	/**
	 * The class named here must offer both a (DataSource, String) and a (Properties, String)
	 * public constructor, since getConstructor finds only public constructors.
	 */
	private static String className = CardDAOImpl.class.getName();  
	
	public static CardDAO getDAO (DataSource datasource, String schema)
		throws ManagerDAOException{
	
		CardDAO cardDAO = null;    
		try {
			// The cast is unchecked. A class that does not implement CardDAO surfaces as a
			// ClassCastException at the assignment, which the catch below wraps.
			Class<CardDAO>c = (Class<CardDAO>)Class.forName(className);
			Constructor<CardDAO> constructor = 
		    c.getConstructor( new Class[]{javax.sql.DataSource.class, java.lang.String.class} );
			
			cardDAO = constructor.newInstance(new Object[]{datasource, schema});
			return cardDAO;
		} catch (Exception x) {
			// Every failure is wrapped with the original as its cause, whether the class is not
			// found, the constructor is missing, or the constructor itself throws (which
			// reflection reports as InvocationTargetException).
			throw new ManagerDAOException (
				"HistJobStepCardDAOFactory.getDAO:  Exception durante la richiesta della classe DAO" , x);
		}
	}

	public static CardDAO getDAO (Properties config, String schema)
		throws ManagerDAOException{
	
		CardDAO cardDAO = null;    
		try {
			Class<CardDAO>c = (Class<CardDAO>)Class.forName(className);
			Constructor<CardDAO> constructor = 
		    c.getConstructor( new Class[]{java.util.Properties.class, java.lang.String.class} );
			
			cardDAO = constructor.newInstance(new Object[]{config, schema});
			return cardDAO;
		} catch (Exception x) {
			throw new ManagerDAOException (
				"HistJobStepCardDAOFactory.getDAO:  Exception durante la richiesta della classe DAO" , x);
		}
	}

}
