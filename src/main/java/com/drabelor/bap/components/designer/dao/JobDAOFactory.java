package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Creates JobDAOImpl reflectively; each getDAO overload needs its matching public constructor,
 * (DataSource, String) or (Properties, String).
 */
public class JobDAOFactory {

	/** Nome della classe di implementazione per il DAO */
	private static String className = JobDAOImpl.class.getName();
	
	/**
	 * Istanza una classe specifica di implementazione DAO
	 * @param DataSource
	 * @param String
	 * @throws DesignerDAOException
	 */
	@SuppressWarnings("unchecked")
	public static JobDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		JobDAO dataAccessObject = null;
		try {  
		  Class<JobDAO> clazz = (Class<JobDAO>) Class.forName(className);  
		  Constructor<JobDAO> constructor = clazz.getConstructor(DataSource.class, String.class);
		  // A constructor that throws surfaces as InvocationTargetException, which the catch below
		  // wraps like any other failure.
		  dataAccessObject = constructor.newInstance(datasource, schema);
		  return dataAccessObject;
		} catch (Exception x) {  
		  throw new DesignerDAOException("JobDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

	/**
	 * Istanza una classe specifica di implementazione DAO
	 * @param Properties
	 * @param String
	 * @throws DesignerDAOException
	 */
	@SuppressWarnings("unchecked")
	public static JobDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		JobDAO dataAccessObject = null;
		try {  
		  Class<JobDAO> clazz = (Class<JobDAO>) Class.forName(className);  
		  Constructor<JobDAO> constructor = clazz.getConstructor(Properties.class, String.class);
		  dataAccessObject = constructor.newInstance(config, schema);
		  return dataAccessObject;
		} catch (Exception x) {  
		  // Callers get only DesignerDAOException; the original cause is kept attached.
		  throw new DesignerDAOException("JobDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

}
