/*
 * Creates DefaultValueDAO instances by loading the implementation named in className and calling
 * its public constructor for the given arguments, so the interface is bound to its implementation
 * only through reflection.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;

public class DefaultValueDAOFactory 
{
  /**
   * Both overloads load this name on every call. Changing it changes the class of every DAO this
   * factory creates.
   */
  private static String className = com.drabelor.bap.components.designer.dao.DefaultValueDAOImpl.class.getName ();

  public static DefaultValueDAO getDAO (javax.sql.DataSource datasource, String schema)
  throws DesignerDAOException
  {
    DefaultValueDAO concreteDAO = null;
    try
    {
      Class<DefaultValueDAO> concreteDAOClass = (Class<DefaultValueDAO>)Class.forName (className);
      Constructor<DefaultValueDAO> ctor = concreteDAOClass.getConstructor 
                                           ( new Class[]{ javax.sql.DataSource.class, String.class } );
      // The cast of the new instance is checked here at run time. A class that does not implement
      // DefaultValueDAO throws ClassCastException, which the catch below also wraps.
      concreteDAO = (DefaultValueDAO) ctor.newInstance 
                          ( new Object[]{ (Object) datasource, (Object) schema } );
    }
    catch (Exception x)
    {
      // Every failure, from an unknown class to a constructor that throws, becomes
      // DesignerDAOException with the cause kept.
      throw new DesignerDAOException ("DefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
    }
    return concreteDAO;
  }

  /**
   * Picks the Properties-and-schema constructor instead of the DataSource one; otherwise the steps
   * and error handling are the same.
   */
  public static DefaultValueDAO getDAO (java.util.Properties config, String schema)
  throws DesignerDAOException
  {
    DefaultValueDAO concreteDAO = null;
    try
    {
      Class<DefaultValueDAO> concreteDAOClass = (Class<DefaultValueDAO>)Class.forName (className);
      Constructor<DefaultValueDAO> ctor = concreteDAOClass.getConstructor 
                                           ( new Class[]{ java.util.Properties.class, String.class } );
      concreteDAO = (DefaultValueDAO) ctor.newInstance 
                          ( new Object[]{ (Object) config, (Object) schema } );
    }
    catch (Exception x)
    {
      throw new DesignerDAOException ("DefaultValueDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
    }

    return concreteDAO;
  }
}
