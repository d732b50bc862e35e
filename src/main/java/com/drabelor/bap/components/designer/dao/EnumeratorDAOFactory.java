package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Builds EnumeratorDAO instances by reflection from className, which is EnumeratorDAOImpl. Each
 * call creates a new instance.
 */
public class EnumeratorDAOFactory {

	/**
	 * Nome della classe DAO utilizzata quando viene effettuata la richiesta di
	 * un {@link EnumeratorDAO}.
	 */
	private static String className = EnumeratorDAOImpl.class.getName();
	
	/**
	 * Ritorna un oggetto {@link EnumeratorDAO} utilizzando <code>datasource</code> e 
	 * <code>schema</code> per la gestione dei componenti Db.
	 * 
	 * @param datasource {@link DataSource} per la gestione della connessione al database
	 * @param schema  schema da utilizzare per la selezione della
	 * DAO
	 * @return dao oggetto {@link EnumeratorDAO}
	 * @throws DesignerDAOException in fase di creazione dell'oggetto.
	 */
	public static EnumeratorDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
		EnumeratorDAO dao = null;
		try {
			// The cast is unchecked. A class that does not implement EnumeratorDAO fails only at
			// the assignment, and that failure is caught below.
			Class<EnumeratorDAO> classDAO = (Class<EnumeratorDAO>) Class.forName(className);
			// costruttore con firma desiderata
			Constructor<EnumeratorDAO> constructorDAO = classDAO.getConstructor(new Class[] {
				DataSource.class, String.class });
			// creazione nuova istanza
			dao = constructorDAO.newInstance(new Object[] {
					datasource, schema });
		} catch (Exception ex) {
				// Any failure becomes a DesignerDAOException, so getDAO never returns null. This
				// covers a missing class, a missing public constructor, or the constructor
				// throwing.
				throw new DesignerDAOException("EnumeratorDAOFactory.getDAO:  Exception"
						+ " durante la richiesta della classe DAO", ex);
		}
		return dao;
		}

	/**
	 * Same as the DataSource overload, but it needs a public (Properties, String) constructor.
	 */
	public static EnumeratorDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		EnumeratorDAO dao = null;
		try {
			Class<EnumeratorDAO> classDAO = (Class<EnumeratorDAO>) Class.forName(className);
			// costruttore con firma desiderata
			Constructor<EnumeratorDAO> constructorDAO = classDAO.getConstructor(new Class[] {
				Properties.class, String.class });
			// creazione nuova istanza
			dao = constructorDAO.newInstance(new Object[] {
					config, schema });
		} catch (Exception ex) {
				throw new DesignerDAOException("EnumeratorDAOFactory.getDAO:  Exception"
						+ " durante la richiesta della classe DAO", ex);
		}
		return dao;
		}
	
}
