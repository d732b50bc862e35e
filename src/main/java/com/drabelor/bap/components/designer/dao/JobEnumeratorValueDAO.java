/*
 * Provides insert, select, update, delete and two list operations over job enumerator values by
 * calling six stored procedures named by the constants below, resolved in the schema through
 * MetaProcedure. Each method obtains one connection, binds string arguments by position, executes,
 * maps rows or an out parameter, and closes result set, statement and that same connection in
 * finally. Delete and select take a BapCompositeKey whose jobName, key, value and copenome entries
 * become arguments 1 to 4. listEnuJob reshapes all values of a job into option lists keyed by
 * enumerator key, each led by an empty placeholder option.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorValueException;
import com.drabelor.bap.components.designer.model.JobEnumeratorValue;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;
import com.drabelor.j2ee5.maf.taglibs.OptionData;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.DataSource;

public class JobEnumeratorValueDAO extends DAOSupportExtended {

	public static final String ENUMERATORVALUE_DELETE = "BPJEVSP_DEL";
	public static final String ENUMERATORVALUE_INSERT = "BPJEVSP_INS";
	public static final String ENUMERATORVALUE_UPDATE = "BPJEVSP_UPD";
	public static final String ENUMERATORVALUE_SELECT = "BPJEVSP_SEL";
	public static final String ENUMERATORVALUE_LIST = "BPJEVSP_LST";
	/**
	 * Used by listEnuJob; unlike the other procedures it takes only the job name as argument.
	 */
	public static final String ENUMERATORVALUE_LISTFORJOB = "BPJEVSP_LST_ALLFORJOB";

	/**
	 * 
	 * costruttore
	 */
	public JobEnumeratorValueDAO(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	/**
	 * Removes a single value, reading arguments 1 to 4 from the jobName, key, value and copenome
	 * entries of the composite key.
	 */
	public void delete(BapCompositeKey key)	throws DesignerDAOException, 
																					DAOSysException {
		Connection con = null;
		CallableStatement cs = null;
		
		try {
			// The connection is held in a local so the finally block closes the same connection
			// that prepared the call.
			con = this.getConnection();
			cs = MetaProcedure.prepareCall(con, this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_DELETE);
			cs.setString(1, key.getString("jobName"));
			cs.setString(2, key.getString("key"));
			cs.setString(3, key.getString("value"));
			cs.setString(4, key.getString("copenome"));
			cs.execute();
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione valori " +
										"enumeratori " + key.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + 
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_DELETE), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(con);
		}
	}
	
	/**
	 * Like the enumerator insert but with the value as third argument; integer out parameter 6 is
	 * read after execute, -803 raises DuplicateEnumeratorValueException naming job.key.value, and
	 * any other status is accepted.
	 */
	public void insert(JobEnumeratorValue enumeratorValue) throws DesignerDAOException,
																														 DAOSysException,
																														 DuplicateEnumeratorValueException
																														 {
		Connection con = null;
		CallableStatement cs = null;
		
		try {
			con = this.getConnection();
			cs = MetaProcedure.prepareCall(con, this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_INSERT);
			cs.setString(1, enumeratorValue.getJobName());
			cs.setString(2, enumeratorValue.getKey());
			cs.setString(3, enumeratorValue.getValue());
			cs.setString(4, enumeratorValue.getDescription());
			// The copenome attribute must hold a String or null, otherwise the cast throws
			// ClassCastException.
			cs.setString(5, (String)enumeratorValue.getAttribute("copenome"));
			cs.registerOutParameter(6, Types.INTEGER);
			cs.execute();
			final int returnCode = cs.getInt(6);
			if(returnCode == -803) {
				throw new DuplicateEnumeratorValueException("Valore enumeratore "+
						enumeratorValue.getJobName()+"."+enumeratorValue.getKey()+
						"."+enumeratorValue.getValue()+" duplicato");
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento valori enumeratori "
					+ enumeratorValue.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_INSERT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(con);
		}
	}
	
	/**
	 * Returns the values of one enumerator, each with a ResourceLock under "lock"; no rows give an
	 * empty list, never null.
	 */
	public ArrayList<JobEnumeratorValue> list(String jobName, String enumeratorKey, String copenome) throws DesignerDAOException,
																										 												DAOSysException {
		Connection con = null;
		ArrayList<JobEnumeratorValue> enumeratorValueList = new ArrayList<JobEnumeratorValue>();
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
			con = this.getConnection();
			cs = MetaProcedure.prepareCall(con, this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_LIST);
			cs.setString(1, jobName);
			cs.setString(2, enumeratorKey);
			cs.setString(3, copenome);
			cs.execute();
			rs = cs.getResultSet();
			if(rs.next()) {
				String enuValue = null;
				String desc = null;
				String lockType = null;
				String copeLock = null;
				String jobLock = null;
				String notes = null;
				do {
					// Columns 1 and 2 are not read, because job name and key come from the
					// arguments; columns 3 to 8 are value, description, lock type, copeLock,
					// jobLock and notes.
					enuValue = rs.getString(3);
					desc = rs.getString(4);
					lockType = rs.getString(5);
					copeLock = rs.getString(6);					
					jobLock = rs.getString(7);
					notes = rs.getString(8);
					ResourceLock aLock = new ResourceLock(lockType,copeLock,jobLock,notes);
					JobEnumeratorValue enumeratorValue = new JobEnumeratorValue(jobName, enumeratorKey, enuValue, desc);
					enumeratorValue.setAttribute("lock", aLock);
					enumeratorValueList.add(enumeratorValue);
				}
				while(rs.next());
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista " + 
					"valori enumeratori "+jobName+"."+ enumeratorKey, x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + 
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_LIST), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(con);
		}
		
		return enumeratorValueList;
	}
	
	/**
	 *
	 * ritorna tutti i valori di enumeratori associati ad un job
	 *
	 */
	public HashMap<String,ArrayList<OptionData>> listEnuJob(String jobName) throws DesignerDAOException, 
																					DAOSysException {
		// When the procedure returns no rows the map is returned empty, with no placeholder-only
		// lists.
		Connection con = null;
		HashMap<String,ArrayList<OptionData>> enuValueJobList = new HashMap<String,ArrayList<OptionData>>();
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
			con = this.getConnection();
			cs = MetaProcedure.prepareCall(con, this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_LISTFORJOB);
			cs.setString(1, jobName);
			cs.execute();
			rs = cs.getResultSet();
			if(rs.next()) {
				// keyOld starts as the first row's key, so the first row does not close an empty
				// group; the value and description read here are overwritten inside the loop
				// before use.
				String keyOld = rs.getString(2);
				String value = rs.getString(3);
				String description = rs.getString(4);
				
				ArrayList<OptionData> enumeratorValueList = new ArrayList<OptionData>();
				// Each group begins with an option whose value is empty and whose label is
				// "-nessuna selezione-", so every list offers an empty choice before the real
				// values.
				enumeratorValueList.add(new OptionData("", "-nessuna selezione-"));
				do {
					String key = rs.getString(2);
					value = rs.getString(3);
					description = rs.getString(4);
					
					// A key change closes the previous group: its list is stored under the old key
					// and a fresh list with a new placeholder is started. Grouping relies on rows
					// arriving ordered by key; if a key reappears later, put replaces its earlier
					// list. Example: rows (A,1,x), (A,2,y), (B,3,z) give A mapped to [placeholder,
					// "(1) x", "(2) y"] and B mapped to [placeholder, "(3) z"].
					if (!key.equals(keyOld)) {
						enuValueJobList.put(keyOld, enumeratorValueList);
						enumeratorValueList = new ArrayList<OptionData>();
						enumeratorValueList.add(new OptionData("", "-nessuna selezione-"));
						keyOld = key;
					}				
					
					// The label puts the value in parentheses before its description, while the
					// option value stays the bare value.
					enumeratorValueList.add(new OptionData(value, "("+value+") "+description));
					
				}
				while(rs.next());

				// The last group is never closed inside the loop, so it is stored here after the
				// final row.
				enuValueJobList.put(keyOld, enumeratorValueList);
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista " + 
					"valori enumeratori " + jobName, x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + 
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_LISTFORJOB), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(con);
		}
		
		return enuValueJobList;
	}
	
	/**
	 * Returns the value matching the composite key, or null when no row comes back; unlike list,
	 * job name, key and value are read from columns 1 to 3 of the row rather than taken from the
	 * arguments, and only the first row is used.
	 */
	public JobEnumeratorValue select(BapCompositeKey key)	throws DesignerDAOException, 
																												DAOSysException {
		Connection con = null;
		JobEnumeratorValue enumeratorValue = null;
		CallableStatement cs = null;
		ResultSet rs = null;

		try {
			con = this.getConnection();
			cs = MetaProcedure.prepareCall(con, this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_SELECT);
			cs.setString(1, key.getString("jobName"));
			cs.setString(2, key.getString("key"));
			cs.setString(3, key.getString("value"));
			cs.setString(4, key.getString("copenome"));
			cs.execute();
			rs = cs.getResultSet();
			if(rs.next()) {
				String jobName = rs.getString(1);
				String enumeratorKey = rs.getString(2);
				String enuValue = rs.getString(3);
				String desc = rs.getString(4);
				String lockType = rs.getString(5);
				String copeLock = rs.getString(6);
				String JobLock = rs.getString(7);
				String notes = rs.getString(8);
				ResourceLock aLock = new ResourceLock(lockType,copeLock,JobLock, notes);				
				enumeratorValue = new JobEnumeratorValue(jobName, enumeratorKey, enuValue, desc);
				enumeratorValue.setAttribute("lock", aLock);
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la selezione valore " +
					"enumeratore " + key.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_SELECT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(con);
		}
		
		return enumeratorValue;
	}
	
	/**
	 * Binds the same five inputs as insert without an out parameter, so only an SQLException
	 * signals failure.
	 */
	public void update(JobEnumeratorValue enumeratorValue) throws DesignerDAOException, DAOSysException {
		Connection con = null;
		CallableStatement cs = null;
		
		try {
			con = this.getConnection();
			cs = MetaProcedure.prepareCall(con, this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_UPDATE);
			cs.setString(1, enumeratorValue.getJobName());
			cs.setString(2, enumeratorValue.getKey());
			cs.setString(3, enumeratorValue.getValue());
			cs.setString(4, enumeratorValue.getDescription());
			cs.setString(5, (String)enumeratorValue.getAttribute("copenome"));
			cs.execute();
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento valori " +
					"enumeratori" + enumeratorValue.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
					BapDAOUtils.formatStoredInfo(this.getSchema(), JobEnumeratorValueDAO.ENUMERATORVALUE_UPDATE), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(con);
		}
	}
}
