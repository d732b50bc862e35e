/*
 * Reads and writes enumerator values, each a key, a value and a description, by calling one named
 * stored procedure per operation through MetaProcedure.prepareCall. Every method takes the same
 * path: get a connection from the superclass, prepare the call in the configured schema, bind
 * parameters by position, execute, map result rows or output parameters into model objects, and
 * close result set, statement and connection in finally. list returns a Page filled from output
 * parameters, and listEnuJob groups a job's rows into option lists keyed by enumerator.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorValueException;
import com.drabelor.bap.components.designer.model.EnumeratorValue;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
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
import java.util.Properties;

import javax.sql.DataSource;

public class EnumeratorValueDAOImpl extends DAOSupportExtended implements EnumeratorValueDAO {

	public static final String ENUMERATORVALUE_DELETE = "BPVENSP_DEL";
	public static final String ENUMERATORVALUE_INSERT = "BPVENSP_INS";
	public static final String ENUMERATORVALUE_UPDATE = "BPVENSP_UPD";
	public static final String ENUMERATORVALUE_SELECT = "BPVENSP_SEL";
	public static final String ENUMERATORVALUE_LIST = "BPVENSP_LST";
	public static final String ENUMERATORVALUE_LISTFORJOB = "BPVENSP_LST_ALLFORJOB";

	private static final long serialVersionUID = 1L;



	/**
	 * Crea l'oggetto DAO utilizzando il DataSource passato in ingresso.
	 * 
	 * @param dataSource  di quale fare il lookup ed usare per ottenere una connessione ad un db
	 * @param schema		    lo schema da usare
	 */
	public EnumeratorValueDAOImpl(DataSource dataSource, String schema) {
		super(dataSource, schema);
	}

	/**
	 * Crea l'oggetto DAO utilizzando la Properties passata in ingresso.
	 * 
	 * @param config				Properties
	 * @param schema				String, lo schema da usare
	 */
	public EnumeratorValueDAOImpl(Properties config, String schema) {
		super(config, schema);
	}



	/**
	 * @param pk
	 * @throws DesignerDAOException, DAOSysException
	 */
	public void delete(BapCompositeKey pk) throws DesignerDAOException, DAOSysException {
		Connection  connection  = null;
		CallableStatement cs = null;
		
		try {
			// Each call opens its own connection and statement and closes them before returning,
			// so an instance holds no open resources between calls.
			connection = getConnection();
			cs = MetaProcedure.prepareCall(connection, getSchema(), ENUMERATORVALUE_DELETE);
			// Binding order is the procedure's: enumerator name, then value, read from the
			// composite key under exactly these key names.
			cs.setString(1, pk.getString("enumeratorName"));
			cs.setString(2, pk.getString("value"));
			cs.execute();
		} catch (SQLException x) {
			// SQL failures become DAOSysException and procedure lookup failures become
			// DesignerDAOException; every method in this class repeats this mapping.
			throw new DAOSysException("SQLException durante la cancellazione valori enumeratori " + pk.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), ENUMERATORVALUE_DELETE), x);
		} finally {
			// The statement is closed before its connection, and both closes run even when the
			// call failed.
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * @param enumeratorValue
	 * @throws DesignerDAOException, DAOSysException, DuplicateEnumeratorValueException
	 */
	public void insert(EnumeratorValue enumeratorValue) throws DesignerDAOException, DAOSysException, DuplicateEnumeratorValueException {
		Connection  connection  = null;
		CallableStatement cs = null;
		
		try {
			connection = getConnection();
			cs = MetaProcedure.prepareCall(connection, getSchema(), ENUMERATORVALUE_INSERT);
			cs.setString(1, enumeratorValue.getEnumeratorKey());
			cs.setString(2, enumeratorValue.getValue());
			cs.setString(3, enumeratorValue.getDescription());
			// Position four is output only; the outcome code is read from it after execute.
			cs.registerOutParameter(4, Types.INTEGER);
			
			cs.execute();
			
			// Any code other than the one tested below is treated as success.
			int retValue = cs.getInt(4);
			// -803: valore gia' presente
			if (retValue == -803) {
				// This exception is neither SQLException nor ProcedureReflectorException, so it
				// passes both catches unchanged to the caller, while finally still closes
				// statement and connection.
				throw new DuplicateEnumeratorValueException("Valore enumeratore '" + enumeratorValue.getEnumeratorKey() + "'." + "'" +enumeratorValue.getValue()+ "' duplicato");
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento valori enumeratori "+ enumeratorValue.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), ENUMERATORVALUE_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * @param enumeratorName
	 * @param int
	 * @param int
	 * @throws DesignerDAOException, DAOSysException
	 */
	public Page<EnumeratorValue> list(String enumeratorName, int pageSize, int pageNumber) throws DesignerDAOException, DAOSysException {
		Connection  connection  = null;
		Page<EnumeratorValue> myPage = null;
		ArrayList<EnumeratorValue> valueList = null;
		CallableStatement cs = null; 
		ResultSet rs = null;
		
		try {
			connection = getConnection();
			cs = MetaProcedure.prepareCall(connection, getSchema(), ENUMERATORVALUE_LIST);
			cs.setString(1, enumeratorName);
			cs.setInt(2, pageSize);
			// Position three is both input and output: it sends the requested page and, once rows
			// exist, the page number reported back replaces the local pageNumber.
			cs.setInt(3, pageNumber);
			cs.registerOutParameter(3, Types.INTEGER);
			cs.setString(4, "");
			// Outputs five to eight carry first row, last row, total rows and total pages, copied
			// into the Page below in that order.
			cs.registerOutParameter(5, Types.INTEGER);
			cs.registerOutParameter(6, Types.INTEGER);
			cs.registerOutParameter(7, Types.INTEGER);
			cs.registerOutParameter(8, Types.INTEGER);
			
			cs.execute();
			rs = cs.getResultSet();
			
			// With no rows the shared Page.EMPTY_PAGE is returned, and none of the paging outputs
			// are read or set on it.
			if(!rs.next()){
				myPage = Page.EMPTY_PAGE;
			} else {
				// For example, if page 7 is requested and the procedure reports 3, the returned
				// Page has pageNumber 3.
				pageNumber = cs.getInt(3);
				valueList = new ArrayList<EnumeratorValue>();
				do {
					String enumeratorKey = rs.getString(1);
					String value = rs.getString(2);
					String description = rs.getString(3);
					valueList.add(new EnumeratorValue(enumeratorKey, value, description));
				} while(rs.next());	
				myPage = new Page<EnumeratorValue>(valueList);
				myPage.setPageSize(pageSize);
				myPage.setPageNumber(pageNumber);
				myPage.setFirstRow(cs.getInt(5));
				myPage.setLastRow(cs.getInt(6));
				myPage.setTotalRows(cs.getInt(7));
				myPage.setTotalPages(cs.getInt(8));
			}
		} catch (SQLException x) {
			// If the failure came after the output was read, pageNumber in this message is the
			// value the procedure returned.
			throw new DAOSysException("SQLException durante la richiesta della lista valori enumeratori " + BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), ENUMERATORVALUE_LIST), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(connection);
		}
		return myPage;
	}

		/**
	 * @param jobName
	 * @throws DesignerDAOException, DAOSysException
	 */
	public HashMap<String,ArrayList<OptionData>> listEnuJob(String jobName) throws DesignerDAOException, DAOSysException {
		Connection  connection  = null;
		// Created before the call, so a job with no rows yields an empty map rather than null.
		HashMap<String,ArrayList<OptionData>> valueJobList = new HashMap<String,ArrayList<OptionData>>();
		CallableStatement cs = null; 
		ResultSet rs = null;
		
		ArrayList<OptionData> valueList;
		String enumeratorKey;
		String enumeratorKeyOld;
		String value;
		String description;
		String title;

		try {
			connection = getConnection();
			cs = MetaProcedure.prepareCall(connection, getSchema(), ENUMERATORVALUE_LISTFORJOB);
			// A null jobName throws NullPointerException here, outside the mapped SQL errors.
			cs.setString(1, jobName.trim());
			cs.execute();
			rs = cs.getResultSet();
			
			// raggruppa i valori per enumeratore; ogni lista inizia con l'opzione vuota
			if(rs.next()){
				enumeratorKey = rs.getString(1);
				value = rs.getString(2);
				description = rs.getString(3);
				// enumeratorKeyOld holds the key of the group being filled; seeding it from the
				// first row keeps the loop's first pass from closing a group.
				enumeratorKeyOld = enumeratorKey;
				valueList = new ArrayList<OptionData>();
				valueList.add(new OptionData("", "-nessuna selezione-"));
				do {
					enumeratorKey = rs.getString(1);
					value = rs.getString(2);
					description = rs.getString(3);
					// A key change closes the previous group under its old key and starts a fresh
					// list. Only neighbouring rows are compared, so a key that reappears after
					// another key starts a new list that replaces its earlier one in the map.
					if (!enumeratorKey.equals(enumeratorKeyOld)) {
						valueJobList.put(enumeratorKeyOld, valueList);
						valueList = new ArrayList<OptionData>();
						valueList.add(new OptionData("", "-nessuna selezione-"));
						enumeratorKeyOld = enumeratorKey;
					}
					// For example, value A with description Alpha gives the label "(A) Alpha",
					// while the option's value stays A.
					title = "(" + value + ") " + description;
					valueList.add(new OptionData(value, title));
				} while(rs.next());	
				// The last group is never closed inside the loop, so it is stored here after the
				// final row.
				valueJobList.put(enumeratorKeyOld, valueList);
			} 
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista valori enumeratori ", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), ENUMERATORVALUE_LIST), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(connection);
		}
		return valueJobList;
	}

	/**
	 * @param enumeratorKey
	 * @throws DesignerDAOException, DAOSysException
	 */
	public EnumeratorValue select(BapCompositeKey enumeratorKey) throws DesignerDAOException, DAOSysException {
		Connection  connection  = null;
		EnumeratorValue enumeratorValue = null;
		CallableStatement cs = null; 
		ResultSet rs = null;
		String enumeratorKeyRiv;
		String value;
		String description;
		
		try {
			connection = getConnection();
			cs = MetaProcedure.prepareCall(connection, getSchema(), ENUMERATORVALUE_SELECT);
			// Key fields read here are "enumeratorKey" and "value".
			cs.setString(1, enumeratorKey.getString("enumeratorKey"));
			cs.setString(2, enumeratorKey.getString("value"));
			cs.execute();
			rs = cs.getResultSet();

			// Only the first row is read; with no row the method returns null instead of throwing.
			if(rs.next()){
				enumeratorKeyRiv = rs.getString(1);
				value = rs.getString(2);
				description = rs.getString(3);
				enumeratorValue = new EnumeratorValue(enumeratorKeyRiv, value, description);
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la selezione valore enumeratore "+ enumeratorKey.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), ENUMERATORVALUE_LIST), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(connection);
		}
		return enumeratorValue;
	}

	/**
	 * @param enumeratorValue
	 * @throws DesignerDAOException, DAOSysException
	 */
	public void update(EnumeratorValue enumeratorValue) throws DesignerDAOException, DAOSysException {
		Connection  connection  = null;
		CallableStatement cs = null;
		
		try {
			connection = getConnection();
			cs = MetaProcedure.prepareCall(connection, getSchema(), ENUMERATORVALUE_UPDATE);
			// Same three input positions as insert, but no output is registered, so nothing here
			// checks whether any row changed.
			cs.setString(1, enumeratorValue.getEnumeratorKey());
			cs.setString(2, enumeratorValue.getValue());
			cs.setString(3, enumeratorValue.getDescription());
			
			cs.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento valori enumeratori"+ enumeratorValue.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), ENUMERATORVALUE_UPDATE), x);
		} finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(connection);
		}
	}
}
