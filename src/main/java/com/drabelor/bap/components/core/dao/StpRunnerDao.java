/*
 * Calls the stored procedure named by a step's runner, passing the worker key and job and step
 * identifiers, and copies its two out values onto the step's metadata. Auto-commit is turned off
 * first, so success commits and any failure rolls back and is rethrown as BapException. The
 * finally block restores auto-commit before closing the connection.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.procedure.reflection.MetaProcedure;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.DataSource;

/**
 * DAO calling a step's runner stored procedure inside an explicit transaction.
 */
public class StpRunnerDao extends CoreDao {

	/**
	 * Set once by the constructor and sent as the first in parameter of every runner call.
	 */
	private String workerKey;

	public StpRunnerDao(SubmitContext context, DataSource datasource, String schema, String workerKey) {
		super(context, datasource, schema);
		this.workerKey = workerKey;
	}

	/**
	 * Runs the step's runner procedure and stores its code and message on the step.
	 * 
	 * @param step {@linkplain Step}
	 * @throws BapException
	 */
	public void run(Step step) throws BapException {

		CallableStatement callStatement = null;
		// Kept null until opened so the catch and finally blocks can tell whether there is a
		// connection to roll back or close.
		Connection connection = null;
		try {

			// Establish your connection...
			connection = getWithRetry();

			// Prepare the callable statement WITH the meta procedure utility...
			callStatement = MetaProcedure.prepareCall(connection, getSchema(), step.getStepMetaData().getRunner());

			// Commit or rollback is done explicitly here
			setAutoCommit(connection, false);

			// Set in parameters...
			callStatement.setString(1, workerKey);
			callStatement.setString(2, step.getJobMetaData().getJobName());
			callStatement.setString(3, step.getJobMetaData().getJobId());
			callStatement.setString(4, step.getJobMetaData().getSessionId());
			callStatement.setString(5, step.getStepMetaData().getName());

			// Set out parameters...
			callStatement.registerOutParameter(6, Types.CHAR);
			callStatement.registerOutParameter(7, Types.VARCHAR);

			// Execute your procedure...
			callStatement.execute();

			// Results go on the step's metadata rather than into the DAO's own rc and message.
			step.getStepMetaData().setCode(callStatement.getString(6));
			step.getStepMetaData().setMessage(callStatement.getString(7));
			// The commit comes only after both out values are read, so a failing execute or getter
			// leads to rollback instead.
			commit(connection);

		} catch (Throwable x) {
			// A failed rollback is only logged, so the BapException still carries the original
			// cause x.
			try {
				if (connection != null)
					rollback(connection);
			} catch (SQLException e) {
				logger.warn("This is a dirty connection or the error is outside dbms. Your driver may not support getAutoCommit(). Cannot execute explicit rollback. Cause: " + e);
			}
			throw new BapException(x);
		} finally {

			/* Close your resources */
			DAOHelper.closeIgnoringException(callStatement);
			// Errors while closing are swallowed so they cannot replace the outcome of the try or
			// catch.
			try {
				if (connection != null)
					close(connection);
			} catch (SQLException e) {
				// ignored while closing
			}

		}
	}

	public void commit(Connection connection) throws SQLException {
		// With auto-commit on, each statement is already committed, so there is nothing to do.
		if (connection.getAutoCommit() == true) {
			// irrelevant
		} else {
			connection.commit();
		}
	}

	public void rollback(Connection connection) throws SQLException {
		if (connection.getAutoCommit() == true) {
			// irrelevant
		} else {
			connection.rollback();
		}
	}

	public void close(Connection connection) throws SQLException {
		resetAutoCommit(connection);
		connection.close();
	}

	protected void setAutoCommit(Connection connection, boolean desiredAutoCommit) {
		try {
			// If the driver throws here, the warning is logged and the run continues, possibly
			// still in auto-commit mode, where commit and rollback do nothing.
			if (connection.getAutoCommit() != desiredAutoCommit) {
				connection.setAutoCommit(desiredAutoCommit);
			}
		} catch (SQLException e) {
			logger.warn("Error configuring AutoCommit.  Your driver may not support getAutoCommit() or setAutoCommit(). Requested setting: " + desiredAutoCommit + ".  Cause: " + e, e);
		}
	}

	protected void resetAutoCommit(Connection connection) {
		try {
			// Switches back only when auto-commit is off.
			if (!connection.getAutoCommit()) {
				connection.setAutoCommit(true);
			}
		} catch (SQLException e) {
			logger.warn("Error configuring AutoCommit.  Your driver may not support getAutoCommit() or setAutoCommit(). Cause: " + e, e);
		}
	}
}
