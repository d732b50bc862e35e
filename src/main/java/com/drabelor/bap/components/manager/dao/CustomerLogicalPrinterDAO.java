/*
 * Reads and writes one customer's logical printer configuration through two stored procedures
 * looked up in the configured schema. select sends the customer key and maps the first returned
 * row into a LogicalPrinter, then attaches the page layout held in the same row as its "page"
 * attribute. update sends the seven scalar printer fields back in the procedure's parameter order.
 * Both methods close the result set, statement and connection in their finally blocks whether the
 * call succeeds or fails. SQLException is rethrown as DAOSysException, and procedure lookup
 * failures as ManagerDAOException.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.LogicalPrinter;
import com.drabelor.bap.components.manager.model.LogicalPrinterPage;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class CustomerLogicalPrinterDAO extends DAOSupport
{
	/**
	 * Name of the update procedure resolved by MetaProcedure; the field is public and not final,
	 * so any reassignment changes which procedure every later update calls.
	 */
	public static String CUSTOMER_LOGICALPRINTER_UPDATE = "BPLPTSP_UPD";
	
	/**
	 * Name of the select procedure; like the update name it can be reassigned at run time.
	 */
	public static String CUSTOMER_LOGICALPRINTER_SELECT = "BPLPTSP_SEL";
	
	public CustomerLogicalPrinterDAO(DataSource datasource,String schema)
	{
	  super(datasource,schema);
	}
	
	/**
	 * Returns null when the procedure yields no row for customerKey; when there are several rows,
	 * only the first is read.
	 */
	public LogicalPrinter select(String customerKey) throws DAOSysException,ManagerDAOException{
		LogicalPrinter logicalPrinter = null;
		
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),CUSTOMER_LOGICALPRINTER_SELECT);
			callableStatement.setString(1, customerKey);
			callableStatement.execute();
					
				
			resultSet = callableStatement.getResultSet();
			if (resultSet.next()) {
				
				// Column 1 is skipped and the customerKey argument is used instead; columns 2 to 7
				// feed the LogicalPrinter and 8 to 12 the page margins; under JDBC, getInt and
				// getFloat return 0 for a SQL NULL.
				int poolSize = resultSet.getInt(2);
				int timeout = resultSet.getInt(3);
				String folder = resultSet.getString(4);
				String pageKey = resultSet.getString(5);
				int pageSize = resultSet.getInt(6);
				String listeners = resultSet.getString(7);
				
				float charsize = resultSet.getFloat(8);
				float leftmargin = resultSet.getFloat(9);
				float topmargin = resultSet.getFloat(10);
				float rightmargin = resultSet.getFloat(11);
				float bottommargin = resultSet.getFloat(12);
				
				logicalPrinter = new LogicalPrinter(customerKey,poolSize,timeout,folder,pageKey,pageSize,listeners);
				// The page reuses pageKey from column 5 and gets a fixed description, because the
				// row carries no page description column.
				logicalPrinter.setAttribute("page", new LogicalPrinterPage(pageKey,"unkwon",charsize,leftmargin,topmargin,rightmargin,bottommargin));
			}
		}
		catch(SQLException x)
		{
			throw new DAOSysException("SQLException durante la selezione della configurazione della stampante logica per l'utente " + customerKey, x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMER_LOGICALPRINTER_SELECT), x);
		}
		finally
		{
			// Resources are closed in the reverse of the order they were opened: result set, then
			// statement, then connection.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
		return logicalPrinter;
	}
	
	/**
	 * Writes only parameters 1 to 7; the "page" attribute and its margins set by select are not
	 * sent, so margin changes made on the object do not reach the database here.
	 */
	public void update(LogicalPrinter lpt) throws DAOSysException,ManagerDAOException{
		CallableStatement callableStatement = null;
		
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),CUSTOMER_LOGICALPRINTER_UPDATE);
			callableStatement.setString(1, lpt.getCustomerKey());
			callableStatement.setInt(2, lpt.getPoolSize());
			callableStatement.setInt(3, lpt.getTimeout());
			callableStatement.setString(4, lpt.getFolder());
			callableStatement.setString(5, lpt.getPageKey());
			callableStatement.setInt(6, lpt.getPageSize());
			callableStatement.setString(7, lpt.getListeners());
			callableStatement.execute();
		}
		catch(SQLException x)
		{
			throw new DAOSysException("SQLException durante l'aggiornamento della stampante logica per l'utente " + lpt.toString(), x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMER_LOGICALPRINTER_UPDATE), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
}
