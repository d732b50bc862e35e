/*
 * Creates PeriodDAO instances by reflection, loading the implementation class by name and calling
 * its (DataSource, String) or (Properties, String) constructor to match the overload used. Any
 * failure, including a missing class, a missing constructor or an exception from the constructor,
 * becomes a DesignerDAOException, so a returned DAO is never null.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

public class PeriodDAOFactory {

    /**
     * Single point that decides which implementation both overloads build.
     */
    private static String className = PeriodDAOImpl.class.getName();
    
    
    public static PeriodDAO getDAO(DataSource datasource, String schema) throws DesignerDAOException {
	
	PeriodDAO periodDAO = null;
	try {

	    Class<PeriodDAO> clazz = (Class<PeriodDAO>) Class.forName(className);
	    // The implementation must declare a public constructor with exactly these parameter types,
	    // or the call fails with DesignerDAOException.
	    Constructor<PeriodDAO> constructor = clazz.getConstructor(DataSource.class, String.class);
	    periodDAO = constructor.newInstance(datasource, schema);
	    
	} catch (Exception x) {

	    throw new DesignerDAOException("PeriodDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
	}
	return periodDAO;
    }
    
    
    public static PeriodDAO getDAO(Properties config, String schema) throws DesignerDAOException {
		
    	PeriodDAO periodDAO = null;
	
    	try {
    		Class<PeriodDAO> clazz = (Class<PeriodDAO>)Class.forName(className);
    		// Requires a public (Properties, String) constructor on the same implementation class.
    		Constructor<PeriodDAO> constructor = clazz.getConstructor(Properties.class, String.class);
    		periodDAO = constructor.newInstance(config, schema);
	    
    	} catch (Exception x) {
    		throw new DesignerDAOException("PeriodDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x);
    	}
    	
    	return periodDAO;
    }
}
