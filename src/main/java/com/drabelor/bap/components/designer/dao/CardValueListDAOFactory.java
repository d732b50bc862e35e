/*
 * Builds CardValueListDAO instances by loading the implementation class by name and invoking its
 * public constructor that matches the arguments given: a DataSource or Properties, plus a schema.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;

public class CardValueListDAOFactory
{
	/**
	 * Fully qualified name of the implementation, loaded reflectively by both getDAO overloads.
	 */
	private static String className = com.drabelor.bap.components.designer.dao.CardValueListDAOImpl.class.getName ();

	public static CardValueListDAO getDAO (javax.sql.DataSource datasource, String schema) throws DesignerDAOException
	{
		CardValueListDAO concreteDAO = null;
		try
		{
			Class<CardValueListDAO> concreteDAOClass = (Class<CardValueListDAO>) Class.forName (className);
			Constructor<CardValueListDAO> ctor = concreteDAOClass.getConstructor (new Class[] { javax.sql.DataSource.class, String.class });
			concreteDAO = (CardValueListDAO) ctor.newInstance (new Object[] { datasource, schema });
		} catch (Exception x)
		{
			throw new DesignerDAOException ("CardValueListDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
		return concreteDAO;
	}

	/**
	 * Same steps as the DataSource overload, but this one selects the Properties-and-schema
	 * constructor.
	 */
	public static CardValueListDAO getDAO (java.util.Properties config, String schema) throws DesignerDAOException
	{
		CardValueListDAO concreteDAO = null;
		try
		{
			Class<CardValueListDAO> concreteDAOClass = (Class<CardValueListDAO>) Class.forName (className);
			Constructor<CardValueListDAO> ctor = concreteDAOClass.getConstructor (new Class[] { java.util.Properties.class, String.class });
			concreteDAO = (CardValueListDAO) ctor.newInstance (new Object[] { config, schema });
		} catch (Exception x)
		{
			throw new DesignerDAOException ("CardValueListDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}

		return concreteDAO;
	}
}
