/*
 * Creates CustomerJobDAO instances by reflection. The implementation class name is fixed once in a
 * static initializer. Each getDAO call loads that class and invokes its public constructor
 * matching the arguments, either (DataSource, String) or (Properties, String). Any failure along
 * the way is wrapped in PlanDAOException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.plan.exceptions.PlanDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerJobDAOFactory {
    /**
     * Fully qualified name of the class both overloads instantiate. That class must declare public
     * constructors for both signatures, because getConstructor only finds public ones.
     */
    private static String className;
    static {
        className = CustomerJobDAOImpl.class.getName();
    }

    public CustomerJobDAOFactory() {
    }

    public static CustomerJobDAO getDAO(DataSource datasource, String schema) throws PlanDAOException {
        CustomerJobDAO customerJobDAO = null;

        try 
        {
            // The cast is unchecked. A class not implementing CustomerJobDAO would fail only when
            // newInstance's result is assigned, and the catch below handles that too.
            Class<CustomerJobDAO> customerJobDAOClass  = (Class<CustomerJobDAO>) Class.forName(className);
            Constructor<CustomerJobDAO> customerJobDAOConstructor = customerJobDAOClass.getConstructor(DataSource.class, String.class);
            customerJobDAO = customerJobDAOConstructor.newInstance(datasource, schema);
        } 
        catch (Exception x) 
        {
            throw new PlanDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return customerJobDAO;
    }

    public static CustomerJobDAO getDAO(Properties config, String schema) throws PlanDAOException {
        CustomerJobDAO customerJobDAO = null;

        try
        {
            Class<CustomerJobDAO> customerJobDAOClass  = (Class<CustomerJobDAO>) Class.forName(className);
            
            Constructor<CustomerJobDAO> customerJobDAOConstructor = customerJobDAOClass.getConstructor(Properties.class, String.class);
            
            customerJobDAO = customerJobDAOConstructor.newInstance(config, schema);
        } 
        catch (Exception x)
        {
            throw new PlanDAOException("CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return customerJobDAO;
    }
}
