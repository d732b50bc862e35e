/*
 * Persists and reads history step records through named stored procedures, one per operation, each
 * prepared by MetaProcedure on the connection and schema inherited from DAOSupport. Every method
 * follows the same path: bind parameters by position, execute, map any rows into HistStep objects
 * or a Page, then close the result set, statement and connection in a finally block. SQLException
 * is rethrown as DAOSysException, while a failure to reflect the procedure becomes
 * HistoryDAOException naming schema and procedure. The key-based calls bind customerKey, jobName,
 * processJobId and stepName in that order.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistStep;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Stateless beyond the data source and schema held by DAOSupport, so each call opens and releases
 * its own statement and connection.
 */
public class HistStepDAOImpl extends DAOSupport implements HistStepDAO {
	/** codice seriale */
	private static final long serialVersionUID = 1L;
	/** nome stored per il delete */
	public static final String HISTORYSTEP_DELETE = "BPHSTSP_DEL";
	/** nome stored per inserimento */
	public static final String HISTORYSTEP_INSERT = "BPHSTSP_INS";
	/** nome stored per update */
	public static final String HISTORYSTEP_UPDATE = "BPHSTSP_UPD";
	/** nome stored per select */
	public static final String HISTORYSTEP_SELECT = "BPHSTSP_SEL";
	/** nome stored per la lista */
	public static final String HISTORYSTEP_LIST = "BPHJSTP_LST";

	/** Costruttore. */
	public HistStepDAOImpl(DataSource datasource, String schema) {
		// Uses an existing DataSource; schema qualifies every stored procedure name.
		super(datasource, schema);
	}

	/**
	 * Builds the connection source from configuration properties instead of a ready DataSource.
	 */
	public HistStepDAOImpl(Properties config, String schema) {
		super(config, schema);
	}

	@Override
	public void delete(BapCompositeKey key) throws HistoryDAOException,
			DAOSysException {
		CallableStatement callableStatement = null;
		try {
			// The procedure is resolved by name within the schema, so a missing or mismatched
			// procedure surfaces as ProcedureReflectorException rather than SQLException.
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTORYSTEP_DELETE);
			// The four key parts must be bound in the procedure's positional order; swapping them
			// would target a different step.
			callableStatement.setString(1, key.getString("customerKey"));
			callableStatement.setString(2, key.getString("jobName"));
			callableStatement.setString(3, key.getString("processJobId"));
			callableStatement.setString(4, key.getString("stepName"));
			callableStatement.execute();
		} catch (SQLException x) {
			// Database errors keep the key text in the message so the failing row can be
			// identified.
			throw new DAOSysException("SQLException durante la cancellazione StepDataDefinition" + key.toString(), x);
		} catch(ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(),HISTORYSTEP_DELETE), x);
		} finally {
			// Statement is closed before the connection; close errors are swallowed so they cannot
			// mask an exception thrown from the try block.
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	@Override
	public void insert(HistStep histStep) throws HistoryDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTORYSTEP_INSERT);
			// Insert and update bind the same six values in the same order: the four key parts
			// followed by program key and program description.
			callableStatement.setString(1, histStep.getCustomerkey());
			callableStatement.setString(2, histStep.getJobName());
			callableStatement.setString(3, histStep.getProcessJobId());
			callableStatement.setString(4, histStep.getStepName());
			callableStatement.setString(5, histStep.getProgramKey());
			callableStatement.setString(6, histStep.getProgramDescriprion());
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento step data definition" + histStep.toString(), x);
		} catch(ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(),HISTORYSTEP_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	@Override
	public Page list(String customerKey, String processJobId, int pageSize, int pageNumber) throws HistoryDAOException,DAOSysException 
	{
		Page histStepPage = null;
		ArrayList<Serializable> histStepList = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try 
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(),HISTORYSTEP_LIST);
			callableStatement.setString(1, customerKey);
			callableStatement.setString(2, processJobId);
			// Parameter 4 carries the requested page number in and is also registered as output,
			// so the procedure can return the page it actually served.
			callableStatement.setInt(3, pageSize);
			callableStatement.setInt(4, pageNumber);
			callableStatement.registerOutParameter(4,Types.INTEGER);
			// Outputs 5 to 8 are read back after the rows as first row, last row, total rows and
			// total pages.
			callableStatement.registerOutParameter(5, Types.INTEGER);
			callableStatement.registerOutParameter(6, Types.INTEGER);
			callableStatement.registerOutParameter(7, Types.INTEGER);
			callableStatement.registerOutParameter(8, Types.INTEGER);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// With no rows the shared EMPTY_PAGE is returned and no paging values are copied, so
			// callers get no counts in that case.
			if (!resultSet.next()) {
				histStepPage = Page.EMPTY_PAGE;
			} 
			else 
			{
				// Overwrites the argument with the page number reported by the procedure; from
				// here on the error message below also shows this value.
				pageNumber = callableStatement.getInt(4);
				histStepList = new ArrayList<Serializable>();
				// A do-while is used because the first row was already consumed by the emptiness
				// check above.
				do {
					String rowCustomerKey = resultSet.getString(1);
					String stepName = resultSet.getString(2);
					String programKey = resultSet.getString(3);
					Date initDate = resultSet.getDate(4);
					String initTime = resultSet.getString(5);
					Date endDate = resultSet.getDate(6);
					String endTime = resultSet.getString(7);
					String retCode = resultSet.getString(8);
					String order = resultSet.getString(9);
					String states= resultSet.getString(10);
					
					// The list rows carry no job name or program description, so those fields are
					// null and processJobId comes from the request rather than the row.
					HistStep item = new HistStep(rowCustomerKey, null, processJobId,
							stepName, programKey, null);
					// Timing, return code, order and state columns have no constructor fields and
					// travel as named attributes.
					item.setAttribute("iniDate", initDate);
					item.setAttribute("iniTime", initTime);
					item.setAttribute("endDate", endDate);
					item.setAttribute("endTime", endTime);
					item.setAttribute("retCode", retCode);
					item.setAttribute("order", order);
					item.setAttribute("states", states);
					histStepList.add(item);
				} while (resultSet.next());
				// For a request of pageSize 20 and page 2, the page gets size 20, the returned
				// page number, and the row and page counts from outputs 5 to 8.
				histStepPage = new Page(histStepList);
				histStepPage.setPageSize(pageSize);
				histStepPage.setPageNumber(pageNumber);
				histStepPage.setFirstRow(callableStatement.getInt(5));
				histStepPage.setLastRow(callableStatement.getInt(6));
				histStepPage.setTotalRows(callableStatement.getInt(7));
				histStepPage.setTotalPages(callableStatement.getInt(8));
			}
		} catch (SQLException x) {
			// The message reports the page request, not the customer or job, so those must be
			// taken from context when diagnosing.
			throw new DAOSysException("SQLException durante la richiesta della lista step del job "+ BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), HISTORYSTEP_LIST), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return histStepPage;
	}

	@Override
	public HistStep select(BapCompositeKey key) throws HistoryDAOException,DAOSysException {
		HistStep step = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(),	getSchema(), HISTORYSTEP_SELECT);
			callableStatement.setString(1, key.getString("customerKey"));
			callableStatement.setString(2, key.getString("jobName"));
			callableStatement.setString(3, key.getString("processJobId"));
			callableStatement.setString(4, key.getString("stepName"));
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// Only the first row is read; if none comes back the method returns null instead of
			// throwing.
			if (resultSet.next()) {
				String customerKey = resultSet.getString(1);
				String jobName = resultSet.getString(2);
				String processJobId = resultSet.getString(3);
				String stepName = resultSet.getString(4);
				String programKey = resultSet.getString(5);
				String programDescription = resultSet.getString(6);
				// All six fields come from the row, unlike list, which leaves job name and
				// description null.
				step = new HistStep(customerKey, jobName, processJobId,
						stepName, programKey, programDescription);
			}
		} catch (SQLException x) {
			// SQL failures during select are wrapped with the full key in the message.
			throw new DAOSysException("SQLException durante la selezione dell'utente [key="	+ key.toString() + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "	+ BapDAOUtils.formatStoredInfo(getSchema(),HISTORYSTEP_SELECT), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return step;
	}

	/**
	 * Matching on the four key parts is left to the stored procedure; no row count is checked, so
	 * an update that touches nothing raises no error here.
	 */
	@Override
	public void update(HistStep histStep) throws HistoryDAOException,
			DAOSysException {
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(),	getSchema(), HISTORYSTEP_UPDATE);
			callableStatement.setString(1, histStep.getCustomerkey());
			callableStatement.setString(2, histStep.getJobName());
			callableStatement.setString(3, histStep.getProcessJobId());
			callableStatement.setString(4, histStep.getStepName());
			callableStatement.setString(5, histStep.getProgramKey());
			callableStatement.setString(6, histStep.getProgramDescriprion());
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento Step Data Definition " + histStep.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), HISTORYSTEP_UPDATE), x);
		} finally {
			// Same close order as the other methods, ignoring close failures.
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
}
