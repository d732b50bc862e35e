package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Famiglia di strategie che vengono utilizzate per l'acceso al database e l'elaborazione dei dati
 * relativi ad un Program Card Value.
 */
public class ProgramCardValueDAOFactory {

	
	// Specifica il nome della classe ProgramCardValueDAO da utilizzare per i servizi applicativi di ricerca
	// si presume una classe che implementi l'interfaccia native ProgramCardValueDAO e supporti il pattern del Data 
	// Objects.
	//---------------------------------------------------------------------------------------------------------------------------
	private static String className = ProgramCardValueDAOImpl.class.getName();

	
	
	/**
	 * Restituisce l'istanza della classe ProgramCardValueDAO.
	 * @param datasource	La sorgente dati utilizzata dal DAO per l'accesso alle risorse di persistenza.
	 * @param schema		Specifica un alias di schema database utilizzato nella definizione dello schema logico dove sono
	 *						localizzati gli oggetti SQL a cui fa riferimento il DAO.
	 * @return				Un'istanza dell'oggetto DAO.
	 * @throws DesignerDAOException
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public static ProgramCardValueDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		ProgramCardValueDAO programCardValueDao = null;
		try {
			// If ProgramCardValueDAOImpl does not implement ProgramCardValueDAO, this unchecked
			// cast passes. The mismatch surfaces as ClassCastException at the assignment below and
			// is wrapped by the catch.
			Class<ProgramCardValueDAO> clazz = (Class<ProgramCardValueDAO>) Class.forName(className);
			// Only a public constructor with exactly (DataSource, String) parameters is found. A
			// missing one raises NoSuchMethodException.
			Constructor<ProgramCardValueDAO> constructor = clazz.getConstructor(new Class[]{ DataSource.class, String.class });
			programCardValueDao = constructor.newInstance(new Object[]{ (Object) datasource, (Object) schema });
			return programCardValueDao;
		} catch (Exception x) {
			// Loading, lookup and constructor failures all end up here as DesignerDAOException. A
			// constructor failure arrives wrapped in InvocationTargetException. Null is never
			// returned.
			throw new DesignerDAOException("ProgramCardValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

	
	/**
	 * Restituisce l'istanza della classe ProgramCardValueDAO.
	 * @param config		Le informazioni di connesione portate in forma di Properties dal DAO per l'accesso alle risorse di persistenza.
	 * @param schema		Specifica un alias di schema database utilizzato nella definizione dello schema logico dove sono
	 *						localizzati gli oggetti SQL a cui fa riferimento il DAO.
	 * @return				Un'istanza dell'oggetto DAO.
	 * @throws DesignerDAOException
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public static ProgramCardValueDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		ProgramCardValueDAO programCardValueDao = null;
		try {
			Class<ProgramCardValueDAO> clazz = (Class<ProgramCardValueDAO>) Class.forName(className);
			// The Properties overload needs a public (Properties, String) constructor in the
			// implementation.
			Constructor<ProgramCardValueDAO> constructor = clazz.getConstructor(new Class[]{ Properties.class, String.class });
			programCardValueDao = constructor.newInstance(new Object[]{ (Object) config, (Object) schema });
			return programCardValueDao;
		} catch (Exception x) {
			// As above, every failure is wrapped, and a new instance is created on each call.
			throw new DesignerDAOException("ProgramCardValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}
	 

}
