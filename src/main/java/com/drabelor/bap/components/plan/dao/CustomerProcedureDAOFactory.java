package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerProcedureDAOFactory
{
    private static String className;
     
    static {
        // Resolved by name at every call, so the class must keep public constructors taking
        // (DataSource, String) and (Properties, String).
        className = CustomerProcedureDAOImpl.class.getName();
    }
    
    /**
     * Restituisce l'istanza della classe che realizza una CustomerProcedureDAO utilizzando un oggetto DataSource
     * @param datasource           : Referenza ad un oggetto DataSource
     * @param schema               : schema della base dati a cui accedere
     * @return CustomerProcedureDAO: Interfaccia del DAO 
     */

    public static CustomerProcedureDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException
    {
        CustomerProcedureDAO CustomerProcedureDAO = null;

        // Any failure becomes a DesignerDAOException, including a missing class or constructor or
        // an exception thrown inside the constructor, so the method never returns null.
        try {                                                                                    
            Class            clazz        = Class.forName(className);
            Class[]          argsClass    = new Class[] { DataSource.class, String.class };
            Constructor      constructor  = clazz.getConstructor(argsClass);
            Object           args []      = new Object[] { datasource, schema };
            CustomerProcedureDAO = (CustomerProcedureDAO)constructor.newInstance(args);
        }
        catch (Exception x) {
            throw new DesignerDAOException("PeriodDAOFactory.getDAO: " + " Exception durante la richiesta della classe DAO", x);
        }

        return CustomerProcedureDAO;
    }

    /**
     * Restituisce l'istanza della classe che realizza una CustomerProcedureDAO utilizzando un oggetto Properties
     * @param config               : contesto di configurazione del dao
     * @param schema               : schema della base dati a cui accedere
     * @return CustomerProcedureDAO: Interfaccia del DAO 
     */
    public static CustomerProcedureDAO getDAO(Properties config, String schema) throws DesignerDAOException
    {
        CustomerProcedureDAO CustomerProcedureDAO = null;

        try {
            // Same reflective lookup as above, matching the (Properties, String) constructor.
            Class            clazz        = Class.forName(className);
            Class[]          argsClass    = new Class[] { Properties.class, String.class };
            Constructor      constructor  = clazz.getConstructor(argsClass);
            Object           args []      = new Object[] { config, schema} ;
            CustomerProcedureDAO = (CustomerProcedureDAO)constructor.newInstance(args);
        }
        catch (Exception x) {
            throw new DesignerDAOException("PeriodDAOFactory.getDAO: " + " Exception durante la richiesta della classe DAO", x);
        }

        return CustomerProcedureDAO;
    }

}
