/*
 * Reads and writes the single designer import/export configuration through a select and an update
 * stored procedure in the configured schema, with no key parameter. select requires at least one
 * row and maps columns 1 to 12 into an IEXConfig. update writes the same twelve values in the same
 * order. Both methods encode the two retention flags as "*" for enabled, and update writes a
 * single space when a flag is off. Each method closes what it opened in finally, and SQL or
 * procedure lookup failures are rethrown as DAOSysException or ManagerDAOException.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.IEXConfigException;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.IEXConfig;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class IEXConfigDAO extends DAOSupport implements Serializable
{
	/**
	 * Select procedure name; unlike the other DAOs' names it is final.
	 */
	public static final String IEXCONFIG_SEL = "BPIEXSP_SEL";
	
	public static final String IEXCONFIG_UPD = "BPIEXSP_UPD";
	
	public IEXConfigDAO(DataSource datasource,String schema)
	{
	  super(datasource,schema);
	}
	
	/**
	 * Throws IEXConfigException when the procedure yields no row, instead of returning null; when
	 * several rows arrive, each one rebuilds iexConfig, so the last row wins.
	 */
	public IEXConfig select() throws IEXConfigException,DAOSysException,ManagerDAOException{
		IEXConfig iexConfig = null;
		
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),IEXCONFIG_SEL);
			callableStatement.execute();
			resultSet=callableStatement.getResultSet();
			if (!resultSet.next()) throw new IEXConfigException("Parametri di import/export del designer non inizializzato");
			do {
				String serviceURL = resultSet.getString(1);
				
				// retention flags are stored as "*" when enabled
				String importFolder = resultSet.getString(2);
				// Columns 3 and 8 must not be NULL, since equals is called on the value returned;
				// any text other than "*", including a blank, reads as false.
				boolean importRetention = resultSet.getString(3).equals("*");
				int importRetentionDays = resultSet.getInt(4);
				int importThreadMax = resultSet.getInt(5);
				int importThreadTimeout = resultSet.getInt(6);
				
				String exportFolder = resultSet.getString(7);
				boolean exportRetention = resultSet.getString(8).equals("*");
				int exportRetentionDays = resultSet.getInt(9);
				int exportThreadMax = resultSet.getInt(10);
				int exportThreadTimeout = resultSet.getInt(11);
				
				String workingFolder = resultSet.getString(12);
					
				// For example, "*" in column 3 and " " in column 8 give importRetention true and
				// exportRetention false.
				iexConfig = new IEXConfig(serviceURL, importFolder, importRetention, importRetentionDays, importThreadMax, importThreadTimeout, exportFolder, exportRetention, exportRetentionDays, exportThreadMax, exportThreadTimeout, workingFolder);
			} while (resultSet.next());
		}
		catch(SQLException x)
		{
			// The SQLException is folded into the message text rather than passed as a cause.
			throw new DAOSysException("SQLException durante la richiesta della configurazione di import/export "+x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), IEXCONFIG_SEL), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	
		return iexConfig;
	}
	
	/**
	 * Parameters 1 to 12 follow select's column order 1 to 12, so a configuration read by select
	 * can be written back unchanged.
	 */
	public void update(IEXConfig iexConfig) throws DAOSysException,ManagerDAOException{
		CallableStatement callableStatement = null;
		
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),IEXCONFIG_UPD);
			callableStatement.setString(1, iexConfig.getServiceURL());
			callableStatement.setString(2, iexConfig.getImportFolder());
			// true is written as "*" and false as a single space, the inverse of select's "*"
			// test.
			callableStatement.setString(3, (iexConfig.isImportRetention())?"*":" ");
			callableStatement.setInt(4, iexConfig.getImportRetentionDays());
			callableStatement.setInt(5, iexConfig.getImportThreadMax());
			callableStatement.setInt(6, iexConfig.getImportThreadTimeout());
			callableStatement.setString(7, iexConfig.getExportFolder());
			callableStatement.setString(8, (iexConfig.isExportRetention())?"*":" ");
			callableStatement.setInt(9, iexConfig.getExportRetentionDays());
			callableStatement.setInt(10, iexConfig.getExportThreadMax());
			callableStatement.setInt(11, iexConfig.getExportThreadTimeout());
			callableStatement.setString(12, iexConfig.getWorkingFolder());
			callableStatement.execute();
		}
		catch(SQLException x)
		{
			// Reuses select's message text, and again the SQLException goes into the text rather
			// than being passed as a cause.
			throw new DAOSysException("SQLException durante la richiesta della configurazione di import/export "+x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), IEXCONFIG_UPD), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
}
