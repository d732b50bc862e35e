/*
 * Builds ProjectDAO instances by loading ProjectDAOImpl reflectively and invoking its (DataSource,
 * String) or (Properties, String) constructor. Any failure, including a missing constructor or one
 * that throws, is rethrown as ManagerDAOException with the original cause.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * 	ProjectDAOFactory
 */
public class ProjectDAOFactory {

	/**
	 * Name passed to Class.forName. The class must implement ProjectDAO and declare both public
	 * two-argument constructors.
	 */
	private static String className = ProjectDAOImpl.class.getName();
	
	/**
	 * @param datasource
	 * @param schema
	 * @return
	 * @throws ManagerDAOException
	 */
	public static ProjectDAO getDAO(DataSource datasource , String schema) throws ManagerDAOException {
		ProjectDAO ProjectDao = null; 
		try {
            Class<ProjectDAO> clazz = (Class<ProjectDAO>) Class.forName(className);
            Constructor<ProjectDAO> constructor = clazz.getConstructor(new Class[] {DataSource.class , String.class});
            ProjectDao = constructor.newInstance(new Object[] {datasource , schema});
    		return ProjectDao;
		} catch (Exception x) {
			// Catching Exception wraps ClassNotFoundException, NoSuchMethodException,
			// InvocationTargetException and instantiation errors alike, so callers see one
			// exception type.
			throw new ManagerDAOException("ProjectDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}
	
	//----------------------------------------------------------------------
	
	/**
	 * @param config
	 * @param schema
	 * @return
	 * @throws ManagerDAOException
	 */
	public static ProjectDAO getDAO(Properties config , String schema) throws ManagerDAOException {
		ProjectDAO ProjectDao = null; 
		try {
            Class<ProjectDAO> clazz = (Class<ProjectDAO>) Class.forName(className);
            Constructor<ProjectDAO> constructor = clazz.getConstructor(new Class[] {Properties.class , String.class});
            // Same reflective path as the DataSource variant, but it selects the Properties
            // constructor.
            ProjectDao = constructor.newInstance(new Object[] {config , schema});
    		return ProjectDao;
		} catch (Exception x) {
			throw new ManagerDAOException("ProjectDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

}
