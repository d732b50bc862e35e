package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Same reflective pattern as the other factories: JobCardDAOImpl must declare public (DataSource,
 * String) and (Properties, String) constructors, or getDAO fails.
 */
public class JobCardDAOFactory {

	/** Nome della classe di implementazione per il DAO */
	private static String className = JobCardDAOImpl.class.getName();
	
	/**
	 * Istanza una classe specifica di implementazione DAO
	 * @param DataSource
	 * @param String
	 * @throws DesignerDAOException
	 */
	@SuppressWarnings("unchecked")
	public static JobCardDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		JobCardDAO dataAccessObject = null;
		try {  
		  // The cast is unchecked; if the class did not implement JobCardDAO, the assignment below
		  // would throw ClassCastException, and that is caught too.
		  Class<JobCardDAO> clazz = (Class<JobCardDAO>) Class.forName(className);  
		  Constructor<JobCardDAO> constructor = clazz.getConstructor(DataSource.class, String.class);
		  dataAccessObject = constructor.newInstance(datasource, schema);
		  return dataAccessObject;
		} catch (Exception x) {  
		  // Every exception, including one thrown inside the constructor, is wrapped in
		  // DesignerDAOException.
		  throw new DesignerDAOException("JobCardDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

	/**
	 * Istanza una classe specifica di implementazione DAO
	 * @param Properties
	 * @param String
	 * @throws DesignerDAOException
	 */
	@SuppressWarnings("unchecked")
	public static JobCardDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		JobCardDAO dataAccessObject = null;
		try {  
		  Class<JobCardDAO> clazz = (Class<JobCardDAO>) Class.forName(className);  
		  Constructor<JobCardDAO> constructor = clazz.getConstructor(Properties.class, String.class);
		  dataAccessObject = constructor.newInstance(config, schema);
		  return dataAccessObject;
		} catch (Exception x) {  
		  throw new DesignerDAOException("JobCardDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

}
