/*
 * Builds EnumeratorValueDAO instances by reflection: each getDAO overload loads the class named in
 * className, looks up its public constructor matching the overload's two argument types, and
 * invokes it with the caller's arguments. Any failure on that path, whether the class cannot be
 * loaded, the constructor is missing, or the constructor itself throws, reaches the caller as a
 * DesignerDAOException that carries the cause.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class EnumeratorValueDAOFactory {

	/** Nome della classe di implementazione per il DAO */
	private static String className = EnumeratorValueDAOImpl.class.getName();
	
	/**
	 * Istanza una classe specifica di implementazione DAO
	 * @param DataSource
	 * @param String
	 * @throws DesignerDAOException
	 */
	@SuppressWarnings("unchecked")
	public static EnumeratorValueDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		EnumeratorValueDAO dataAccessObject = null;
		try {  
		  Class<EnumeratorValueDAO> clazz = (Class<EnumeratorValueDAO>) Class.forName(className);  
		  Constructor<EnumeratorValueDAO> constructor = clazz.getConstructor(DataSource.class, String.class);
		  // If the constructor throws, the error arrives wrapped in InvocationTargetException,
		  // which the catch below wraps again.
		  dataAccessObject = constructor.newInstance(datasource, schema);
		  return dataAccessObject;
		} catch (Exception x) {  
		  throw new DesignerDAOException("EnumeratorValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

	/**
	 * Istanza una classe specifica di implementazione DAO
	 * @param Properties
	 * @param String
	 * @throws DesignerDAOException
	 */
	@SuppressWarnings("unchecked")
	public static EnumeratorValueDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		EnumeratorValueDAO dataAccessObject = null;
		try {  
		  Class<EnumeratorValueDAO> clazz = (Class<EnumeratorValueDAO>) Class.forName(className);  
		  Constructor<EnumeratorValueDAO> constructor = clazz.getConstructor(Properties.class, String.class);
		  dataAccessObject = constructor.newInstance(config, schema);
		  return dataAccessObject;
		} catch (Exception x) {  
		  throw new DesignerDAOException("EnumeratorValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

}
