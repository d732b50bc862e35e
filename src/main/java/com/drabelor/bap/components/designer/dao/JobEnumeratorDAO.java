/*
 * Wraps five stored procedures, named by the constants below and resolved in the configured schema
 * through MetaProcedure, to delete, insert, list, select and update job enumerators. Every method
 * follows one pattern: prepare the call, bind string arguments by position, execute, map any
 * result rows or out parameter, then close the statement, result set and connection in finally.
 * SQLException becomes DAOSysException, and ProcedureReflectorException becomes
 * DesignerDAOException carrying the schema and procedure name. Rows read back become JobEnumerator
 * objects with a ResourceLock stored under the "lock" attribute.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorException;
import com.drabelor.bap.components.designer.model.JobEnumerator;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.sql.DataSource;

public class JobEnumeratorDAO extends DAOSupport {

	/**
	 * Procedure names looked up in the schema given to the constructor; changing one changes which
	 * stored procedure the matching method calls.
	 */
	public static final String ENUMERATOR_DELETE = "BPJENSP_DEL";
	public static final String ENUMERATOR_SELECT = "BPJENSP_SEL";
	public static final String ENUMERATOR_INSERT = "BPJENSP_INS";
	public static final String ENUMERATOR_UPDATE = "BPJENSP_UPD";
	public static final String ENUMERATOR_LIST = "BPJENSP_LST";
	
	public JobEnumeratorDAO(DataSource datasource, String schema) {
		super(datasource, schema);
	}
	
	/**
	 * Removes the enumerator identified by job name and key, with copenome as the third argument;
	 * nothing is read back, so only an SQLException signals that the call failed.
	 */
	public void delete(	String jobName, 
				String key,
				String copenome)	throws DesignerDAOException, 
													DAOSysException {
		CallableStatement cs = null;
		
		try {
			cs = MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), JobEnumeratorDAO.ENUMERATOR_DELETE);
			cs.setString(1, jobName);
			cs.setString(2, key);
			cs.setString(3, copenome);
			cs.execute();
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione enumeratore " +
										"jobName="+jobName + ", key=" + key);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + 
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorDAO.ENUMERATOR_DELETE), x);
		}
		finally {
		 // Cleanup runs on success and on every exception path, closing the statement before the
		 // connection.
		 DAOHelper.closeIgnoringException(cs);
		 DAOHelper.closeIgnoringException(this.getConnection());
		}
	}
	
	/**
	 * Binds job name, key, description and the copenome attribute as inputs, then reads an integer
	 * status from out parameter 5.
	 */
	public void insert(JobEnumerator enumerator) throws DesignerDAOException, 
																		 DAOSysException, 
																		 DuplicateEnumeratorException {
		CallableStatement cs = null;
		
		try {
			cs = MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), JobEnumeratorDAO.ENUMERATOR_INSERT);
			cs.setString(1, enumerator.getJobName());
			cs.setString(2, enumerator.getKey());
			cs.setString(3, enumerator.getDescription());
			// The copenome attribute must hold a String or null, otherwise the cast throws
			// ClassCastException.
			cs.setString(4, (String)enumerator.getAttribute("copenome"));
			cs.registerOutParameter(5, Types.INTEGER);
			cs.execute();
			// The status can only be read after execute; -803 becomes
			// DuplicateEnumeratorException, and any other value is accepted as success without
			// further checks.
			final int returnCode = cs.getInt(5);
			if(returnCode == -803) {
				throw new DuplicateEnumeratorException("Enumeratore "+
						enumerator.getJobName()+"."+enumerator.getKey()+" duplicato");
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento dell'enumeratore "
					+ enumerator.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorDAO.ENUMERATOR_INSERT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(this.getConnection());
		}
	}
	
	/**
	 * Returns every enumerator of the job for the given copenome; an empty result yields an empty
	 * list, never null.
	 */
	public ArrayList<JobEnumerator> list(String jobName, String copenome) throws DesignerDAOException,
																				 												DAOSysException {
		ArrayList<JobEnumerator> enumeratorList = new ArrayList<JobEnumerator>();
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
			cs = MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), JobEnumeratorDAO.ENUMERATOR_LIST);
			cs.setString(1, jobName);
			cs.setString(2, copenome);
			cs.execute();
			rs = cs.getResultSet();
			// The if/do-while pair consumes the first row in the test and the rest in the loop, so
			// no row is skipped or read twice.
			if(rs.next()) {
				String enumeratorKey = null;
				String desc = null;
				String lockType = null;
				String copeLock = null;
				String jobLock = null;
				String notes = null;
				do {
					// Column 1 is not read, because the job name of each element comes from the
					// argument; columns 2 to 7 are key, description, lock type, copeLock, jobLock
					// and notes.
					enumeratorKey = rs.getString(2);
					desc = rs.getString(3);
					lockType = rs.getString(4);
					copeLock = rs.getString(5);
					jobLock = rs.getString(6);
					notes = rs.getString(7);
					ResourceLock lock = new ResourceLock(lockType, copeLock, jobLock, notes);
					JobEnumerator enumerator = new JobEnumerator(jobName, enumeratorKey, desc);
					// deletable is true only when column 4, the same value used as lock type, is
					// exactly "*"; a lock type of "*" gives true and any other text gives false.
					enumerator.setAttribute("deletable", rs.getString(4).equals("*"));
					enumerator.setAttribute("lock", lock);
					enumeratorList.add(enumerator);
				}
				while(rs.next());
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista " + 
					"enumeratori del job " + jobName, x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante " +
					"l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorDAO.ENUMERATOR_LIST), x);
		}
		finally {
			// Closes in reverse order of opening: result set, then statement, then connection.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(this.getConnection());
		}
		
		return enumeratorList;
	}
	
	/**
	 * Returns the enumerator matching job name, key and copenome, or null when the procedure
	 * returns no row; only the first row is used.
	 */
	public JobEnumerator select(String jobName, String enumeratorKey, String copenome) throws DesignerDAOException,
																					DAOSysException {
		JobEnumerator enumerator = null;
		CallableStatement cs = null;
		ResultSet rs = null;

		try {
			cs = MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), JobEnumeratorDAO.ENUMERATOR_SELECT);
			cs.setString(1, jobName);
			cs.setString(2, enumeratorKey);
			cs.setString(3, copenome);
			cs.execute();
			rs = cs.getResultSet();
			if(rs.next()) {
				// Column 2 is skipped because job name and key come from the arguments; columns 3
				// to 7 match those read by list, but no deletable attribute is set here.
				String desc = rs.getString(3);
				String lockType = rs.getString(4);
				String copeLock = rs.getString(5);
				String jobLock = rs.getString(6);
				String notes = rs.getString(7);
				ResourceLock lock = new ResourceLock(lockType, copeLock, jobLock, notes);
				enumerator = new JobEnumerator(jobName, enumeratorKey, desc);
				enumerator.setAttribute("lock", lock);
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la selezione enumeratore " + 
					jobName + "." + enumeratorKey, x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante " + 
					"l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorDAO.ENUMERATOR_SELECT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(this.getConnection());
		}
		
		return enumerator;
	}
	
	/**
	 * Same input binding as insert, but no status is read, so only an SQLException signals
	 * failure.
	 */
	public void update(JobEnumerator enumerator) throws DesignerDAOException, DAOSysException {
		CallableStatement cs = null;
		
		try {
			cs = MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), JobEnumeratorDAO.ENUMERATOR_UPDATE);
			cs.setString(1, enumerator.getJobName());
			cs.setString(2, enumerator.getKey());
			cs.setString(3, enumerator.getDescription());
			cs.setString(4, (String)enumerator.getAttribute("copenome"));
			cs.execute();
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento " +
					"dell'enumeratore " + enumerator.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorDAO.ENUMERATOR_UPDATE), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(this.getConnection());
		}
	}
}
