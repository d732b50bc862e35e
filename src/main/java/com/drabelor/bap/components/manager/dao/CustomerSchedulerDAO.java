/*
 * Reads and writes one customer's scheduler settings through a select and an update stored
 * procedure in the configured schema. select sends the customer key, reads the first row's
 * fourteen scheduler columns into a CustomerScheduler, and builds a Cpu from the remaining six
 * columns, which it attaches as the "cpu" attribute. update sends the same fourteen scheduler
 * values in matching order, without the Cpu data. Each method closes its statement, any result
 * set, and the connection in finally. SQLException is rethrown as DAOSysException, and procedure
 * lookup failures as ManagerDAOException.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Cpu;
import com.drabelor.bap.components.manager.model.CustomerScheduler;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class CustomerSchedulerDAO extends DAOSupport
{
	/**
	 * Update procedure name; it is public and not final, so reassigning it redirects every later
	 * update.
	 */
	public static String CUSTOMER_SCHEDULER_UPDATE = "BPCSCSP_UPD";
	
	/**
	 * Select procedure name; it can be reassigned in the same way.
	 */
	public static String CUSTOMER_SCHEDULER_SELECT = "BPCSCSP_SEL";
	
	public CustomerSchedulerDAO(DataSource datasource,String schema)
	{
	  super(datasource,schema);
	}
	
	/**
	 * Returns null when no row matches customerKey; only the first row is used.
	 */
	public CustomerScheduler select(String customerKey) throws DAOSysException,ManagerDAOException{
		CustomerScheduler customerScheduler = null;
		
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),CUSTOMER_SCHEDULER_SELECT);
			callableStatement.setString(1, customerKey);
			callableStatement.execute();
					
				
			resultSet = callableStatement.getResultSet();
			if (resultSet.next()) {
				
				// Column 1 is skipped in favour of the customerKey argument; every value,
				// including the TWS port and timeout, is read as a String, so no parsing or range
				// check happens here.
				String schedulerKey = resultSet.getString(2);
				String cpuKey = resultSet.getString(3);
				String user = resultSet.getString(4);
				String password = resultSet.getString(5);
				String streamagg = resultSet.getString(6);
				String streamnag = resultSet.getString(7);
				String streamimm = resultSet.getString(8);
				
				String twsHostname = resultSet.getString(9);
				String twsPort = resultSet.getString(10);
				String twsProtocol = resultSet.getString(11);
				String twsProxy = resultSet.getString(12);
				String twsProxyPort = resultSet.getString(13);
				String twsTimeout = resultSet.getString(14);
				
				// Columns 15 to 20 describe the CPU row joined to this scheduler and are used only
				// to build the Cpu attribute.
				String cpuname = resultSet.getString(15);
				String jvmhome = resultSet.getString(16);
				String jvmparm = resultSet.getString(17);
				String jvmclsp = resultSet.getString(18);
				String configpath = resultSet.getString(19);
				String style = resultSet.getString(20);
				
				customerScheduler = new CustomerScheduler(customerKey,schedulerKey,cpuKey,user,password,streamagg,streamnag,streamimm,twsHostname,twsPort,twsProtocol,twsProxy,twsProxyPort,twsTimeout);
				// The Cpu is given the same cpuKey as the scheduler (column 3), so both objects
				// refer to the same CPU.
				customerScheduler.setAttribute("cpu", new Cpu(cpuKey,cpuname,jvmhome,jvmparm,jvmclsp,configpath,style));
			}
		}
		catch(SQLException x)
		{
			throw new DAOSysException("SQLException durante la selezione della configurazione dello schedulatore per l'utente " + customerKey, x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMER_SCHEDULER_SELECT), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
		return customerScheduler;
	}
	
	/**
	 * The setter order 1 to 14 mirrors select's column order 1 to 14, with the customer key taking
	 * column 1's place, so a scheduler read by select and passed back here round-trips; the "cpu"
	 * attribute is not written.
	 */
	public void update(CustomerScheduler cs) throws DAOSysException,ManagerDAOException{
		CallableStatement callableStatement = null;
		
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),CUSTOMER_SCHEDULER_UPDATE);
			callableStatement.setString(1, cs.getCustomerKey());
			callableStatement.setString(2, cs.getSchedulerKey());
			callableStatement.setString(3, cs.getCpuKey());
			callableStatement.setString(4, cs.getUser());
			callableStatement.setString(5, cs.getPassword());
			callableStatement.setString(6, cs.getStreamagg());
			callableStatement.setString(7, cs.getStreamnag());
			callableStatement.setString(8, cs.getStreamimm());
			callableStatement.setString(9, cs.getTwsHostname());
			callableStatement.setString(10, cs.getTwsPort());
			callableStatement.setString(11, cs.getTwsProtocol());
			callableStatement.setString(12, cs.getTwsProxy());
			callableStatement.setString(13, cs.getTwsProxyPort());
			callableStatement.setString(14, cs.getTwsTimeout());
			
			// One execute call sends all fourteen values; no result set is read.
			callableStatement.execute();
		}
		catch(SQLException x)
		{
			throw new DAOSysException("SQLException durante l'aggiornamento dello schedulatore per l'utente " + cs.toString(), x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMER_SCHEDULER_UPDATE), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
}
