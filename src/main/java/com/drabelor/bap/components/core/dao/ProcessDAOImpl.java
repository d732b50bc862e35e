/*
 * Reads and updates stored process records by calling database stored procedures, whose names are
 * held in the constants below, against the schema given at construction. Every method follows the
 * same sequence: it obtains a connection, prepares the call through MetaProcedure, binds
 * positional parameters and executes, then reads a result set or an output parameter. SQLException
 * is rethrown as DAOSysException, while ProcedureReflectorException becomes HistoryDAOException
 * carrying the schema and procedure name. Statement, connection and any result set are closed in a
 * finally block, so no method keeps database state between calls and the methods can be invoked in
 * any order.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.Process;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.scheduler.model.ScheduledJobSupport;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import javax.sql.DataSource;

public class ProcessDAOImpl extends DAOSupportExtended implements
        ProcessDAO {

    /**
     * Stored procedure names used by this DAO. Each is handed to MetaProcedure.prepareCall
     * together with the schema, and the same name goes to BapDAOUtils.formatStoredInfo when a
     * reflection failure is reported.
     */
    public static final String PROCEXE_SELECT = "BPPRCSP_SEL";
    public static final String PROCESS_CANCEL = "BPPRCSP_CANCEL";
    public static final String PROCESS_STATUS_LIST = "BPPRCSP_STATUSLST";
    public static final String PROCESS_TERMC = "BPPRCSP_TERMC";
    public static final String PROCESS_TERMS = "BPPRCSP_TERMS";
    public static final String PROCESS_TWS_UPDATE = "BPPRCSP_TWS_UPD";
    public static final String PROCESS_TWS_CHECK = "BPPRCSP_WRITER";
    public static final String PROCESS_RESTART = "BPPRCSP_RESTART";
    public static final String PROCESS_SYSOUT = "BPPRCSP_SYSOUT";

    private static final long serialVersionUID = 1L;

    /**
     * Both constructors only forward the connection source (a DataSource or a Properties
     * configuration) and the schema name to the superclass, which supplies getConnection and
     * getSchema.
     */
    public ProcessDAOImpl(DataSource datasource, String schema) {
        super(datasource, schema);
    }

    public ProcessDAOImpl(Properties config, String schema) {
        super(config, schema);
    }

    /**
     * Loads a single process by job id through PROCEXE_SELECT. Only the first returned row is
     * read, and null is returned when the procedure yields no row.
     */
    public Process select(String inputJobId) throws HistoryDAOException, DAOSysException {
        Process process = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;

        Connection connection = null;
        try {
        	// The connection is assigned inside the argument list so that the finally block can
        	// still close it if prepareCall itself throws.
        	callableStatement = MetaProcedure.prepareCall(
                    connection = getConnection(), this.getSchema(),
                    ProcessDAOImpl.PROCEXE_SELECT);

            callableStatement.setString(1, inputJobId);

            callableStatement.execute();

            // The boolean returned by execute is not checked; the rows are taken from
            // getResultSet, which per JDBC gives null when the first result is not a result set.
            resultSet = callableStatement.getResultSet();

            if (resultSet.next()) {
                String customerKey = resultSet.getString(1);
                String jobName = resultSet.getString(2);
                String cpu = resultSet.getString(3);
                String stream = resultSet.getString(4);
                String alias = resultSet.getString(5);
                String jobId = resultSet.getString(6);
                String processId = resultSet.getString(7);
                String stepId = resultSet.getString(8);
                Date dateStart = resultSet.getDate(9);
                Time timeStart = resultSet.getTime(10);
                Date dateEnd = resultSet.getDate(11);
                Time timeEnd = resultSet.getTime(12);
                String maxRc = resultSet.getString(13);
                String message = resultSet.getString(14);
                String runClass = resultSet.getString(15);
                String state = resultSet.getString(16);
                String typeRun = resultSet.getString(17);
                String user = resultSet.getString(18);
                String jobDesc = resultSet.getString(19);
                // Column 20 is a flag: printer is true only when the text equals "*", and any
                // other value gives false.
                boolean printer = resultSet.getString(20).equals("*");
                Date dateInizio = resultSet.getDate(21);
                Time timeInizio = resultSet.getTime(22);
                String sysoutPath = resultSet.getString(23);
                String jmxURL = resultSet.getString(24);
                String stepFrom = resultSet.getString(25);
                String stepTo = resultSet.getString(26);

                // Constructor arguments follow the column order, except for columns 19 and 20,
                // which the constructor does not take; they are kept as the jobDesc and printer
                // attributes instead.
                process = new Process(customerKey, jobName, cpu, stream,
                        alias, jobId, processId, stepId, dateStart, timeStart, dateEnd,
                        timeEnd, maxRc, message, runClass, state, typeRun,
                        user, dateInizio, timeInizio, sysoutPath, jmxURL, stepFrom, stepTo);
                process.setAttribute("jobDesc", jobDesc);
                process.setAttribute("printer", printer);

            }

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante la selezione Storico Job "
                            + inputJobId);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCEXE_SELECT), x);
        }
        finally {
            // Resources are released in reverse order of creation: result set, then statement,
            // then connection.
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
        // Null when no row matched, so callers have to check before using the result.
        return process;
    }

    /**
     * Returns one page of processes filtered by customer key, job name, date range and state.
     * rowoffset and rowlimit are never passed to the procedure; paging is done here while reading
     * the result set.
     */
    public ArrayList<Process> statuslist(String customerKey, String jobName,
            Calendar startDate, Calendar endDate, String state, int rowoffset, int rowlimit)
            throws HistoryDAOException, DAOSysException {
        ArrayList<Process> processList = new ArrayList<Process>();
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Process process = null;

        Connection connection = null;
        try {
        	callableStatement = MetaProcedure.prepareCall(
                   connection = getConnection(), this.getSchema(),
                   ProcessDAOImpl.PROCESS_STATUS_LIST);

            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, jobName);
            // startDate and endDate must be non-null; each Calendar's instant in milliseconds
            // becomes a java.sql.Date for parameters 3 and 4.
            java.sql.Date dateI = new java.sql.Date(startDate.getTimeInMillis());
            callableStatement.setDate(3, dateI);
            java.sql.Date dateF = new java.sql.Date(endDate.getTimeInMillis());
            callableStatement.setDate(4, dateF);
            callableStatement.setString(5, state);

            callableStatement.execute();

            resultSet = callableStatement.getResultSet();

            // offset counts every row read, and limit counts the rows reached from the offset
            // onward; both start at zero and are incremented before each comparison.
            int offset = 0;
            int limit = 0;

            while (resultSet.next()) {
                // Rows numbered below rowoffset (counting from 1) are skipped, so rowoffset 0 or 1
                // starts at the first row. With rowoffset 3, rows 1 and 2 are skipped and row 3 is
                // the first kept.
                if (rowoffset > ++offset) {
                    continue;
                }
                // Reading stops once more than rowlimit rows would be kept. With rowoffset 3 and
                // rowlimit 2, rows 3 and 4 are returned and the loop breaks at row 5; a rowlimit
                // of 0 or less returns an empty list.
                if (rowlimit < ++limit) {
                    break;
                }
                String jobId = resultSet.getString(1);
                String customerKeyRow = resultSet.getString(2);
                String jobNameRow = resultSet.getString(3);
                String jobDesc = resultSet.getString(4);
                Date dateInit = resultSet.getDate(5);
                Time timeInit = resultSet.getTime(6);
                Date dateStart = resultSet.getDate(7);
                Time timeStart = resultSet.getTime(8);
                Date dateEnd = resultSet.getDate(9);
                Time timeEnd = resultSet.getTime(10);
                String maxRc = resultSet.getString(11);
                String message = resultSet.getString(12);
                String stateRow = resultSet.getString(13);
                String user = resultSet.getString(14);

                // This procedure returns fewer columns than PROCEXE_SELECT, so the slots it does
                // not supply (cpu, stream, alias, process id, step id, run class, run type, sysout
                // path, JMX URL, step range) are passed as null. Columns 5-6 fill the slots that
                // select fills from its columns 9-10, and columns 7-8 fill those that select fills
                // from its columns 21-22.
                process = new Process(customerKeyRow, jobNameRow, null, null,
                        null, jobId, null, null, dateInit, timeInit, dateEnd,
                        timeEnd, maxRc, message, null, stateRow, null, user,
                        dateStart, timeStart, null, null, null, null);
                // The job description is stored under the key "description" here, whereas select
                // stores it under "jobDesc", so code reading it must know which method built the
                // Process.
                process.setAttribute("description", jobDesc);

                processList.add(process);
            }

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante la richiesta della lista storico Job "
                            + customerKey + " + " + jobName, x);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCESS_STATUS_LIST), x);
        }
        finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
        return processList;
    }

    /**
     * Calls PROCESS_CANCEL with the jobid, sessionid and copecope entries of the composite key as
     * parameters 1 to 3; the key is expected to hold all three names.
     */
    public void updateCancel(BapCompositeKey key) throws HistoryDAOException,
            DAOSysException {
        CallableStatement callableStatement = null;

        Connection connection = null;
        try {
        	callableStatement = MetaProcedure.prepareCall(
                   connection = getConnection(), this.getSchema(),
                    ProcessDAOImpl.PROCESS_CANCEL);

            callableStatement.setString(1, key.getString("jobid"));
            callableStatement.setString(2, key.getString("sessionid"));
            callableStatement.setString(3, key.getString("copecope"));

            callableStatement.execute();

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante la cancellazione del job " + key);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCESS_CANCEL), x);
        }
        finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Uses the same binding from the composite key as updateCancel but against PROCESS_TERMC; the
     * two methods differ only in the procedure called and the error message.
     */
    public void updateTermCancel(BapCompositeKey key)
            throws HistoryDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;
        try {
            callableStatement = MetaProcedure.prepareCall(
                    connection = getConnection(), this.getSchema(),
                    ProcessDAOImpl.PROCESS_TERMC);

            callableStatement.setString(1, key.getString("jobid"));
            callableStatement.setString(2, key.getString("sessionid"));
            callableStatement.setString(3, key.getString("copecope"));

            callableStatement.execute();

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante la forzatura del job " + key);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCESS_TERMC),
                            x);
        }
        finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Calls PROCESS_TERMS with a plain job id and message, rather than the composite key used by
     * the cancel methods.
     */
    public void updateTermShutdownHook(String jobId, String message) throws HistoryDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;
        try {
            callableStatement = MetaProcedure.prepareCall(
                    connection = getConnection(), this.getSchema(),
                    ProcessDAOImpl.PROCESS_TERMS);

            callableStatement.setString(1, jobId);
            callableStatement.setString(2, message);

            callableStatement.execute();

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante shutdown del job " + jobId, x);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCESS_TERMS),
                            x);
        }
        finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Sends the CPU, stream and alias of the scheduled job data for jobId to PROCESS_TWS_UPDATE;
     * submitJobData must be non-null, since its getters are called directly.
     */
    public void updateTws(String jobId, ScheduledJobSupport submitJobData) throws HistoryDAOException, DAOSysException {
        CallableStatement callableStatement = null;

        Connection connection = null;
        try {
        	callableStatement = MetaProcedure.prepareCall(
                   connection = getConnection(), this.getSchema(),
                   ProcessDAOImpl.PROCESS_TWS_UPDATE);

            callableStatement.setString(1, jobId);
            callableStatement.setString(2, submitJobData.getCPU());
            callableStatement.setString(3, submitJobData.getStream());
            callableStatement.setString(4, submitJobData.getAlias());

            callableStatement.execute();

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante aggiornamento dati di schedulazione "
                            + jobId);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCESS_TWS_UPDATE), x);
        }
        finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Passes jobId and the step range stepFrom to stepTo, in that order, to PROCESS_RESTART.
     */
    public void updateRestart(String jobId, String stepFrom, String stepTo) throws HistoryDAOException, DAOSysException {
        CallableStatement callableStatement = null;

        Connection connection = null;
        try {
        	callableStatement = MetaProcedure.prepareCall(
                   connection = getConnection(), this.getSchema(),
                   ProcessDAOImpl.PROCESS_RESTART);

            callableStatement.setString(1, jobId);
            callableStatement.setString(2, stepFrom);
            callableStatement.setString(3, stepTo);

            callableStatement.execute();

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante aggiornamento dati di ripartenza "
                            + jobId);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCESS_RESTART), x);
        }
        finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Returns the integer status that PROCESS_TWS_CHECK writes to its third parameter; per JDBC,
     * getInt yields 0 when that parameter is SQL NULL, the same value status starts with.
     */
    public int checkTws(String customerKey, String jobName) throws HistoryDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;
        int status=0;
        try {
            callableStatement = MetaProcedure.prepareCall(connection = getConnection(), getSchema(),
                    ProcessDAOImpl.PROCESS_TWS_CHECK);

            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, jobName);
            // Parameter 3 must be registered as an output before execute so that getInt(3) can
            // read it afterwards.
            callableStatement.registerOutParameter(3,java.sql.Types.INTEGER);
            callableStatement.execute();
            status = callableStatement.getInt(3);
        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante controllo job in held "
                            + customerKey + "." + jobName);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            ProcessDAOImpl.PROCESS_TWS_CHECK), x);
        }
        finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
        return status;
    }
}
