/*
 * Reads and writes step condition codes by calling five stored procedures, one per operation, in
 * the schema given to the constructor. Each method prepares its procedure through MetaProcedure,
 * binds its inputs by position as strings and executes it. The two reads then map result-set
 * columns into StepConditionCode objects, with a ResourceLock stored under the "lock" attribute.
 * SQL errors become DAOSysException, and failures to prepare a procedure become
 * DesignerDAOException naming the schema and procedure. Each method closes its statement, any
 * result set and the connection before it returns, and the class keeps no state between calls.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.bap.components.designer.model.StepConditionCode;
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

public class StepConditionCodeDAOImpl extends DAOSupport implements StepConditionCodeDAO {

	/**
	 * Procedure names that MetaProcedure.prepareCall resolves against getSchema(); changing one
	 * changes which stored procedure the matching method runs.
	 */
	public static final String CONDITIONCODE_DELETE = "BPSTCSP_DEL";

	public static final String CONDITIONCODE_INSERT = "BPSTCSP_INS";

	public static final String CONDITIONCODE_UPDATE = "BPSTCSP_UPD";

	public static final String CONDITIONCODE_SELECT = "BPSTCSP_SEL";

	public static final String CONDITIONCODE_LIST = "BPSTCSP_LST";

	private static final long serialVersionUID = 1L;

	/**
	 * Both constructors only forward to DAOSupport, which supplies getConnection() and getSchema()
	 * to every method below.
	 */
	public StepConditionCodeDAOImpl(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	public StepConditionCodeDAOImpl(Properties config, String schema) {
		super(config, schema);
	}

	@Override
	public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException {

		CallableStatement callableStatement = null;

		try {

			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CONDITIONCODE_DELETE);
			// The six entries are read from the key by name, and their order (jobName, name, code,
			// oper, stepReference, copenome) must match the procedure's parameter order.
			callableStatement.setString(1, key.getString("jobName"));
			callableStatement.setString(2, key.getString("name"));
			callableStatement.setString(3, key.getString("code"));
			callableStatement.setString(4, key.getString("oper"));
			callableStatement.setString(5, key.getString("stepReference"));
			callableStatement.setString(6, key.getString("copenome"));
			callableStatement.execute();

		} catch (SQLException x) {
			// The key's text is added to the message so the failing row can be found, and the
			// SQLException is kept as the cause.
			throw new DAOSysException("SQLException durante la cancellazione step condition code " + key.toString(), x);

		} catch (ProcedureReflectorException x) {
			// Raised when the procedure cannot be prepared, so no SQL has run yet;
			// formatStoredInfo puts schema and procedure name in the message.
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CONDITIONCODE_DELETE), x);

		} finally {
			// Runs on success and on failure alike, releasing the statement before the connection.
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}

	}

	@Override
	public void insert(StepConditionCode stepConditionCode) throws DesignerDAOException, DAOSysException {

		CallableStatement callableStatement = null;

		try {

			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CONDITIONCODE_INSERT);

			callableStatement.setString(1, stepConditionCode.getJobName());
			// Values come from the model rather than a key; position 2 takes getStepJobName(), in
			// the slot that the "name" key entry fills in delete and select.
			callableStatement.setString(2, stepConditionCode.getStepJobName());
			callableStatement.setString(3, stepConditionCode.getCode());
			callableStatement.setString(4, stepConditionCode.getOper());
			callableStatement.setString(5, stepConditionCode.getStepReference());
			// copenome is a generic attribute rather than a model property, so a non-String value
			// stored under that name raises ClassCastException here, before the procedure is
			// called.
			callableStatement.setString(6, (String) stepConditionCode.getAttribute("copenome"));

			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento dello step condition code " + stepConditionCode.toString(), x);

		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CONDITIONCODE_INSERT), x);

		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}

	}

	@Override
	public ArrayList<StepConditionCode> list(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
		// Created before the query, so a result with no rows returns an empty list rather than
		// null.
		ArrayList<StepConditionCode> list = new ArrayList<StepConditionCode>();
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;

		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CONDITIONCODE_LIST);
			callableStatement.setString(1, key.getString("jobName"));
			// The list filter has three inputs, and this one is read from the key as stepName, not
			// the name entry that select and delete use.
			callableStatement.setString(2, key.getString("stepName"));
			callableStatement.setString(3, key.getString("copenome"));
			callableStatement.execute();

			// Reads the first result that execute() produced.
			resultSet = callableStatement.getResultSet();

			// The if test reads the first row and the do-while reads each later row at the loop
			// end, so each row is mapped once and an empty result skips the body.
			if (resultSet.next()) {
				do {
					String jobName = resultSet.getString(1);
					String stepJobName = resultSet.getString(2);
					String code = resultSet.getString(3);
					String oper = resultSet.getString(4);
					String stepReference = resultSet.getString(5);
					String complete = resultSet.getString(6);
					String lockType = resultSet.getString(7);
					String user = resultSet.getString(8);
					String project = resultSet.getString(9);
					String notes = resultSet.getString(10);
					// Column 6 appears only in the list result; exactly "*" gives true, and any
					// other text, such as "" or " *", gives false.
					boolean flag = complete.equals("*");

					// Columns 7 to 10 form the lock; in select the same lock fields are one column
					// earlier, at 6 to 9, because that result has no complete column.
					ResourceLock resourceLock = new ResourceLock(lockType, user, project, notes);
					StepConditionCode stepConditionCode = new StepConditionCode(jobName, stepJobName, code, oper, stepReference);
					// complete and lock are held as generic attributes, so callers read them by
					// these names and cast them.
					stepConditionCode.setAttribute("complete", flag);
					stepConditionCode.setAttribute("lock", resourceLock);
					list.add(stepConditionCode);

				}

				while (resultSet.next());
			}

		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista dei step Condition code " + key.toString(), x);

		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CONDITIONCODE_LIST), x);

		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}

		return list;
	}

	@Override
	public StepConditionCode select(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
		// Stays null when the procedure returns no row, so a missing key gives null, not an
		// exception.
		StepConditionCode stepConditionCode = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;

		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CONDITIONCODE_SELECT);
			// Same six key entries, in the same order, as delete.
			callableStatement.setString(1, key.getString("jobName"));
			callableStatement.setString(2, key.getString("name"));
			callableStatement.setString(3, key.getString("code"));
			callableStatement.setString(4, key.getString("oper"));
			callableStatement.setString(5, key.getString("stepReference"));
			callableStatement.setString(6, key.getString("copenome"));
			callableStatement.execute();

			resultSet = callableStatement.getResultSet();

			// Only the first row is mapped, and any later rows are ignored.
			if (resultSet.next()) {
				String jobName = resultSet.getString(1);
				String stepJobName = resultSet.getString(2);
				String code = resultSet.getString(3);
				String oper = resultSet.getString(4);
				String stepReference = resultSet.getString(5);
				String lockType = resultSet.getString(6);
				String user = resultSet.getString(7);
				String project = resultSet.getString(8);
				String notes = resultSet.getString(9);

				ResourceLock resourceLock = new ResourceLock(lockType, user, project, notes);
				stepConditionCode = new StepConditionCode(jobName, stepJobName, code, oper, stepReference);
				// Unlike list, select sets no complete attribute.
				stepConditionCode.setAttribute("lock", resourceLock);
			}

		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la selezione dello step condition code " + key.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CONDITIONCODE_SELECT), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}

		return stepConditionCode;
	}

	@Override
	public void update(StepConditionCode stepConditionCode) throws DesignerDAOException, DAOSysException {

		CallableStatement callableStatement = null;
		try {

			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CONDITIONCODE_UPDATE);

			// Binds the same six values in the same order as insert; on the Java side the only
			// difference is the procedure called.
			callableStatement.setString(1, stepConditionCode.getJobName());
			callableStatement.setString(2, stepConditionCode.getStepJobName());
			callableStatement.setString(3, stepConditionCode.getCode());
			callableStatement.setString(4, stepConditionCode.getOper());
			callableStatement.setString(5, stepConditionCode.getStepReference());
			callableStatement.setString(6, (String) stepConditionCode.getAttribute("copenome"));

			callableStatement.execute();

		} catch (SQLException x) {
			// The message carries the model's toString() rather than a key, since update receives
			// no key.
			throw new DAOSysException("SQLException durante l'aggiornamento step condition code " + stepConditionCode.toString(), x);

		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CONDITIONCODE_UPDATE), x);

		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}

	}

}
