package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class HistStepDAOFactory {
	/**
	 * The implementation is fixed to HistStepDAOImpl but loaded reflectively. It must therefore
	 * expose public constructors taking (DataSource, String) and (Properties, String).
	 */
	private static String className = HistStepDAOImpl.class.getName();

	/* costruttori */

	public HistStepDAOFactory() {
	}

	/**
	 * Ottiene una implementazione di HistStepDAO tramite il Data Source specificato
	 * 
	 * @param datasource
	 * @param schema
	 * @return HistStepDAO
	 * @throws ManagerDAOException
	 */
	public static HistStepDAO getDAO(DataSource datasource, String schema)
			throws ManagerDAOException {
		HistStepDAO dao = null;

		try {

			Class impl = Class.forName(className);
			Class[] types = new Class[] { DataSource.class, String.class };

			Constructor constructor = impl.getConstructor(types);
			Object[] parameters = new Object[] { datasource, schema };
			dao = (HistStepDAO) constructor.newInstance(parameters);

			return dao;

		} catch (Exception x) {
			throw new ManagerDAOException(
					"HistStepDAOFactory.getDAO:  Exception durante la richiesta della classe DAO",
					x);

		}

	}

	/**
	 * Ottiene una implementazione di HistStepDAO tramite l'oggetto properties
	 * specificato
	 * 
	 * @param properties
	 * @param schema
	 * @return HistStepDAO
	 * @throws ManagerDAOException
	 */
	public static HistStepDAO getDAO(Properties properties, String schema)
			throws ManagerDAOException {
		HistStepDAO dao = null;

		try {
			Class impl = Class.forName(className);

			// provides a list of argument types
			Class[] types = new Class[] { Properties.class, String.class };
			// get the constructor of the implementation
			// object
			Constructor constructor = impl.getConstructor(types);
			// used to instantiate the parameters
			Object[] parameters = new Object[] { properties, schema };
			// create an instance of the DAO implementation
			dao = (HistStepDAO) constructor.newInstance(parameters);
			return dao;

		} catch (Exception x) {
			throw new ManagerDAOException(
					"HistStepDAOFactory.getDAO:  Exception durante la richiesta della classe DAO",
					x);
		}
	}
}
