/*
 * Builds HistBookingDAO instances by reflection from the fixed class name of HistBookingDAOImpl.
 * The two getDAO overloads differ only in the constructor they look up: one takes a DataSource and
 * schema, the other a Properties configuration and schema.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class HistBookingDAOFactory {
	/**
	 * Loaded with Class.forName on each call, so the named class must have public constructors
	 * matching both signatures used below.
	 */
	private static String className = HistBookingDAOImpl.class.getName();

	public static HistBookingDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException {
		HistBookingDAO histBookingDAO = null;

		try {
			// prendo la classe
			@SuppressWarnings("unchecked")
			Class<HistBookingDAO> clazz = (Class<HistBookingDAO>) Class.forName(HistBookingDAOFactory.className);

			// prendo il costruttore corretto
			Constructor<HistBookingDAO> constructor = clazz.getConstructor(new Class[] { DataSource.class, String.class });
			histBookingDAO = constructor.newInstance(datasource, schema);
		}
		catch (Exception x) {
			// Any reflective failure, including an exception thrown by the constructor itself, is
			// wrapped in ManagerDAOException, so this path never returns null.
			throw new ManagerDAOException("HistBookingDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}

		return histBookingDAO;
	}

	public static HistBookingDAO getDAO(Properties config, String schema) throws ManagerDAOException {
		HistBookingDAO histBookingDAO = null;

		try {
			// prendo la classe
			@SuppressWarnings("unchecked")
			Class<HistBookingDAO> clazz = (Class<HistBookingDAO>) Class.forName(HistBookingDAOFactory.className);

			// prendo il costruttore corretto
			Constructor<HistBookingDAO> constructor = clazz.getConstructor(new Class[] { Properties.class, String.class });
			histBookingDAO = constructor.newInstance(config, schema);
		}
		catch (Exception x) {
			throw new ManagerDAOException("HistBookingDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}

		return histBookingDAO;
	}
}
