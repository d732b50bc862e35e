/*
 * Creates ProgramTypeDAO instances by loading ProgramTypeDAOImpl reflectively and calling the
 * public constructor that matches the arguments: a DataSource or a Properties configuration, each
 * paired with a schema name. Every failure along the way is rethrown as a DesignerDAOException
 * that keeps the original cause.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * 	ProgramTypeDAOFactory
 */
public class ProgramTypeDAOFactory {

	/**
	 * Fully qualified name that Class.forName resolves in both getDAO methods. A class named here
	 * instead must implement ProgramTypeDAO and declare both public two-argument constructors.
	 */
	private static String className = ProgramTypeDAOImpl.class.getName();
	
	/**
	 * @param datasource
	 * @param schema
	 * @return
	 * @throws DesignerDAOException
	 */
	public static ProgramTypeDAO getDAO(DataSource datasource , String schema) throws DesignerDAOException {
		ProgramTypeDAO programTypeDAO = null; 
		try {
            Class<ProgramTypeDAO> clazz = 
            	(Class<ProgramTypeDAO>) Class.forName(className);
            // getConstructor finds only a public constructor whose declared parameter types are
            // exactly DataSource and String. A missing or non-public one ends up as the wrapped
            // exception below.
            Constructor<ProgramTypeDAO> constructor = 
    			clazz.getConstructor(new Class[] { DataSource.class , String.class });
    		programTypeDAO = constructor.newInstance(new Object[] { datasource , schema });
    		return programTypeDAO;
		} catch (Exception x) {
			throw new DesignerDAOException("ProgramTypeDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}
	
	//----------------------------------------------------------------------
	
	/**
	 * @param config
	 * @param schema
	 * @return
	 * @throws DesignerDAOException
	 */
	public static ProgramTypeDAO getDAO(Properties config , String schema) throws DesignerDAOException {
		ProgramTypeDAO programTypeDAO = null; 
		try {
            Class<ProgramTypeDAO> clazz = 
            	(Class<ProgramTypeDAO>) Class.forName(className);
            // Same lookup as the DataSource variant, this time for the (Properties, String)
            // constructor.
            Constructor<ProgramTypeDAO> constructor = 
    			clazz.getConstructor(new Class[] { Properties.class , String.class });
    		programTypeDAO = constructor.newInstance(new Object[] { config , schema });
    		return programTypeDAO;
		} catch (Exception x) {
			throw new DesignerDAOException("ProgramTypeDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

}
