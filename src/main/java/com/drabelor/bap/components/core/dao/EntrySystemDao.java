/*
 * Drives a submitted job through its stages on the staging database using stored procedures:
 * generating a job id, checking and activating its runtime state, saving and reading back its JXL
 * text, recording abnormal termination, archiving history, exporting a report and updating the job
 * header. Each public method passes the name of its protected do-counterpart as a string, plus the
 * arguments, to executeMethodWithRetry inherited from CoreDao, so renaming a do-method has to be
 * mirrored in that string. Each do-method gets a connection with getWithRetry, prepares the
 * routine named by a CoreRoutines constant in the current schema, and binds inputs and outputs by
 * position. It then executes the call and closes statement and connection in finally. All but
 * doHistory publish the routine's return code and message through setRc and setMessage, and wrap
 * any Throwable in BapException.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.BapDaoException;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.metadata.EntrySystemMetaData;
import com.drabelor.bap.components.core.runtime.RuntimeMessages;
import com.drabelor.bap.components.dao.util.DataExport;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.commons.string.Convert;
import com.drabelor.commons.string.Pad;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.procedure.reflection.MetaProcedure;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import javax.sql.DataSource;

public class EntrySystemDao extends CoreDao
{

    /**
     * Context, data source and schema all go to CoreDao, which provides getWithRetry, getSchema,
     * setRc, setMessage and executeMethodWithRetry.
     */
    public EntrySystemDao(SubmitContext context, DataSource dataSource, String schema)
    {
        super(context, dataSource, schema);
    }


    /**
     * The work is done in doGenerating, which executeMethodWithRetry reaches by name. The job id
     * it produces is written back into entrySystemMetaData.
     */
    public void generating(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        executeMethodWithRetry("doGenerating", entrySystemMetaData);
    } //-- generating(EntrySystemMetaData)


    /**
     * Asks the generation routine for the next sequence number for the customer and turns it into
     * the job id. The return code and message are stored for the caller to inspect.
     */
    protected void doGenerating(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            // MetaProcedure builds the call against getSchema(), so the same code targets
            // whichever schema this DAO was constructed with.
            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_GENERATION.routine());

            // parametro di input, codice cliente da cui generare il jobId
            cs.setString(1, entrySystemMetaData.getBaseCatalog().getCustomerCode());

            // parametri di output
            cs.registerOutParameter(2, Types.CHAR); // progressivo jobID
	        cs.registerOutParameter(3, Types.CHAR); // returnCode
	        cs.registerOutParameter(4, Types.VARCHAR); // SQLStateMessage

	        cs.execute();

            // The sequence number arrives as decimal text and is rewritten as lower-case
            // hexadecimal padded with 'f' to 18 characters. For example, "4096" parses to 4096,
            // becomes "1000", and is then padded to 18 characters. Non-numeric or null output
            // throws NumberFormatException, which ends up wrapped in BapException.
            entrySystemMetaData.setJobId(Pad.right(Long.toHexString(Long.parseLong(cs.getString(2))), 18, 'f'));

            // The job id is set before the return code is read, so it is overwritten even when the
            // routine reports a failure code.
            setRc(cs.getString(3));  // returnCode
            setMessage(cs.getString(4)); // SQLStateMessage

        }
        catch(Throwable t )
        {
            // Failures of any kind, including runtime errors from the metadata getters or from
            // number parsing, become a BapException carrying the original throwable.
            throw new BapException(t);
        }
        finally
        {
            // The statement is closed before the connection. Both are still null here if
            // getWithRetry or prepareCall failed.
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }

    }


    /**  
     * Verifica sul runtime lo stato indicato per il job
     **/
    public void checking(EntrySystemMetaData entrySystemMetaData, States jobStatus) throws BapException
    {
        executeMethodWithRetry("doChecking", entrySystemMetaData, jobStatus);
    } //-- checking(EntrySystemMetaData, States)


    /**
     * Asks the check routine whether the job, identified by customer code and job id, is in
     * jobStatus. The answer shows only in the stored return code and message, not in a return
     * value.
     */
    protected void doChecking(EntrySystemMetaData entrySystemMetaData,  States jobStatus) throws BapException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_CHECK_STATUS.routine());

            // parametri di input
            // codice cliente
            cs.setString(1, entrySystemMetaData.getBaseCatalog().getCustomerCode());
            // This is the job id that doGenerating writes into the metadata.
            cs.setString(2, entrySystemMetaData.getJobId());
            // The status is sent as the string from States.value(), not the enum constant's name.
            cs.setString(3, jobStatus.value());

            // parametri di output
	        cs.registerOutParameter(4, Types.CHAR); // returnCode
	        cs.registerOutParameter(5, Types.VARCHAR); // SQLStateMessage

	        cs.execute();

            setRc(cs.getString(4));  // returnCode
            setMessage(cs.getString(5)); // SQLStateMessage

        }
        catch(Throwable t )
        {
            throw new BapException(t);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }

    }


    // attiva il job nell'ambiente di runtime con lo stato indicato
    public void activating(EntrySystemMetaData entrySystemMetaData, States runtimeStatus) throws BapException
    {
        executeMethodWithRetry("doActivating", entrySystemMetaData, runtimeStatus);
    } //-- activating(EntrySystemMetaData, States)


    /**
     * Activates the job in the runtime with runtimeStatus. Nine inputs are sent by position:
     * customer code, job id, session, user, activating job name, runtime class, status, sysout
     * share and hidden flag.
     */
    protected void doActivating(EntrySystemMetaData entrySystemMetaData,  States runtimeStatus) throws BapException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_ACTIVATION.routine());

            // codice cliente
		    cs.setString(1, entrySystemMetaData.getBaseCatalog().getCustomerCode());
            cs.setString(2, entrySystemMetaData.getJobId());
		    cs.setString(3, entrySystemMetaData.getSessionId());
		    cs.setString(4, entrySystemMetaData.getUserId());
            cs.setString(5, entrySystemMetaData.getActivatingJobName());
            cs.setString(6, entrySystemMetaData.getRuntimeClass());
            cs.setString(7, runtimeStatus.value());
            cs.setString(8, entrySystemMetaData.getSysoutShare());
            // The hidden flag travels as one character: "*" when hidden, a blank otherwise.
            cs.setString(9, entrySystemMetaData.isHidden() ? "*" : " ");

            // parametri di output
	        cs.registerOutParameter(10, Types.CHAR); // returnCode
	        cs.registerOutParameter(11, Types.VARCHAR); // SQLStateMessage

            cs.execute();

            setRc(cs.getString(10));  // returnCode
            setMessage(cs.getString(11)); // SQLStateMessage

        }
        catch(Throwable t )
        {
            throw new BapException(t);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }
    } // doActivating


    //
    // Salva nel database di appoggio il JCL del job
    //
    public void saveJxl(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        executeMethodWithRetry("doSaveJxl", entrySystemMetaData);
    } //-- saveJxl(EntrySystemMetaData)


    /**
     * Stores the job's JXL text as a character stream whose declared length is the string's char
     * count. A null JXL ends in an exception before execute, which is wrapped in BapException.
     */
    protected void doSaveJxl(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_JXL_SAVE.routine());

		    // codice cliente
            cs.setString(1, entrySystemMetaData.getBaseCatalog().getCustomerCode());
            // jobID
            cs.setString(2, entrySystemMetaData.getJobId());
		    // JXL character stream
		    cs.setCharacterStream(3, Convert.stringToCharacterStream(entrySystemMetaData.getJxl()), entrySystemMetaData.getJxl().length());

            // parametri di output
	        cs.registerOutParameter(4, Types.CHAR); // returnCode
	        cs.registerOutParameter(5, Types.VARCHAR); // SQLStateMessage

		    cs.execute();

            setRc(cs.getString(4));    // returnCode
            setMessage(cs.getString(5));   // SQLStateMessage

        }
        catch(Throwable t)
        {
            throw new BapException(t);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }

    } //-- doSaveJxl(entrySystemMetaData)



    //
    // Recupera dal database di appoggio il JCL del job in submit
    //
    public void retrieveJxl(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        executeMethodWithRetry("doRetrieveJxl", entrySystemMetaData);
    } //-- retrieveJxl(EntrySystemMetaData)


    /**
     * Reads back the JXL stored by doSaveJxl for the same customer code and job id. It arrives as
     * a CLOB output parameter and is placed into entrySystemMetaData.
     */
    protected void doRetrieveJxl(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_JXL_RETRIEVE.routine());

		    // codice cliente
            cs.setString(1, entrySystemMetaData.getBaseCatalog().getCustomerCode());
            // jobID
            cs.setString(2, entrySystemMetaData.getJobId());

            // parametri di output
		    cs.registerOutParameter(3, Types.CLOB);    // JXL character stream
	        cs.registerOutParameter(4, Types.CHAR); // returnCode
	        cs.registerOutParameter(5, Types.VARCHAR); // SQLStateMessage

		    cs.execute();

		    // estrae lo stream e crea la stringa del JCL
		    try
		    {
		    	// The CLOB is read through its ASCII stream and turned into a String. A null CLOB
		    	// causes a NullPointerException, which falls through to the outer catch.
		    	entrySystemMetaData.setJxl(Convert.streamToString(cs.getClob(3).getAsciiStream()));
		    }
		    catch(IOException iox)
		    {
                // A read error is reported as return code RC_16 with the I/O message instead of an
                // exception. The early return skips reading the routine's own return code, while
                // finally still closes statement and connection.
                setRc(Codes.RC_16.value());
                setMessage(iox.getMessage());
		    	return;
		    }

            setRc(cs.getString(4));  // returnCode
            setMessage(cs.getString(5)); // SQLStateMessage


        }
        catch(Throwable t)
        {
            throw new BapException(t);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }

    } //-- doRetrieveJxl(entrySystemMetaData)


    //
    // salva nel database di appoggio l'eccezione di sistema o di business
    //
    public void abnormalTerm(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        executeMethodWithRetry("doAbnormalTerm", entrySystemMetaData);
    } //-- abnormalTerm(EntrySystemMetaData)


    /**
     * Records the job as terminated. The state sent is always States.TERM, together with the error
     * code and message already held in entrySystemMetaData.
     */
    protected void doAbnormalTerm(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_TERM.routine());

		    // codice cliente
            cs.setString(1, entrySystemMetaData.getBaseCatalog().getCustomerCode());

            cs.setString(2, entrySystemMetaData.getJobId());

            cs.setString(3, States.TERM.value());

            // Parameters 4 and 5 take whatever code and message were set on the metadata earlier,
            // such as the RC_16 and error text that doHistory stores there on failure.
            cs.setString(4, entrySystemMetaData.getCode());

            cs.setString(5, entrySystemMetaData.getMessage());


            // parametri di output
	        cs.registerOutParameter(6, Types.CHAR); // returnCode
	        cs.registerOutParameter(7, Types.VARCHAR); // SQLStateMessage


		    cs.execute();

            setRc(cs.getString(6));  // returnCode
            setMessage(cs.getString(7)); // SQLStateMessage


        }
        catch(Throwable t)
        {
            throw new BapException(t);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }

    } //-- doAbnormalTerm(entrySystemMetaData)


    //
    // Salva l'history del job
    //
    public void history(EntrySystemMetaData entrySystemMetaData) throws BapDaoException
    {
        executeMethodWithRetry("doHistory", entrySystemMetaData);
    } //-- history(EntrySystemMetaData)


    /**
     * Copies the job's data into history using a single input, the job id. The routine has no
     * output parameters, so no return code is read, and success means execute returned without
     * throwing.
     */
    protected void doHistory(EntrySystemMetaData entrySystemMetaData) throws BapDaoException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.HISTJOB_INSERT_ALL.routine());

            // jobID
            cs.setString(1, entrySystemMetaData.getJobId());

            cs.execute();

            // Logged only when execute completed without throwing.
            entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_HISTORY_SAVED.format(entrySystemMetaData.getJobId()));
        }
        catch(Throwable t)
        {
            // Unlike the other do-methods, a failure here is recorded on the metadata itself as
            // code RC_16 plus the error text. It then surfaces as a BapDaoException whose message
            // carries the job id, the action, the code and the original message.
            entrySystemMetaData.setCode(Codes.RC_16.value());
            entrySystemMetaData.setMessage(t.getMessage());
            
            throw new BapDaoException(RuntimeMessages.ENTRY_ACTION_ERROR.format(entrySystemMetaData.getJobId(),"history job information",Codes.RC_16.value(),t.getMessage()));
             
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }

    } //-- doHistory(entrySystemMetaData)



    //
    // Esporta il report del job
    //
    public void report(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        executeMethodWithRetry("doReport", entrySystemMetaData);
    } //-- report(EntrySystemMetaData)


    /**
     * Runs the report routine for the job id and prints its results through DataExport before
     * reading the output parameters.
     */
    protected void doReport(EntrySystemMetaData entrySystemMetaData) throws BapException
    {
        CallableStatement cs = null;
        Connection con = null;

        try
        {
            // requisita una connessione
            con = getWithRetry();

            cs  = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_REPORT.routine());

            // jobID
            cs.setString(1, entrySystemMetaData.getJobId());

            // parametri di output
	        cs.registerOutParameter(2, Types.CHAR); // returnCode
	        cs.registerOutParameter(3, Types.VARCHAR); // SQLStateMessage



			// esegue il result set, lo stampa e setta il returnCode
            cs.execute();

            DataExport dataExport = new DataExport();
            dataExport.setHeader(true);
            dataExport.setTabular(true);
            // The export, with a header row and tabular layout, runs between execute and reading
            // the output parameters. JDBC advises processing a call's result sets before fetching
            // its output values, and this order follows that advice.
            dataExport.export(cs);
            
            setRc(cs.getString(2));  // returnCode
            setMessage(cs.getString(3)); // SQLStateMessage

        }
        catch(Throwable t)
        {
            throw new BapException(t);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(con);
        }

    } //-- doReport(entrySystemMetaData)


	public void updateJobHeader(final Job job) throws BapException
	{
		executeMethodWithRetry("doUpdateJobHeader", job);

	}

	/**
	 * Sends the job id and the run type to the job-header routine, then stores the return code and
	 * message. The run type is the name() of the enum constant from getTypeRun(), so a null run
	 * type ends in BapException.
	 */
	protected void doUpdateJobHeader(final Job job) throws BapException
	{
		CallableStatement cs = null;
		Connection con = null;

		try
		{
			// requisita una connessione
			con = getWithRetry();

			cs = MetaProcedure.prepareCall(con, getSchema(), CoreRoutines.ENTRY_JOB_HEADER.routine());

			// parametri di input
			// jobID
			cs.setString(1, job.getJobMetaData().getJobId());
			// tipo di run
			cs.setString(2, job.getJobMetaData().getTypeRun().name());


			// parametri di output
	        cs.registerOutParameter(3, Types.CHAR); // returnCode
	        cs.registerOutParameter(4, Types.VARCHAR); // SQLStateMessage

			cs.execute();

			setRc(cs.getString(3)); // returnCode
			setMessage(cs.getString(4)); // SQLStateMessage

		}
		catch(Throwable t )
		{
		    throw new BapException(t);
		}
		finally
		{
		    DAOHelper.closeIgnoringException(cs);
		    DAOHelper.closeIgnoringException(con);
		}

	}

}
