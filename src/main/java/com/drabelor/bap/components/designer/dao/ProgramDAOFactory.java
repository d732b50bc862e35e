package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Factory per la classe ProgramDAOImpl 
 */
public class ProgramDAOFactory {
    /**
     * Taken from the class literal, so renaming or moving ProgramDAOImpl updates it, and the class
     * must be present at compile time.
     */
    private static String className = ProgramDAOImpl.class.getName();
    
    /**
     * Metodo che ritorna un oggetto di tipo ProgramDAO
     * 
     * @param datasource   DataSource
     * @param schema       Schema
     * 
     * @return dao    ProgramDAO
     * 
     * @throws ManagerDAOException
     */
    @SuppressWarnings("unchecked")
	public static ProgramDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException {
    	ProgramDAO programDao = null;
        try {
            Class<ProgramDAO> clazz = (Class<ProgramDAO>)Class.forName(className);
            // getConstructor finds only public constructors whose parameter types match exactly,
            // in this order.
            Constructor<ProgramDAO> constructor = clazz.getConstructor(new Class[] {DataSource.class, String.class});
            // If the loaded class did not implement ProgramDAO, the assignment would fail with
            // ClassCastException, which is caught below like any other failure.
            programDao = constructor.newInstance(new Object[] {datasource, schema});
            return(programDao);
        } catch (Exception x) {
            // Every failure is wrapped here: class not found, no matching constructor, access, or
            // an exception thrown inside the constructor.
            throw(new ManagerDAOException("ProgramDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x));
        }
    }
    

    /**
     * Metodo che ritorna un oggetto di tipo ProgramDAO
     * 
     * @param config      Properties
     * @param schema      Schema
     * 
     * @return programDao    DAO
     * 
     * @throws ManagerDAOException
     */
    @SuppressWarnings("unchecked")
	public static ProgramDAO getDAO(Properties config, String schema) throws ManagerDAOException {
    	ProgramDAO programDao = null;
        try {
            Class<ProgramDAO> clazz = (Class<ProgramDAO>)Class.forName(className);
            Constructor<ProgramDAO> constructor = clazz.getConstructor(new Class[] {Properties.class, String.class});
            programDao = constructor.newInstance(new Object[] {config, schema});
            return(programDao);
        } catch (Exception x) {
            throw(new ManagerDAOException("ProgramDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x));
        }
    }
}
