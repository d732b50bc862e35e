/*
 * Creates LastCardValueDAO instances by reflection: the implementation class is loaded by name,
 * and the constructor matching the arguments, either (DataSource, String) or (Properties, String),
 * is invoked. Any failure, whether the class is not found, no constructor matches or the
 * constructor itself throws, is wrapped in a DesignerDAOException. Callers therefore never receive
 * null from getDAO.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class LastCardValueDAOFactory {

    /**
     * The one implementation both overloads instantiate; changing it changes the DAO every caller
     * gets.
     */
    private static String className = LastCardValueDAOImpl.class.getName();
    
    
    public static LastCardValueDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
	
	LastCardValueDAO lastCardValueDAO = null;
	try {

	    // The cast is unchecked, so a class that does not implement LastCardValueDAO fails inside
	    // the try and surfaces as DesignerDAOException.
	    Class<LastCardValueDAO> clazz = (Class<LastCardValueDAO>) Class.forName(className);
	    Constructor<LastCardValueDAO> constructor = clazz.getConstructor(DataSource.class, String.class);
	    lastCardValueDAO = constructor.newInstance(datasource, schema);
	    
	} catch (Exception x) {

	    throw new DesignerDAOException("LastCardValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
	}
	return lastCardValueDAO;
    }
    
    
    /**
     * Same steps as the DataSource overload, but the target class must offer a (Properties,
     * String) constructor.
     */
    public static LastCardValueDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		
    	LastCardValueDAO lastCardValueDAO = null;
	
    	try {
    		Class<LastCardValueDAO> clazz = (Class<LastCardValueDAO>)Class.forName(className);
    		Constructor<LastCardValueDAO> constructor = clazz.getConstructor(Properties.class, String.class);
    		lastCardValueDAO = constructor.newInstance(config, schema);
	    
    	} catch (Exception x) {
    		throw new DesignerDAOException("LastCardValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
    	}
    	
    	return lastCardValueDAO;
    }
}
