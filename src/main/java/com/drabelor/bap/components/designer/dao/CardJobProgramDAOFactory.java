/*
 * Builds CardJobProgramDAO instances by loading the class named in className reflectively and
 * calling its constructor that matches the arguments, either (DataSource, String) or (Properties,
 * String). Any failure, from class lookup, a missing constructor, the constructor itself or the
 * cast, is wrapped in a DesignerDAOException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CardJobProgramDAOFactory
{
	/**
	 * Both getDAO methods build this class, so another implementation can be swapped in here if it
	 * offers both constructor signatures.
	 */
	private static String className = CardJobProgramDAOImpl.class.getName();

	public static CardJobProgramDAO getDAO(DataSource datasource, String schema)
	throws DesignerDAOException
	{
		CardJobProgramDAO dao = null;

		try
		{
			Class<CardJobProgramDAO> daoClass = (Class<CardJobProgramDAO>)Class.forName(className);
			Constructor<CardJobProgramDAO> ctor = daoClass.getConstructor(new Class[]{DataSource.class, String.class});
			Object[] ctorArgs = new Object[]{datasource, schema};
			// ctorArgs must follow the order of the parameter types given to getConstructor.
			dao = (CardJobProgramDAO)ctor.newInstance(ctorArgs);
		}
		catch (Exception x)
		{
			throw new DesignerDAOException(
					"CardJobProgramDAOFactory.getDAO: "
					+ " Exception durante la richiesta della classe DAO",
					x);
		}
		return dao;
	}
	
	public static CardJobProgramDAO getDAO(Properties configData, String schema)
	throws DesignerDAOException
	{
		CardJobProgramDAO dao = null;

		try
		{
			Class<CardJobProgramDAO> daoClass = (Class<CardJobProgramDAO>)Class.forName(className);
			Constructor<CardJobProgramDAO> ctor = daoClass.getConstructor(new Class[]{Properties.class, String.class});
			Object[] ctorArgs = new Object[]{configData, schema};
			dao = (CardJobProgramDAO)ctor.newInstance(ctorArgs);
		}
		catch (Exception x)
		{
			throw new DesignerDAOException(
					"CardJobProgramDAOFactory.getDAO: "
					+ " Exception durante la richiesta della classe DAO",
					x);
		}
		return dao;
	}
}
