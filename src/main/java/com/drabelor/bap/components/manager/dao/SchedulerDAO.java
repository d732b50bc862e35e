/*
 * Fetches the defined schedulers, each a name and a description, by calling one stored procedure
 * in the configured schema and turning every result row into a Scheduler. The connection,
 * statement and result set are opened for each call and closed in finally, so the object keeps
 * only the data source and schema.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Scheduler;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.DataSource;

public class SchedulerDAO extends DAOSupportExtended implements Serializable{
/**
 * Name of the procedure that list() calls; MetaProcedure resolves it under getSchema().
 */
public static String SCHEDULER_ARRAY="BPSCHSP_ARRAY";
	
	public SchedulerDAO(DataSource datasource,String schema) 
	{
		super(datasource,schema);
	}
	
	
	/**
	 * Il metodo richiede la lista di scheduler definiti.
	 */
	public ArrayList<Scheduler> list() throws ManagerDAOException,DAOSysException
	{
		CallableStatement callableStatement=null;
		String name=null;
		String description=null;
		ArrayList<Scheduler> customerKeyList = new ArrayList<>();
		ResultSet resultSet = null;
		Connection connection = null;
		try
		{
			connection = getConnection();
			callableStatement  = MetaProcedure.prepareCall(connection,getSchema(),SCHEDULER_ARRAY);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet() ;
			if (resultSet.next() ) {
				do {
					// Column 1 is the scheduler name and column 2 its description. When there are
					// no rows, an empty list is returned.
					name = resultSet.getString(1);
					description = resultSet.getString(2);
					customerKeyList.add(new Scheduler(name,description));
				}
				while (resultSet.next()) ;
			}
		}

		catch (SQLException x) 
		{
			// The SQLException text is appended to the message rather than passed as the cause.
			throw new DAOSysException(new StringBuilder("SQLException durante la richiesta della lista degli scheduler ").append(x).toString()); 
		}
		catch (ProcedureReflectorException x) 
		{
			throw new ManagerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(),SCHEDULER_ARRAY)).toString(), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		return customerKeyList;
	}	
	
}
