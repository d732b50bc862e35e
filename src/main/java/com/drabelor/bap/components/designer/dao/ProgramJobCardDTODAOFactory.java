/*
 * Builds a ProgramJobCardDTODAO by reflection from a class name held in a static field. Each
 * overload picks the public constructor whose parameter types match its arguments, either
 * DataSource or Properties followed by the schema String. Any failure, such as a missing class, a
 * missing constructor, or an exception inside the constructor, is wrapped in DesignerDAOException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class ProgramJobCardDTODAOFactory {
	/**
	 * The named class must declare public constructors taking (DataSource, String) and
	 * (Properties, String), because getConstructor finds only public ones.
	 */
	private static String className = ProgramJobCardDTODAOImpl.class.getName();

	public static ProgramJobCardDTODAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		ProgramJobCardDTODAO programJobCardDTODAO = null;

		try {
			// The unchecked cast is not verified here; a loaded class of another type would fail
			// only at the later cast to ProgramJobCardDTODAO.
			Class<? extends ProgramJobCardDTODAO> clazz = (Class<? extends ProgramJobCardDTODAO>)Class.forName(className);
			Constructor<? extends ProgramJobCardDTODAO> constructor = clazz.getConstructor(DataSource.class, String.class);	
			programJobCardDTODAO = (ProgramJobCardDTODAO)constructor.newInstance(datasource, schema);
			return programJobCardDTODAO;
		} catch (Exception x) {
			throw new DesignerDAOException("ProgramJobCardDTODAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

	public static ProgramJobCardDTODAO getDAO(Properties config, String schema) throws DesignerDAOException {
		ProgramJobCardDTODAO programJobCardDTODAO = null;

		try {
			Class<? extends ProgramJobCardDTODAO> clazz = (Class<? extends ProgramJobCardDTODAO>)Class.forName(className);
			Constructor<? extends ProgramJobCardDTODAO> constructor = clazz.getConstructor(Properties.class, String.class);
			programJobCardDTODAO = (ProgramJobCardDTODAO)constructor.newInstance(config, schema);
			return programJobCardDTODAO;
		} catch (Exception x) {
			throw new DesignerDAOException("ProgramJobCardDTODAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}
}
