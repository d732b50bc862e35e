/*
 * Creates CustomerJobCalendarDAO instances by reflection from a single stored class name. Each
 * getDAO overload loads that class, looks up the public constructor whose parameter types match
 * its own arguments, either (DataSource, String) or (Properties, String), and invokes it with the
 * caller's values. Any failure along the way, whether in loading the class, finding the
 * constructor or running it, is rethrown as a PlanDAOException that wraps the cause.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.plan.exceptions.PlanDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerJobCalendarDAOFactory {
  /**
   * Taken from the implementation's class literal; this field is the only place that decides which
   * class both getDAO overloads load.
   */
  private static String className = CustomerJobCalendarDAOImpl.class.getName();

  /**
   * Restituisce l'istanza di una classe concreta che implementa l'interfaccia
   * <code>com.drabelor.bap.components.plan.dao.CustomerJobCalendarDAO</code>
   * 
   * @param datasource <code>javax.sql.DataSource</code>
   * @param schema <code>String</code> Schema
   * @return <code>com.drabelor.bap.components.plan.dao.CustomerJobCalendarDAO</code>
   * @throws <code>com.drabelor.bap.components.plan.exceptions.PlanDAOException</code>
   */
  public static CustomerJobCalendarDAO getDAO(DataSource datasource, String schema) throws PlanDAOException {
    CustomerJobCalendarDAO customerJobCalendarDao = null;
    try {
      Class<CustomerJobCalendarDAO> clazz = (Class<CustomerJobCalendarDAO>) Class.forName(className);
      Constructor<CustomerJobCalendarDAO> constructor = clazz.getConstructor(new Class[] { DataSource.class, String.class });
      // The caller's arguments are passed to the constructor unchanged, including null values.
      customerJobCalendarDao = constructor.newInstance(new Object[] { datasource, schema });
    } catch (Exception x) {
      throw new PlanDAOException("CalendarJobDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
    }
    return customerJobCalendarDao;
  }

  /**
   * Restituisce l'istanza di una classe concreta che implementa l'interfaccia
   * <code>com.drabelor.bap.components.plan.dao.CustomerJobCalendarDAO</code>
   * 
   * @param config Proprieta di configurazione
   * @param schema <code>String</code> Schema
   * @return <code>com.drabelor.bap.components.plan.dao.CustomerJobCalendarDAO</code>
   * @throws <code>com.drabelor.bap.components.plan.exceptions.PlanDAOException</code>
   */
  public static CustomerJobCalendarDAO getDAO(Properties config, String schema) throws PlanDAOException {
    CustomerJobCalendarDAO customerJobCalendarDao = null;
    try {
      Class<CustomerJobCalendarDAO> clazz = (Class<CustomerJobCalendarDAO>) Class.forName(className);
      Constructor<CustomerJobCalendarDAO> constructor = clazz.getConstructor(new Class[] { Properties.class, String.class });
      // Same steps as the DataSource overload, but the constructor is looked up and invoked with a
      // Properties configuration in place of the DataSource.
      customerJobCalendarDao = constructor.newInstance(new Object[] { config, schema });
    } catch (Exception x) {
      throw new PlanDAOException("CalendarJobDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
    }
    return customerJobCalendarDao;
  }
}
