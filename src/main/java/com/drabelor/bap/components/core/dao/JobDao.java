package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.BapDaoException;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.metadata.EntrySystemMetaData;
import com.drabelor.bap.components.core.metadata.JobMetaData;
import com.drabelor.bap.components.core.model.Process;
import com.drabelor.bap.components.core.runtime.RuntimeMessages;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.procedure.reflection.MetaProcedure;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * 
 * Data Access Object che interagisce con lo schema di <b>BAP</b> per le procedure 
 * relative alla memorizzazione delle informazioni di un <b>Job</b>, della sua esecuzione e del relativo storico.
 * 
 *
 */
public class JobDao
extends CoreDao
{

	/**
	 * 
	 * Consente di costruire il <i>Data Access Object</i> relativo al contesto del <i>Job</i> 
	 * da utilizzare per l'esecuzione delle procedure dello schema di <i>BAP</i>.
	 * 
	 * @param context Contesto del <i>Job</i>
	 * @param datasource Origine dati contenente le coordinate per la connessione al database.
	 * @param schema Schema dei dati di <i>BAP</i>.
	 */
	public JobDao(SubmitContext context, DataSource datasource, String schema)
	{
		// The context is kept for the procedures that run through this DAO.
		super(context, datasource, schema);
	}


	/**
	 * 
	 * Consente di costruire il <i>Data Access Object</i> senza contesto del <i>Job</i> 
	 * da utilizzare per l'esecuzione delle procedure dello schema di <i>BAP</i>.
	 * 
	 * @param datasource Origine dati contenente le coordinate per la connessione al database.
	 * @param schema Schema dei dati di <i>BAP</i>.
	 */
	public JobDao(DataSource datasource, String schema)
	{
		// This DAO has no job context, so null is passed as the context.
		super((SubmitContext)null, datasource, schema);
	}

	/**
	 * 
	 * Consente la registrazione iniziale del <i>job</i>, comprensiva delle informazioni di <i>runtime</i>
	 * di schedulazione (CPU, stream, alias e PID).
	 * <p>
	 * Eventuali fallimenti in scrittura generano una <i>Exception</i>.
	 * 
	 * @param job Job in gestione.
	 * @throws BapException Eccezione generata.
	 */
	public void initialize(final Job job)
	throws BapException
	{
		// doInitialize is named here by string, so renaming that method means changing this
		// literal too.
		executeMethodWithRetry("doInitialize", job);
	}

	protected void doInitialize(final Job job)
	throws BapException
	{
		CallableStatement callStatement = null;
		Connection connection = null;
		try
		{
			// The connection is assigned inside the call so the finally block can still close it
			// when prepareCall itself throws.
			callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), getSchema(), CoreRoutines.JOB_INITIALIZE.routine());
			// The parameter positions 1-12 must match the JOB_INITIALIZE procedure's signature, in
			// the same order.
			callStatement.setString(1, job.getJobMetaData().getCustomerCode());
			callStatement.setString(2, job.getJobMetaData().getJobName());
			callStatement.setString(3, job.getJobMetaData().getJobId());
			callStatement.setString(4, job.getJobMetaData().getTypeRun().name());
			callStatement.setString(5, job.getJobMetaData().getState().value());
			callStatement.setString(6, job.getJobMetaData().getJMXURL());
			callStatement.setString(7, job.getScheduledJobRuntime().getCPU());
			callStatement.setString(8, job.getScheduledJobRuntime().getStream());
			callStatement.setString(9, job.getScheduledJobRuntime().getAlias());
			// A PID that is zero or negative is sent as an empty string, not "0". For example, PID
			// 4711 gives "4711" and PID 0 gives "".
			callStatement.setString(10, job.getScheduledJobRuntime().getPID()>0 ? String.valueOf(job.getScheduledJobRuntime().getPID()) : "");
			// Output 11 holds the return code as CHAR and output 12 holds the message as VARCHAR.
			// Both are copied into rc and message after execute.
			callStatement.registerOutParameter(11, Types.CHAR);
			callStatement.registerOutParameter(12, Types.VARCHAR);
			callStatement.execute();
			setRc(callStatement.getString(11));
			setMessage(callStatement.getString(12));	
		}
		catch(Throwable x)
		{
			// Every Throwable is wrapped in BapException, Errors included, so callers see only
			// BapException from this method.
			throw new BapException(x);
		}
		finally
		{
			// The statement is closed before its connection, and failures while closing are
			// ignored.
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);
		}

	}

	/**
	 * 
	 * Operazione di avvio del <i>job</i>, successiva alla relativa inizializzazione.
	 * 
	 * @param job Job BAP.
	 * @return Lista dei <i>Process</i> restituiti dalla procedura, <code>null</code> se la procedura non ne restituisce.
	 * @throws BapException Eccezione generata.
	 */
	public List<Process> start(final Job job)
	throws BapException
	{
		// doStart is named here by string, so renaming that method means changing this literal
		// too.
		return (List<Process>)executeMethodWithRetry("doStart", job);
	}

	@SuppressWarnings("unchecked")
	protected List<Process> doStart(final Job job)
	throws BapException
	{
		ResultSet resultSet = null;
		CallableStatement callStatement = null;
		// This stays null unless the procedure returns at least one row. Callers must handle null,
		// because they never get an empty list.
		List<Process>waitList = null;
		Connection connection = null;
		try
		{
			callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), getSchema(), CoreRoutines.JOB_START.routine());
			callStatement.setString(1, job.getJobMetaData().getCustomerCode());
			callStatement.setString(2, job.getJobMetaData().getJobName());
			callStatement.setString(3, job.getJobMetaData().getJobId());
			callStatement.registerOutParameter(4, Types.CHAR);
			callStatement.registerOutParameter(5, Types.VARCHAR);

			callStatement.execute();

			// The result set is read before the output parameters. This follows JDBC's portable
			// order for callable statements.
			resultSet = callStatement.getResultSet();
			// The first next() both checks for rows and moves to row 1, which is why the loop
			// below is do/while.
			if(resultSet!=null && resultSet.next())
			{
				waitList = new ArrayList<Process>();
				do
				{
					// Columns 1-18 map to Process positionally, in this order. The last six
					// Process fields are always null from this call.
					Process process = new Process(resultSet.getString(1), resultSet.getString(2), resultSet.getString(3),
							resultSet.getString(4), resultSet.getString(5), resultSet.getString(6), resultSet.getString(7), resultSet.getString(8),
							resultSet.getDate(9), resultSet.getTime(10), resultSet.getDate(11), resultSet.getTime(12),
							resultSet.getString(13), resultSet.getString(14), resultSet.getString(15), resultSet.getString(16), resultSet.getString(17), resultSet.getString(18),
							null, null, null, null, null, null);

					waitList.add(process);
				}
				while(resultSet.next());
			}

			// The output parameters are read only after the result set has been fully consumed.
			setRc(callStatement.getString(4));
			setMessage(callStatement.getString(5));
		}
		catch(Throwable x)
		{
			throw new BapException(x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);
		}

		return waitList; 
	}

	/**
	 * 
	 * Operazione che registra l'esecuzione del <i>job</i> con il relativo stato e le informazioni di <i>runtime</i> di schedulazione.
	 * 
	 * @param job Job BAP.
	 * @throws BapException Eccezione generata.

	 */
	public void run(final Job job)
	throws BapException
	{
		// doRun is named here by string, so renaming that method means changing this literal too.
		executeMethodWithRetry("doRun", job);
	}

	protected void doRun(final Job job)
	throws BapException
	{
		CallableStatement callStatement = null;
		Connection connection = null;
		try
		{
			// Unlike initialize, this call does not send the job name. The parameters are
			// customer, job id, state and the runtime CPU, stream, alias and PID.
			callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), getSchema(), CoreRoutines.JOB_RUN.routine());
			callStatement.setString(1, job.getJobMetaData().getCustomerCode());
			callStatement.setString(2, job.getJobMetaData().getJobId());
			callStatement.setString(3, job.getJobMetaData().getState().value());
			callStatement.setString(4, job.getScheduledJobRuntime().getCPU());
			callStatement.setString(5, job.getScheduledJobRuntime().getStream());
			callStatement.setString(6, job.getScheduledJobRuntime().getAlias());
			// A PID that is zero or negative is sent as "", the same rule as in doInitialize.
			callStatement.setString(7, job.getScheduledJobRuntime().getPID()>0 ? String.valueOf(job.getScheduledJobRuntime().getPID()) : "");
			callStatement.registerOutParameter(8, Types.CHAR);
			callStatement.registerOutParameter(9, Types.VARCHAR);
			callStatement.execute();
			setRc(callStatement.getString(8));
			setMessage(callStatement.getString(9));	
		}
		catch(Throwable x)
		{
			throw new BapException(x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * 
	 * Operazione di <i>check</i> di esecuzioni non valide del <i>job</i>.
	 * 
	 * @param job Job BAP.
	 * @throws BapException Eccezione generata.
	 */
	public void checkInvalidExec(final Job job)
	throws BapException
	{
		executeMethodWithRetry("doCheckInvalidExec", job);
	}

	protected void doCheckInvalidExec(final Job job)
	throws BapException
	{
		CallableStatement callStatement = null;
		Connection connection = null;
		try
		{
			// Only the job id is passed. The outcome comes back solely through rc and message.
			callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), getSchema(), CoreRoutines.JOB_INV_CHECK.routine());
			callStatement.setString(1, job.getJobMetaData().getJobId());
			callStatement.registerOutParameter(2, Types.CHAR);
			callStatement.registerOutParameter(3, Types.VARCHAR);
			callStatement.execute();
			setRc(callStatement.getString(2));
			setMessage(callStatement.getString(3));	
		}
		catch(Throwable x)
		{
			throw new BapException(x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * 
	 * Consente di dare termine alla registrazione del <i>job</i>.
	 * Eventuali fallimenti nelle scritture generano una <i>Exception</i>.
	 * 
	 * @param job Job in gestione.
	 * @throws BapException Eccezione generata.
	 */
	public void term(final Job job)
	throws BapException
	{
		// The customer, id, state, code and message are all taken from the job's metadata.
		term(job.getJobMetaData());
	}

	/**
	 * 
	 * Consente di dare termine alla registrazione del <i>job</i>.
	 * Eventuali fallimenti nelle scritture generano una <i>Exception</i>.
	 * 
	 * @param jobMetaData Job in gestione.
	 * @throws BapException Eccezione generata.
	 */
	public void term(final JobMetaData jobMetaData)
	throws BapException
	{
		// The state is passed as its value() string. The code and message are sent exactly as they
		// are stored in the metadata.
		term(jobMetaData.getCustomerCode(), jobMetaData.getJobId(), jobMetaData.getState().value(), jobMetaData.getCode(), jobMetaData.getMessage());
	}


	/**
	 * 
	 * Consente di dare termine alla registrazione del <i>job</i>.
	 * Eventuali fallimenti nelle scritture generano una <i>Exception</i>.
	 * 
	 * @param customerCode Customer.
	 * @param jobId Job ID.
	 * @param state Stato conclusivo.
	 * @param code RC di fine.
	 * @param message Messaggio di fine.
	 * @throws BapException Eccezione generata.
	 */
	public void term(final String customerCode, final String jobId, final String state, final String code, final String message)
	throws BapException
	{
		// doTerm is named here by string, so renaming that method means changing this literal too.
		executeMethodWithRetry("doTerm", customerCode, jobId, state, code, message);
	}

	protected void doTerm(final String customerCode, final String jobId, final String state, final String code, final String message)
	throws BapException
	{
		CallableStatement callStatement = null;
		Connection connection = null;
		try
		{
			callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), getSchema(), CoreRoutines.JOB_TERM.routine());
			callStatement.setString(1, customerCode);
			callStatement.setString(2, jobId);
			callStatement.setString(3, state);
			callStatement.setString(4, code);
			callStatement.setString(5, message);
			callStatement.registerOutParameter(6, Types.CHAR);
			callStatement.registerOutParameter(7, Types.VARCHAR);
			callStatement.execute();
			setRc(callStatement.getString(6));
			setMessage(callStatement.getString(7));	
		}
		catch(Throwable x)
		{
			throw new BapException(x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * 
	 * Verifica le esecuzioni del <i>job</i> indicato per l'utente, escludendo lo stato di termine.
	 * 
	 * @param jobKey Chiave del job.
	 * @param userCode Codice utente.
	 * @return Valore restituito dalla procedura.
	 * @throws BapException Eccezione generata.
	 */
	public int doCheckRun(final String jobKey, final String userCode)
	throws BapException
	{
		// The reflective call returns a boxed Integer, which is unboxed here.
		return (Integer)executeMethodWithRetry("doDoCheckRun", jobKey, userCode);
	}

	protected int doDoCheckRun(final String jobKey, final String userCode)
	throws BapException
	{
		CallableStatement callStatement = null;
		Connection connection = null;
		try
		{
			callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), getSchema(), CoreRoutines.JOB_RUN_CHECK.routine());
			// The procedure takes the user code first and the job key second, the reverse of this
			// method's parameter order.
			callStatement.setString(1, userCode);
			callStatement.setString(2, jobKey);
			// The TERM state is passed so the check excludes terminated executions.
			callStatement.setString(3, States.TERM.value());
			// The single SMALLINT output is the only result of this call. No rc or message is set.
			callStatement.registerOutParameter(4, Types.SMALLINT);
			callStatement.execute();
			setSqlcode(callStatement.getInt(4));
		}
		catch(Throwable x)
		{
			throw new BapException(x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);
		}

		// This returns the value just stored through setSqlcode.
		return sqlcode();
	}

	/**
	 * <p>
	 * Operazione che storicizza le informazioni del <i>job</i> apprese nel <i>run-time</i> del contesto di esecuzione.
	 * 
	 * @param entrySystemMetaData Dati di archivio con riferimento al job.
	 * @throws BapDaoException Eccezione generata.
	 */
	public void history(EntrySystemMetaData entrySystemMetaData)
	throws BapDaoException
	{
		executeMethodWithRetry("doHistory", entrySystemMetaData);
	}

	/**
	 * Unlike the other do-methods, this one is public, so it can be called without the retry
	 * wrapper.
	 */
	public void doHistory(EntrySystemMetaData entrySystemMetaData)
	throws BapDaoException
	{
		CallableStatement callStatement = null;
		Connection connection = null;
		try
		{
			callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), getSchema(), CoreRoutines.HISTJOB_INSERT_ALL.routine());
			callStatement.setString(1, entrySystemMetaData.getJobId());
			callStatement.execute();
			// The log entry is written only after execute succeeds.
			entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_HISTORY_SAVED.format(entrySystemMetaData.getJobId()));
		}
		catch(Throwable x)
		{
			// On any failure, the metadata is marked with RC_16 and the error text before the
			// exception is thrown. Callers can therefore read the failure from
			// entrySystemMetaData.
			entrySystemMetaData.setCode(Codes.RC_16.value());
			entrySystemMetaData.setMessage(x.getMessage());
			throw new BapDaoException(RuntimeMessages.ENTRY_ACTION_ERROR.format(entrySystemMetaData.getJobId(), "history job information", Codes.RC_16.value(), x.getMessage()));		}
		finally
		{
			DAOHelper.closeIgnoringException(callStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}
}
