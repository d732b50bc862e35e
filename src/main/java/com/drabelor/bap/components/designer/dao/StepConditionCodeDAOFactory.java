/*
 * Creates StepConditionCodeDAO instances by loading StepConditionCodeDAOImpl reflectively and
 * calling the constructor that matches either a DataSource or a Properties configuration, each
 * with a schema name. Every failure is wrapped in DesignerDAOException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * 	StepConditionCodeDAOFactory
 */
public class StepConditionCodeDAOFactory {

	/**
	 * Class loaded by name in both methods. A replacement must implement StepConditionCodeDAO and
	 * keep both public two-argument constructors.
	 */
	private static String className = StepConditionCodeDAOImpl.class.getName();
	
	/**
	 * @param datasource
	 * @param schema
	 * @return
	 * @throws DesignerDAOException
	 */
	public static StepConditionCodeDAO getDAO(DataSource datasource , String schema) throws DesignerDAOException {
		StepConditionCodeDAO stepConditionCodeDAO = null; 
		try {
            Class<StepConditionCodeDAO> clazz = 
            	(Class<StepConditionCodeDAO>) Class.forName(className);
            // The lookup needs a public constructor declared exactly as (DataSource, String).
            // Without one, NoSuchMethodException ends up in the catch below.
            Constructor<StepConditionCodeDAO> constructor = 
    			clazz.getConstructor(new Class[] { DataSource.class , String.class });
    		stepConditionCodeDAO = constructor.newInstance(new Object[] { datasource , schema });
    		return stepConditionCodeDAO;
		} catch (Exception x) {
			// Any reflective failure, including an exception thrown inside the constructor,
			// reaches this catch and is kept as the cause.
			throw new DesignerDAOException("ConditionCodeDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}
	
	//----------------------------------------------------------------------
	
	/**
	 * @param config
	 * @param schema
	 * @return
	 * @throws DesignerDAOException
	 */
	public static StepConditionCodeDAO getDAO(Properties config , String schema) throws DesignerDAOException {
		StepConditionCodeDAO stepConditionCodeDAO = null; 
		try {
            Class<StepConditionCodeDAO> clazz = 
            	(Class<StepConditionCodeDAO>) Class.forName(className);
            // Same lookup, this time for the (Properties, String) constructor.
            Constructor<StepConditionCodeDAO> constructor = 
    			clazz.getConstructor(new Class[] { Properties.class , String.class });
    		stepConditionCodeDAO = constructor.newInstance(new Object[] { config , schema });
    		return stepConditionCodeDAO;
		} catch (Exception x) {
			throw new DesignerDAOException("ConditionCodeDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

}
