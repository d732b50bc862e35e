package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Restituisce l'interfaccia DAO
 */
public class StepDAOFactory {

    /**
     * The implementation class is loaded by name and built reflectively, so it must keep public
     * constructors taking (DataSource, String) and (Properties, String).
     */
    private static String className = StepDAOImpl.class.getName();

    /**
     *
     * Restituisce la classe DAO in base alle connessioni dirette
     *
     * @param schema
     *            schema della base dati
     * @return StepDAO
     *
     */
    public static StepDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException {
        StepDAO stepExecuteDAO = null;
        try {
            Class<StepDAO> clazz = (Class<StepDAO>) Class.forName(className);
            // The constructor is matched by exact parameter types. Any failure, such as a missing
            // class, a missing constructor or one that throws, becomes ManagerDAOException, so a
            // normal return is never null.
            Constructor<StepDAO> constructor = clazz.getConstructor(new Class[] {DataSource.class, String.class});
            stepExecuteDAO = constructor.newInstance(new Object[] {datasource, schema});
        } catch (Exception x) {
            throw new ManagerDAOException("StepExecuteDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return stepExecuteDAO;
    }

    /**
     * Restituisce la classe DAO in base alle connessioni dirette
     *
     * @param config
     *            contiene i dati di connessione
     * @param schema
     *            schema della base dati
     * @return StepDAO
     */
    public static StepDAO getDAO(Properties config, String schema) throws ManagerDAOException {
        StepDAO stepExecuteDAO = null;
        try {
            Class<StepDAO> clazz = (Class<StepDAO>) Class.forName(className);
            Constructor<StepDAO> constructor = clazz.getConstructor(new Class[] {Properties.class, String.class});
            stepExecuteDAO = constructor.newInstance(new Object[] {config, schema});
        } catch (Exception x) {
            throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return stepExecuteDAO;
    }
}
