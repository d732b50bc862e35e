package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Builds the ProgramCardDAO by reflection from className, which is fixed to ProgramCardDAOImpl. A
 * new instance is created on every call.
 */
public class ProgramCardDAOFactory {

	
	// Specifica il nome della classe ProgramCardDAO da utilizzare per i servizi applicativi di ricerca
	// si presume una classe che implementi l'interfaccia native ProgramCardDAO e supporti il pattern del Data 
	// Objects.
	//---------------------------------------------------------------------------------------------------------------------------
	private static String className = ProgramCardDAOImpl.class.getName();

	
	
	/**
	 * Restituisce l'istanza della classe ProgramCardDAO.
	 * @param datasource	La sorgente dati utilizzata dal DAO per l'accesso alle risorse di persistenza.
	 * @param schema		Specifica un alias di schema database utilizzato nella definizione dello schema logico dove sono
	 *						localizzati gli oggetti SQL a cui fa riferimento il DAO.
	 * @return				Un'istanza dell'oggetto DAO.
	 * @throws DesignerDAOException
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public static ProgramCardDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		ProgramCardDAO programCardDAO = null;
		try {
			// If the loaded class does not implement ProgramCardDAO, this unchecked cast does not
			// fail here. The failure comes as a ClassCastException at the assignment below, and
			// the catch wraps it too.
			Class<ProgramCardDAO> clazz = (Class<ProgramCardDAO>) Class.forName(className);
			// getConstructor finds only a public constructor with exactly these parameter types,
			// so the implementation must declare a public (DataSource, String) constructor.
			Constructor<ProgramCardDAO> constructor = clazz.getConstructor(new Class[]{ DataSource.class, String.class });
			programCardDAO = constructor.newInstance(new Object[]{ (Object) datasource, (Object) schema });
			return programCardDAO;
		} catch (Exception x) {
			// Every failure becomes DesignerDAOException, including one thrown inside the
			// constructor, which arrives wrapped in InvocationTargetException. This method never
			// returns null.
			throw new DesignerDAOException("ProgramCardDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}

	
	/**
	 * Restituisce l'istanza della classe ProgramCardDAO.
	 * @param config		Le informazioni di connesione portate in forma di Properties dal DAO per l'accesso alle risorse di persistenza.
	 * @param schema		Specifica un alias di schema database utilizzato nella definizione dello schema logico dove sono
	 *						localizzati gli oggetti SQL a cui fa riferimento il DAO.
	 * @return				Un'istanza dell'oggetto DAO.
	 * @throws DesignerDAOException
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public static ProgramCardDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		ProgramCardDAO programCardDAO = null;
		try {
			Class<ProgramCardDAO> clazz = (Class<ProgramCardDAO>) Class.forName(className);
			// The Properties overload needs a public (Properties, String) constructor in the
			// implementation.
			Constructor<ProgramCardDAO> constructor = clazz.getConstructor(new Class[]{ Properties.class, String.class });
			programCardDAO = constructor.newInstance(new Object[]{ (Object) config, (Object) schema });
			return programCardDAO;
		} catch (Exception x) {
			throw new DesignerDAOException("ProgramCardDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
		}
	}
	 

}
