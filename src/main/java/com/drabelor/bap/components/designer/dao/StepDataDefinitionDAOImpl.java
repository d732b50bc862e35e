/*
 * Reads and writes step data definitions through stored procedures. list and select bind values
 * from a BapCompositeKey as procedure parameters and map result rows into StepDataDefinition
 * objects, each carrying a ResourceLock attribute. update binds a model's fields as parameters.
 * Each method prepares its call with MetaProcedure, binds parameters by position, executes, and
 * then closes its JDBC resources in finally. SQLException is rethrown as DAOSysException and
 * ProcedureReflectorException as DesignerDAOException, so callers only handle those two checked
 * types.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.bap.components.designer.model.StepDataDefinition;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Extends DAOSupport, which supplies the getConnection and getSchema calls that every method here
 * uses to prepare and later close its call.
 */
public class StepDataDefinitionDAOImpl extends DAOSupport implements StepDataDefinitionDAO {
	
	public static final String STEPDATADEFINITION_DELETE = "BPSTDSP_DEL";
	
	public static final String STEPDATADEFINITION_INSERT = "BPSTDSP_INS";
	
	public static final String STEPDATADEFINITION_UPDATE = "BPSTDSP_UPD";
	
	/**
	 * Procedure name that select passes to MetaProcedure.prepareCall together with the schema.
	 */
	public static final String STEPDATADEFINITION_SELECT = "BPSTDSP_SEL";
	
	/**
	 * Procedure name that list prepares; its result rows have 18 columns, unlike those of the
	 * select procedure.
	 */
	public static final String STEPDATADEFINITION_LIST = "BPSTDSP_LST";	
	
	private static final long serialVersionUID = 1L;
	
	/* (non-Javadoc)
	 * @see com.drabelor.data.dao.DAOSupport#DAOSupport(javax.sql.DataSource, java.lang.String)
	 */
	public StepDataDefinitionDAOImpl(DataSource datasource,String schema){
		// Hands the data source and schema to DAOSupport; the schema later qualifies every
		// procedure name passed to prepareCall.
		super( datasource, schema);
	}

	/* (non-Javadoc)
	 * @see com.drabelor.data.dao.DAOSupport#DAOSupport(java.util.Properties, java.lang.String)
	 */
	public StepDataDefinitionDAOImpl(Properties config,String schema){
		// Same as the DataSource constructor, but DAOSupport builds its access from a Properties
		// configuration.
		super( config, schema);
	}
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.StepDataDefinitionDAO#list(com.drabelor.bap.components.dao.util.BapCompositeKey)
	 */
	public  ArrayList<StepDataDefinition> list(BapCompositeKey key ) throws DesignerDAOException, DAOSysException {
	
	    // Returned unchanged, and empty, when the procedure yields no rows, so callers get an
	    // empty list rather than null.
	    ArrayList<StepDataDefinition> stepDataDefinition = new ArrayList<StepDataDefinition>();
		// Declared before the try so the finally block can reach them whichever step fails.
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try {
			// Information about the procedure being called
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), STEPDATADEFINITION_LIST);
			
		// Parameters are bound by position and must match the procedure signature: 1 jobName, 2
		// stepName, 3 copenome.
		String jobName = key.getString ("jobName");
		callableStatement.setString(1, jobName);
		
		String stepName = key.getString ("stepName");
		callableStatement.setString(2, stepName);
			
			StepDataDefinition item = null;
			ResourceLock lock = null;

			String copenome = key.getString ("copenome");
			callableStatement.setString (3, copenome); 
						
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// The first next() tests whether any row exists; the do-while then consumes that row
			// and every following one in the order returned.
			if (resultSet.next()) {
				
				do{
				// Reuses the jobName and stepName locals, so from here on they hold each row's
				// values, not the key's.
				jobName = resultSet.getString(1);
				stepName = resultSet.getString(2);				
				String programKey = resultSet.getString(3);				
				String dataDefinitionname = resultSet.getString(4);			
				String name = resultSet.getString(5);				
				String dispAllocation = resultSet.getString(6);				
				String dispNormal = resultSet.getString(7);				
				String dispAbnormal = resultSet.getString(8);				
				String allocationType = resultSet.getString(9);				
				int allocationPrimary = resultSet.getInt(10);				
				int allocationSecondary = resultSet.getInt(11);
				String description = resultSet.getString(12);
				// True only when column 13 is exactly "*"; for example "*" gives true, while "N"
				// or " " gives false.
				boolean printFile = resultSet.getString(13).equals("*") ? true : false;
				String printType = resultSet.getString(14);                                 
				String lockType = resultSet.getString(15);				
				String owner = resultSet.getString(16);				
				String project = resultSet.getString(17);				
				String notes = resultSet.getString(18);				
				
				// Columns 15 to 18 form the lock; columns 12 to 14 go to attributes below rather
				// than to the constructor.
				lock = new ResourceLock(lockType, owner, project, notes);
				item = new StepDataDefinition(jobName, stepName, programKey, dataDefinitionname, name, dispAllocation, dispNormal, dispAbnormal, allocationType, allocationPrimary, allocationSecondary);
				// These four values are stored as named attributes, so consumers must read them
				// back with the same keys: lock, printFile, printType, description.
				item.setAttribute("lock", lock);
				item.setAttribute("printFile", printFile);                                                 
				item.setAttribute("printType", printType);                                                 
				item.setAttribute("description", description);                                                 
				
				stepDataDefinition.add(item);
				}while(resultSet.next());
			} 
			
		} catch (SQLException x) {
			// The key's toString is put into the message so the failing job and step can be
			// identified.
			throw new DAOSysException("SQLException durante la richiesta della lista step del job "+ key.toString(), x);
			
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), STEPDATADEFINITION_LIST), x);
			
		} finally {
			// Closed in reverse order of opening: result set, then statement, then connection.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return stepDataDefinition;		
		
	}
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.StepDataDefinitionDAO#select(com.drabelor.bap.components.dao.util.BapCompositeKey)
	 */
	public StepDataDefinition select(BapCompositeKey key)throws DesignerDAOException,DAOSysException{
		
		// Stays null when the procedure returns no row, so callers of select must handle a null
		// result.
		StepDataDefinition step = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try{
			// Information about the procedure being called
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), STEPDATADEFINITION_SELECT);
			// Five positional parameters: 1 jobName, 2 stepName, 3 programKey, 4
			// dataDefinitionname, 5 copenome.
			String jobName = key.getString ("jobName");
			callableStatement.setString(1, jobName);
			
			String stepName = key.getString ("stepName");
			callableStatement.setString(2, stepName);
			
			String programKey = key.getString ("programKey");
			callableStatement.setString (3, programKey); 
			
			String dataDefinitionname = key.getString ("dataDefinitionname");
			callableStatement.setString (4, dataDefinitionname); 
			
			String copenome = key.getString ("copenome");
			callableStatement.setString (5, copenome); 
			
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// Only the first row is read; any further rows are ignored.
			if(resultSet.next()){	
				
				jobName = resultSet.getString(1);			
				stepName = resultSet.getString(2);				
				programKey = resultSet.getString(3);				
				dataDefinitionname = resultSet.getString(4);			
				String name = resultSet.getString(5);				
				String dispAllocation = resultSet.getString(6);				
				String dispNormal = resultSet.getString(7);				
				String dispAbnormal = resultSet.getString(8);				
				String allocationType = resultSet.getString(9);				
				int allocationPrimary = resultSet.getInt(10);				
				int allocationSecondary = resultSet.getInt(11);				
				// This procedure's layout differs from the list one: the lock is in columns 12 to
				// 15, and there are no description or print columns, so only the "lock" attribute
				// is set here.
				String lockType = resultSet.getString(12);				
				String owner = resultSet.getString(13);				
				String project = resultSet.getString(14);				
				String notes = resultSet.getString(15);				
				
				ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
				step = new StepDataDefinition(jobName, stepName, programKey, dataDefinitionname, name, dispAllocation, dispNormal, dispAbnormal, allocationType, allocationPrimary, allocationSecondary);
				step.setAttribute("lock", lock);
			}
			
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la selezione dell'utente [key="+ key.toString() +"]", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), STEPDATADEFINITION_SELECT), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return step;		
		
	}
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.StepDataDefinitionDAO#update(com.drabelor.bap.components.designer.model.StepDataDefinition)
	 */
	public void update( StepDataDefinition stepDataDefinition) throws DesignerDAOException, DAOSysException{
		
		
		CallableStatement callableStatement = null;
		try {
			// create the procedure
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), STEPDATADEFINITION_UPDATE);
			
			// Parameters 1 to 11 follow the same field order as the StepDataDefinition
			// constructor.
			callableStatement.setString(1, stepDataDefinition.getJobName());
			callableStatement.setString(2, stepDataDefinition.getStepName());
			callableStatement.setString(3, stepDataDefinition.getProgramKey());
			callableStatement.setString(4, stepDataDefinition.getDataDefinitionname());
			callableStatement.setString(5, stepDataDefinition.getName());
			callableStatement.setString(6, stepDataDefinition.getDispAllocation());
			callableStatement.setString(7, stepDataDefinition.getDispNormal());
			callableStatement.setString(8, stepDataDefinition.getDispAbnormal());
			callableStatement.setString(9, stepDataDefinition.getAllocationType());
			callableStatement.setInt(10, stepDataDefinition.getAllocationPrimary());
			callableStatement.setInt(11, stepDataDefinition.getAllocationSecondary());
			// The "copenome" attribute must hold a String, or the cast throws ClassCastException
			// before the call runs.
			callableStatement.setString(12, (String) stepDataDefinition.getAttribute("copenome"));
			
			// Only the call's side effect matters: the return value of execute is ignored and no
			// result set is read.
			callableStatement.execute();

		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento Step Data Definition "+ stepDataDefinition.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), STEPDATADEFINITION_UPDATE), x);
		} finally {
			// There is no result set here, so only the statement and then the connection are
			// closed.
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	

}
