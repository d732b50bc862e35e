/*
 * Creates ProgramDataDefinitionDAO instances by reflection: each getDAO loads the class named in
 * className, looks up the public constructor whose parameter types match its own arguments, and
 * invokes it. Any failure along the way is rethrown as DesignerDAOException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Factory per la classe ProgramDataDefinitionDAOImpl 
 */
public class ProgramDataDefinitionDAOFactory {
    /**
     * Taken from the class literal, so the name always matches ProgramDataDefinitionDAOImpl. That
     * class must declare public constructors with exactly the signatures looked up below.
     */
    private static String className = ProgramDataDefinitionDAOImpl.class.getName();
    
    /**
     * Metodo che ritorna un oggetto di tipo ProgramDataDefinitionDAO
     * 
     * @param datasource   DataSource
     * @param schema       Schema
     * 
     * @return dao    ProgramDataDefinitionDAO
     * 
     * @throws DesignerDAOException
     */
    @SuppressWarnings("unchecked")
	public static ProgramDataDefinitionDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
    	ProgramDataDefinitionDAO programDataDefinitionDao = null;
        try {
            Class<ProgramDataDefinitionDAO> clazz = (Class<ProgramDataDefinitionDAO>)Class.forName(className);
            // getConstructor finds only a public constructor taking exactly (DataSource, String);
            // if there is none, it throws NoSuchMethodException, which is caught below.
            Constructor<ProgramDataDefinitionDAO> constructor = (Constructor<ProgramDataDefinitionDAO>)clazz.getConstructor(new Class[] {DataSource.class, String.class});
            programDataDefinitionDao = (ProgramDataDefinitionDAO)constructor.newInstance(new Object[] {datasource, schema});
            return(programDataDefinitionDao);
        } catch (Exception x) {
            // Catching Exception also covers a failure inside the implementation's constructor,
            // which arrives wrapped in InvocationTargetException, so callers see only
            // DesignerDAOException.
            throw(new DesignerDAOException("ProgramDataDefinitionDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x));
        }
    }
    

    /**
     * Metodo che ritorna un oggetto di tipo ProgramDataDefinitionDAO
     * 
     * @param config      Properties
     * @param schema      Schema
     * 
     * @return programDataDefinitionDao    DAO
     * 
     * @throws DesignerDAOException
     */
    @SuppressWarnings("unchecked")
	public static ProgramDataDefinitionDAO getDAO(Properties config, String schema) throws DesignerDAOException {
    	ProgramDataDefinitionDAO programDataDefinitionDao = null;
        try {
            Class<ProgramDataDefinitionDAO> clazz = (Class<ProgramDataDefinitionDAO>)Class.forName(className);
            // Same lookup with (Properties, String), for a DAO built from configuration
            // properties.
            Constructor<ProgramDataDefinitionDAO> constructor = (Constructor<ProgramDataDefinitionDAO>)clazz.getConstructor(new Class[] {Properties.class, String.class});
            programDataDefinitionDao = (ProgramDataDefinitionDAO)constructor.newInstance(new Object[] {config, schema});
            return(programDataDefinitionDao);
        } catch (Exception x) {
            throw(new DesignerDAOException("ProgramDataDefinitionDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x));
        }
    }
}
