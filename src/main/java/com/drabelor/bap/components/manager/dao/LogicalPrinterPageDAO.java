/*
 * Lists every logical printer page layout returned by one stored procedure in the configured
 * schema, with no filter parameter. Each row becomes one LogicalPrinterPage, in the order the
 * procedure returns the rows. Statement, result set and connection are closed in finally, and
 * failures are rethrown as DAOSysException or ManagerDAOException.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.LogicalPrinterPage;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.DataSource;

public class LogicalPrinterPageDAO extends DAOSupport
{
	/**
	 * Procedure name; it is public and not final, so reassigning it changes what every later list
	 * call runs.
	 */
	public static String PAGE_LIST = "BPLPPSP_LST";
	
	public LogicalPrinterPageDAO(DataSource datasource,String schema)
	{
	  super(datasource,schema);
	}
	
	/**
	 * The list is created before the try, so an empty result returns an empty list, never null.
	 */
	public ArrayList<LogicalPrinterPage> list() throws ManagerDAOException,DAOSysException{
		CallableStatement callableStatement = null;
		ArrayList<LogicalPrinterPage> pageList = new ArrayList<LogicalPrinterPage>();
		ResultSet resultSet = null;
		
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),PAGE_LIST);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// Together with the do-while, this reads every row exactly once, the same as a plain
			// while over next().
			if(resultSet.next())
			{
				do{
					String key = resultSet.getString(1);
					String description = resultSet.getString(2);
					
					// Columns 3 to 7 are read as floats; under JDBC a SQL NULL comes back as 0.
					float charsize = resultSet.getFloat(3);
					float leftmargin = resultSet.getFloat(4);
					float topmargin = resultSet.getFloat(5);
					float rightmargin = resultSet.getFloat(6);
					float bottommargin = resultSet.getFloat(7);
					pageList.add(new LogicalPrinterPage(key,description,charsize,leftmargin,topmargin,rightmargin,bottommargin));
				} while(resultSet.next());
			}
		}
		catch(SQLException x)
		{
			throw new DAOSysException("SQLException durante la richiesta della lista degli scheduler "+x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PAGE_LIST), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
		return pageList;
	}
}
