package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Factory per l'accesso al DAO per l'entity Procedure 
 *
 * 
 */
public class ProcedureDAOFactory 
{
    /**
     * Class loaded by reflection in both getDAO methods. It needs public constructors taking
     * (DataSource, String) and (Properties, String).
     */
    private static String className = ProcedureDAOImpl.class.getName();
    
    /**
     * <pre>
     * Ottiene una ProcedureDAO di tipo dipendente dall'implementazione ottenuta
     * dal nome della classe appartenente al package com.drabelor.bap.components.designer.dao.*
     * inizializzato con la connessione al DB specificata.
     * </pre>
     * @param datasource
     * @return
     * @throws DesignerDAOException
     */
    @SuppressWarnings("unchecked")
    public static ProcedureDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException
    {
        ProcedureDAO dao = null;
        
        try
        {
            // Any failure is wrapped in DesignerDAOException, whether the class is missing, the
            // constructor is missing or the constructor throws. A normal return therefore never
            // gives null.
            Class<ProcedureDAO> clazz			= (Class<ProcedureDAO>)Class.forName(className);
            // Selects the (DataSource, String) constructor. The other overload uses the
            // (Properties, String) one.
            Constructor<ProcedureDAO> constructor 	= clazz.getConstructor(new Class[]{DataSource.class, String.class});
            dao 						= constructor.newInstance(new Object[]{datasource, schema});
        }
        catch(Exception e)
        {
            throw new DesignerDAOException("PeriodDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", e);
        }
        
        return dao;
    }

    /**
     * Ottiene una ProcedureDAO di tipo dipendente dall'implementazione ottenuta
     * dal nome della classe appartenente al package com.drabelor.bap.components.designer.dao.*
     * inizializzato con la Properties config specificata ottenendo la connessione al DB
     * 
     * @param config
     * @return
     * @throws DesignerDAOException
     */
    @SuppressWarnings("unchecked")
    public static ProcedureDAO getDAO(Properties config, String schema) throws DesignerDAOException
    {
        ProcedureDAO dao = null;

        try
        {
            Class<ProcedureDAO> clazz			= (Class<ProcedureDAO>)Class.forName(className);
            // Selects the (Properties, String) constructor, so the implementation opens its
            // connection from the given configuration.
            Constructor<ProcedureDAO> constructor 	= clazz.getConstructor(new Class[]{Properties.class, String.class});
            dao 						= constructor.newInstance(new Object[]{config, schema});
        }
        catch(Exception e)
        {
            throw new DesignerDAOException("PeriodDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", e);
        }

        return dao;
    }
}
