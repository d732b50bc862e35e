/*
 * Reads and writes queue-job rows through stored procedures in the configured schema, one
 * procedure per operation. Each public method takes a connection from the data source, has
 * MetaProcedure prepare the call by procedure name, binds positional parameters, executes, and
 * reads back either an out parameter or a result set. No state is shared between calls beyond the
 * data source and schema given to the constructor, so the methods can be called in any order. SQL
 * failures become DAOSysException, failures preparing the procedure become ManagerDAOException,
 * and a finally block closes whatever was opened.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.DuplicateQueueJobException;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.QueueJob;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import javax.sql.DataSource;

public class QueueJobDAO extends DAOSupportExtended {

	/**
	 * Procedure names that MetaProcedure resolves under getSchema(); each is used by exactly one
	 * method below.
	 */
	public static final String QUJ_DELETE = "BPQUJSP_DEL";
	public static final String QUJ_INSERT = "BPQUJSP_INS";
	public static final String QUJ_CLEAR = "BPQUJSP_CLEAR";
	public static final String QUJ_SELECT = "BPQUJSP_SEL";
	public static final String QUJ_LIST = "BPQUJSP_LST";

	public QueueJobDAO(DataSource datasource, String schema)
	{
		super(datasource, schema);
	}

	/**
	 * Removes the queue job addressed by customer key and job name, bound as parameters 1 and 2;
	 * nothing is read back, so the method does not report whether a row matched.
	 */
	public void delete(String customerKey, String jobName)
			throws ManagerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		Connection connection = null;
		try {
			// The connection is kept in a local so that the finally block closes the same
			// connection that was used for the call.
			connection = getConnection();
			callableStatement = MetaProcedure.prepareCall(connection, getSchema(), QUJ_DELETE);
			callableStatement.setString(1, customerKey);
			callableStatement.setString(2, jobName);
			callableStatement.execute();
		} catch (SQLException x) {
			// The message shows the key as customerKey.jobName, for example [key=C01.JOBA].
			throw new DAOSysException(
					new StringBuilder("SQLException durante la cancellazione della coda job  [key=").append(customerKey).append(".").append(jobName).append("]").toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), QUJ_DELETE)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * Adds a queue job from its customer key, job name, copenome and type, bound as parameters 1
	 * to 4; the timestamp held by QueueJob is not sent. Parameter 5 is an integer out value that
	 * the procedure sets as a return code.
	 */
	public void insert(QueueJob queueJob)
			throws ManagerDAOException, DAOSysException, DuplicateQueueJobException {
		CallableStatement callableStatement = null;
		Connection connection = null;
		try {
			connection = getConnection();
			callableStatement = MetaProcedure.prepareCall(connection, getSchema(), QUJ_INSERT);
			callableStatement.setString(1, queueJob.getCustomerKey());
			callableStatement.setString(2, queueJob.getJobName());
			callableStatement.setString(3, queueJob.getCopenome());
			callableStatement.setString(4, queueJob.getType());
			callableStatement.registerOutParameter(5,Types.INTEGER);
			callableStatement.execute();
			int returnCode = callableStatement.getInt(5);
			// Only a return code of -803 is turned into DuplicateQueueJobException; any other code
			// is treated as success. The exception is thrown inside the try, so finally still
			// closes the statement and the connection.
			if (returnCode == -803)
				throw new DuplicateQueueJobException(new StringBuilder("Coda '").append(queueJob.getKey()).append("'").append(" duplicata").toString());
		} catch (SQLException x) {
			throw new DAOSysException(new StringBuilder("SQLException durante l'inserimento della coda ").append(queueJob).toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), QUJ_INSERT)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * Returns one QueueJob for each row the list procedure yields, in result-set order; with no
	 * rows it returns an empty list, never null.
	 */
	public ArrayList<QueueJob> list()
			throws ManagerDAOException, DAOSysException {
		ArrayList<QueueJob> queueJobList = new ArrayList<>();
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;
		try {
			connection = getConnection();
			callableStatement = MetaProcedure
					.prepareCall(connection, getSchema(), QUJ_LIST);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// The if followed by do-while reads rows the same way a plain while loop would: next()
			// is called once before each row is read.
			if (resultSet.next())
				do {
					// Columns 1 to 5 map by position to customer key, job name, copenome, type and
					// timestamp, which is the argument order of the QueueJob constructor.
					String customerKey = resultSet.getString(1);
					String jobName = resultSet.getString(2);
					String copenome = resultSet.getString(3);
					String type = resultSet.getString(4);
					Timestamp timestamp = resultSet.getTimestamp(5);
					queueJobList.add(new QueueJob(customerKey, jobName, copenome, type, timestamp));
				} while (resultSet.next());
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista delle code job ", x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), QUJ_LIST)).toString(), x);
		} finally {
			// Objects are closed in the reverse of the order they were opened: result set, then
			// statement, then connection.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		return queueJobList;
	}

	/**
	 * Looks up one queue job by customer key and job name. Returns null when the procedure yields
	 * no row, and reads only the first row if it yields several.
	 */
	public QueueJob select(String customerKey, String jobName)
			throws ManagerDAOException, DAOSysException {
		QueueJob queueJob = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;
		try {
			connection = getConnection();
			callableStatement = MetaProcedure.prepareCall(connection, getSchema(), QUJ_SELECT);
			callableStatement.setString(1, customerKey);
			callableStatement.setString(2, jobName);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			if (resultSet.next()) {
				// Columns 1 and 2 are not read; the returned object takes its customer key and job
				// name from the method arguments.
				String copenome = resultSet.getString(3);
				String type = resultSet.getString(4);
				Timestamp timestamp = resultSet.getTimestamp(5);
				queueJob = new QueueJob(customerKey, jobName, copenome, type, timestamp);
			}
		} catch (SQLException x) {
			throw new DAOSysException(
					new StringBuilder("SQLException durante la selezione della coda [key=").append(customerKey).append(".").append(jobName).append("]").toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), QUJ_SELECT)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		return queueJob;
	}

	/**
	 * Runs the clear procedure, which takes no input, and returns the integer it writes to out
	 * parameter 1. The initial 0 is never returned, because any failure throws instead.
	 */
	public int clear()
			throws ManagerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		Connection connection = null;
		int records = 0;
		try {
			connection = getConnection();
			callableStatement = MetaProcedure.prepareCall(connection, getSchema(), QUJ_CLEAR);
			callableStatement.registerOutParameter(1,Types.INTEGER);
			callableStatement.execute();
			records = callableStatement.getInt(1);
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione della coda job ", x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), QUJ_CLEAR)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		return records;
	}

}
