package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Creates StepDataDefinitionDAO instances by reflection from the class name held below, so the
 * implementation is bound only at run time.
 */
public class StepDataDefinitionDAOFactory {
    /**
     * Must name a class that implements StepDataDefinitionDAO and has public (DataSource, String)
     * and (Properties, String) constructors. Otherwise getDAO fails.
     */
    private static String className = StepDataDefinitionDAOImpl.class.getName();

    /**
     * Ottiene il DAO tramite DataSource
     *
     * @param dataSource DataSource contenente la connessione al database
     * @param schema String contenente il nome dello schema da utilizzare
     * @return StepDataDefinitionDAO per le definizioni dati degli step
     * @throws DesignerDAOException
     */
    public static StepDataDefinitionDAO getDAO(DataSource dataSource, String schema) throws DesignerDAOException {
        StepDataDefinitionDAO dao = null;
        try {
            // Unchecked cast. A class that is not a StepDataDefinitionDAO only fails with
            // ClassCastException on assignment to dao, still inside the try, so it is wrapped too.
            Class<StepDataDefinitionDAO> clazz = (Class<StepDataDefinitionDAO>) Class.forName(className);
            Constructor<StepDataDefinitionDAO> constructor = clazz.getConstructor(new Class[]{DataSource.class, String.class});
            dao = constructor.newInstance(new Object[]{dataSource, schema});
        } catch(Exception x) {
            throw new DesignerDAOException("StepDataDefinitionDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return dao;
    }

    /**
     * Ottiene il DAO tramite le proprietà di connessione
     *
     * @param jdbcReferences Properties contenente le informazioni per l'estrazione
     *                       della connessione al database
     * @param schema String contenente il nome dello schema del database
     * @return StepDataDefinitionDAO per le definizioni dati degli step
     * @throws DesignerDAOException
     */
    public static StepDataDefinitionDAO getDAO(Properties jdbcReferences, String schema) throws DesignerDAOException {
        StepDataDefinitionDAO dao = null;
        try {
            Class<StepDataDefinitionDAO> clazz = (Class<StepDataDefinitionDAO>) Class.forName(className);
            Constructor<StepDataDefinitionDAO> constructor = clazz.getConstructor(new Class[]{Properties.class, String.class});
            dao = constructor.newInstance(new Object[]{jdbcReferences, schema});
        } catch(Exception x) {
            throw new DesignerDAOException("StepDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return dao;
    }
}
