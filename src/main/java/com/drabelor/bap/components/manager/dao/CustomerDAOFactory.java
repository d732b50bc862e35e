/*
 * Creates CustomerDAO instances by reflection, loading the class named in className and calling
 * its public constructor. One overload passes a DataSource and the other passes a Properties
 * configuration, each together with a schema name. Every failure while loading or constructing is
 * rethrown as a ManagerDAOException that wraps the cause.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerDAOFactory {
	
  /**
   * Fixed to the name of CustomerDAOImpl, so that class must keep public (DataSource, String) and
   * (Properties, String) constructors, or both getDAO overloads fail.
   */
  private static String className = CustomerDAOImpl.class.getName();
  
  public static CustomerDAO getDAO(DataSource datasource, String schema)
      throws ManagerDAOException {
	    CustomerDAO customerDAO = null;
	    Class<CustomerDAO> clazz = null;
	    Constructor<CustomerDAO> constructor = null;
	    try {
	      // Unchecked cast; a class that does not implement CustomerDAO would only fail later,
	      // when the result is used.
	      clazz = (Class<CustomerDAO>) Class.forName(className);
	      constructor = clazz.getConstructor(
	          new Class[] { DataSource.class, String.class });
	      // Exceptions thrown by the constructor itself arrive here wrapped in
	      // InvocationTargetException and are caught below like any other failure.
	      customerDAO = constructor.newInstance(new Object[] { datasource, 
	          schema });
	    } catch (Exception x) {
	      // Catches any Exception, so a missing class, a missing constructor and a failed
	      // instantiation all surface as the same ManagerDAOException with the cause attached.
	      throw new ManagerDAOException(
	          "CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", 
	          x);
	    }
	    return customerDAO;
	  }
  
  
  public static CustomerDAO getDAO(Properties config, String schema)
      throws ManagerDAOException {
    CustomerDAO customerDAO = null;
    Class<CustomerDAO> clazz = null;
    Constructor<CustomerDAO> constructor = null;
    try {
      clazz = (Class<CustomerDAO>) Class.forName(className);
      // Matches the (Properties, String) constructor exactly; a class offering only the DataSource
      // form fails here.
      constructor = clazz.getConstructor(
          new Class[] { Properties.class, String.class });
      customerDAO = constructor.newInstance(new Object[] { config, 
          schema });
    } catch (Exception x) {
      throw new ManagerDAOException(
          "CustomerDefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", 
          x);
    }
    return customerDAO;
  }
  
}
