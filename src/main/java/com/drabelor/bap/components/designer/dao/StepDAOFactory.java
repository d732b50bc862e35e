/*
 * Creates StepDAO instances by loading the class named in className and calling one of its
 * constructors through reflection, with either a DataSource or Properties, plus a schema. Any
 * failure in loading, constructor lookup or construction, including an exception thrown inside the
 * constructor, is wrapped in DesignerDAOException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class StepDAOFactory {

	/**
	 * Holds StepDAOImpl's name; both factory methods load the class from this string on each call.
	 */
	private static String className = StepDAOImpl.class.getName();
	
	public static StepDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		StepDAO stepDAO = null;

		try {
			Class clazz = Class.forName(className);
			// Needs a public constructor taking exactly (DataSource, String); if there is none,
			// getConstructor throws, and the catch below wraps the error.
			Constructor ctr = clazz.getConstructor(new Class[] {javax.sql.DataSource.class, String.class});
			stepDAO = (StepDAO) ctr.newInstance(new Object[] {datasource, schema});
		} catch (Exception ecc) {
			throw new DesignerDAOException("StepDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", ecc);
		}

		return stepDAO;
	}
	
	public static StepDAO getDAO(Properties properties, String schema) throws DesignerDAOException {
		StepDAO stepDAO = null;

		try {
			Class clazz = Class.forName(className);
			// Same lookup as above, but it needs a public (Properties, String) constructor.
			Constructor ctr = clazz.getConstructor(new Class[] {java.util.Properties.class, String.class});
			stepDAO = (StepDAO) ctr.newInstance(new Object[] {properties, schema});
		} catch (Exception ecc) {
			throw new DesignerDAOException("StepDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", ecc);
		}

		return stepDAO;
	}
}
