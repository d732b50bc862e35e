package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class UserCustomerJobDAOFactory
{
    /**
     * Nome della classe che implementa il DAO da ritornare al chiamante.
     */

    private static String className = UserCustomerJobDAOImpl.class.getName();

    /**
     * Restituisce una referenza ad un gestore ( implementatore di UserCustomerJobDAO ). Utilizza un DataSource per ottenere la connessione
     * con la base dati.
     * 
     * @param datasource
     *            referenza al DataSource.
     * 
     * @param schema
     *            schema della base dati a cui accedere.
     * 
     * @return una referenza all' interfaccia che rappresenta il gestore.
     */

    public static UserCustomerJobDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException
    {
        /**
         * Reference all'interfaccia gestore del DB a ritornare.
         */

        UserCustomerJobDAO userCustomerJobDAO = null;

        try
        {
            // Unchecked cast: a class not implementing UserCustomerJobDAO fails with
            // ClassCastException at the assignment below, which the catch turns into
            // ManagerDAOException.
            Class<UserCustomerJobDAO> clazz = (Class<UserCustomerJobDAO>) Class.forName(className);
            Constructor<UserCustomerJobDAO> constructor = clazz.getConstructor(DataSource.class, String.class);
            userCustomerJobDAO = constructor.newInstance(datasource, schema);
        }
        catch (Exception x)
        {
            throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return userCustomerJobDAO;
    }

    /**
     * Restituisce una referenza ad un gestore ( implementatore di UserCustomerJobDAO ) utilizzando un insieme di property contenute in un
     * java.util.Properties per ottenere la connessione con la base dati.
     * 
     * @param config
     *            un insieme di property java.util.Properties.
     * 
     * @param schema
     *            schema della base dati a cui accedere.
     * 
     * @return una referenza all' interfaccia che rappresenta il gestore.
     */

    public static UserCustomerJobDAO getDAO(Properties config, String schema) throws ManagerDAOException
    {
        UserCustomerJobDAO userCustomerJobDAO = null;
        try
        {
            // Same lookup as above, matching the (Properties, String) constructor.
            Class<UserCustomerJobDAO> clazz = (Class<UserCustomerJobDAO>) Class.forName(className);
            Constructor<UserCustomerJobDAO> constructor = clazz.getConstructor(Properties.class, String.class);
            userCustomerJobDAO = constructor.newInstance(config, schema);
        }
        catch (Exception x)
        {
            throw new ManagerDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return userCustomerJobDAO;
    }
}
