/*
 * Creates CalendarJobDAO instances by loading the implementation class by name through reflection.
 * It then calls the public constructor that matches the connection source given, a DataSource or a
 * Properties object, together with a schema name.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class CalendarJobDAOFactory
{

    /**
     * Fixed to CalendarJobDAOImpl; both getDAO methods look up a constructor on this class, so it
     * must declare public (DataSource, String) and (Properties, String) constructors.
     */
    private static String className = CalendarJobDAOImpl.class.getName();

    public static CalendarJobDAO getDAO(DataSource connPool, String schema)
        throws DesignerDAOException
    {
        CalendarJobDAO calendarDao = null;
        try
        {
            Class classDef = Class.forName(className);
            Constructor cc = classDef.getConstructor(javax.sql.DataSource.class, java.lang.String.class);
            calendarDao = (CalendarJobDAO)cc.newInstance(new Object[] {
                connPool, schema
            });
        }
        catch(Exception x)
        {
            // Any failure, whether the class or constructor is missing or the constructor itself
            // throws, is wrapped with its cause, so a call that returns always returns a built
            // instance.
            throw new DesignerDAOException("CalendarJobDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return calendarDao;
    }

    public static CalendarJobDAO getDAO(Properties dbProp, String schema)
        throws DesignerDAOException
    {
        CalendarJobDAO calendarDao = null;
        try
        {
            Class classDef = Class.forName(className);
            Constructor cc = classDef.getConstructor(new Class[] {
                java.util.Properties.class, java.lang.String.class
            });
            calendarDao = (CalendarJobDAO)cc.newInstance(new Object[] {
                dbProp, schema
            });
        }
        catch(Exception x)
        {
            throw new DesignerDAOException("CalendarJobDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
        }
        return calendarDao;
    }
}
