package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.procedure.reflection.MetaProcedure;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import javax.sql.DataSource;

/**
 * DAO calling the step lifecycle stored procedures.
 */
public class StepsDao extends CoreDao {

	public StepsDao(SubmitContext context, DataSource datasource, String schema) {
		super(context, datasource, schema);
	}

	/**
	 * Step Initialize.
	 * 
	 * @param step {@linkplain Step}
	 * @throws BapException 
	 */
	public void initialize(Step step) throws BapException {
		// The worker method is passed by name, so this string must be kept in step with
		// doInitialize if that method is renamed.
		executeMethodWithRetry("doInitialize", step);
	}

	/**
	 * Inputs sit at positions 1 to 10 and outputs at 11 and 12. Their order must match the
	 * STEP_INITIALIZE routine's signature.
	 */
	protected void doInitialize(Step step) throws BapException {

		CallableStatement callStatement = null;
		Connection connection = null;
		try {

			// Establish your connection...
			connection = getWithRetry();
			// Prepare the callable statement WITH the meta procedure utility...
			callStatement = MetaProcedure.prepareCall(connection, getSchema(), CoreRoutines.STEP_INITIALIZE.routine());
			// Set in parameters...
			callStatement.setString(1, step.getJobMetaData().getCustomerCode());
			callStatement.setString(2, step.getJobMetaData().getJobId());
			callStatement.setString(3, step.getJobMetaData().getJobName());
			callStatement.setString(4, step.getStepMetaData().getName());
			callStatement.setString(5, step.getStepMetaData().getRunner());
			// Sends the enum constant's name, so renaming a constant changes the value the
			// procedure receives.
			callStatement.setString(6, step.getStepMetaData().getExec().name());
			// A restarted step is flagged "Y". Otherwise an empty string is sent, never "N".
			callStatement.setString(7, step.getStepMetaData().isRestarted() ? "Y" : "");
			callStatement.setString(8, step.getStepMetaData().getState().value());
			callStatement.setString(9, step.getStepMetaData().getArgs());
			callStatement.setInt(10, step.getStepMetaData().getOrder());

			// Set out parameters...
			callStatement.registerOutParameter(11, Types.CHAR);
			callStatement.registerOutParameter(12, Types.VARCHAR);

			// Execute your procedure...
			callStatement.execute();

			// Out parameters are readable only after execute. Position 11 carries the return code
			// and 12 the message.
			setRc(callStatement.getString(11));
			setMessage(callStatement.getString(12));

		} catch (Throwable x) {
			// Every failure is wrapped in BapException, including Errors and a
			// NullPointerException from missing job or step metadata.
			throw new BapException(x);
		} finally {

			/* Close your resources */
			DAOHelper.closeIgnoringException(callStatement);
			// The statement is closed before its connection. Close failures are swallowed so they
			// never replace an exception already thrown from the try block.
			DAOHelper.closeIgnoringException(connection);

		}
	}

	/**
	 * Step Start.
	 * 
	 * @param step {@linkplain Step}
	 * @throws BapException
	 */
	public void start(Step step) throws BapException {
		executeMethodWithRetry("doStart", step);
	}

	/**
	 * Same parameter layout as doRun: four inputs, then the return code at 5 and the message at 6.
	 */
	protected void doStart(Step step) throws BapException {

		CallableStatement callStatement = null;
		Connection connection = null;
		try {

			// Establish your connection...
			connection = getWithRetry();
			// Prepare the callable statement WITH the meta procedure utility...
			callStatement = MetaProcedure.prepareCall(connection, getSchema(), CoreRoutines.STEP_START.routine());
			// Set in parameters...
			callStatement.setString(1, step.getJobMetaData().getCustomerCode());
			callStatement.setString(2, step.getJobMetaData().getJobId());
			callStatement.setString(3, step.getStepMetaData().getName());
			callStatement.setString(4, step.getStepMetaData().getState().value());

			// Set out parameters...
			callStatement.registerOutParameter(5, Types.CHAR);
			callStatement.registerOutParameter(6, Types.VARCHAR);

			// Execute your procedure...
			callStatement.execute();

			setRc(callStatement.getString(5));
			setMessage(callStatement.getString(6));

		} catch (Throwable x) {
			throw new BapException(x);
		} finally {

			/* Close your resources */
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);

		}
	}

	/**
	 * Step Run.
	 * 
	 * @param step {@linkplain Step}
	 * @throws BapException
	 */
	public void run(Step step) throws BapException {
		executeMethodWithRetry("doRun", step);
	}

	protected void doRun(Step step) throws BapException {

		CallableStatement callStatement = null;
		Connection connection = null;
		try {

			// Establish your connection...
			connection = getWithRetry();
			// Prepare the callable statement WITH the meta procedure utility...
			callStatement = MetaProcedure.prepareCall(connection, getSchema(), CoreRoutines.STEP_RUN.routine());
			// Set in parameters...
			callStatement.setString(1, step.getJobMetaData().getCustomerCode());
			callStatement.setString(2, step.getJobMetaData().getJobId());
			callStatement.setString(3, step.getStepMetaData().getName());
			callStatement.setString(4, step.getStepMetaData().getState().value());

			// Set out parameters...
			callStatement.registerOutParameter(5, Types.CHAR);
			callStatement.registerOutParameter(6, Types.VARCHAR);

			// Execute your procedure...
			callStatement.execute();

			setRc(callStatement.getString(5));
			setMessage(callStatement.getString(6));

		} catch (Throwable x) {
			throw new BapException(x);
		} finally {

			/* Close your resources */
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);

		}
	}

	/**
	 * Step Terminate, passing the step's code and message.
	 * 
	 * @param step {@linkplain Step}
	 * @throws BapException
	 */
	public void term(Step step) throws BapException {
		executeMethodWithRetry("doTerm", step);
	}

	/**
	 * Sends the code and message already held on the step, such as those StpRunnerDao.run stores,
	 * ahead of the return code and message outputs at 7 and 8.
	 */
	public void doTerm(Step step) throws BapException {

		CallableStatement callStatement = null;
		Connection connection = null;
		try {

			// Establish your connection...
			connection = getWithRetry();
			// Prepare the callable statement WITH the meta procedure utility...
			callStatement = MetaProcedure.prepareCall(connection, getSchema(), CoreRoutines.STEP_TERM.routine());
			// Set in parameters...
			callStatement.setString(1, step.getJobMetaData().getCustomerCode());
			callStatement.setString(2, step.getJobMetaData().getJobId());
			callStatement.setString(3, step.getStepMetaData().getName());
			callStatement.setString(4, step.getStepMetaData().getState().value());
			callStatement.setString(5, step.getStepMetaData().getCode());
			callStatement.setString(6, step.getStepMetaData().getMessage());

			// Set out parameters...
			callStatement.registerOutParameter(7, Types.CHAR);
			callStatement.registerOutParameter(8, Types.VARCHAR);

			// Execute your procedure...
			callStatement.execute();

			// Results go to this DAO's rc and message, not back onto the step.
			setRc(callStatement.getString(7));
			setMessage(callStatement.getString(8));

		} catch (Throwable x) {
			throw new BapException(x);
		} finally {

			/* Close your resources */
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);

		}
	}
}
