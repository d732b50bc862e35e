/*
 * Reads and writes customer-job data by calling one stored procedure per operation in the
 * configured schema. Each method opens its own connection from the inherited support class,
 * prepares the call through MetaProcedure with the schema and procedure name, binds parameters by
 * position, executes, and maps result rows by column position into CustomerJob, Job, CalendarJob,
 * CustomerScheduler and Cpu objects. Flag columns hold '*' for true, and update writes '*' or a
 * single space back. SQL failures surface as DAOSysException and procedure-lookup failures as
 * PlanDAOException, and finally blocks close the result set, statement and connection in that
 * order, so no call shares JDBC state with another.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.model.CalendarJob;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.manager.model.Cpu;
import com.drabelor.bap.components.manager.model.CustomerScheduler;
import com.drabelor.bap.components.plan.exceptions.IllegalExcludeStateException;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Holds no fields of its own besides serialVersionUID; the schema and connection source live in
 * the superclass and are read through getSchema and getConnection.
 */
public class CustomerJobDAOImpl extends DAOSupportExtended implements CustomerJobDAO {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Builds the DAO over an existing DataSource; schema is the name later passed with each
     * procedure name to MetaProcedure.prepareCall and to the error-message formatter.
     */
    public CustomerJobDAOImpl(DataSource datasource, String schema) {
        super(datasource, schema);
    }
    /**
     * Alternative construction from a Properties configuration, handled by the superclass; the
     * schema plays the same role as in the DataSource variant.
     */
    public CustomerJobDAOImpl(Properties config, String schema) {
        super(config, schema);
    }
    
    /**
     * Removes the customer-job row by calling BPJBUSP_DEL with the key's customerKey and jobName
     * parts as parameters 1 and 2. Nothing is returned, so whether a row actually existed is not
     * reported to the caller.
     */
    @Override
    public void delete(BapCompositeKey key) throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection con = null;
        try {
            // The connection is assigned inside the call expression so the finally block can close
            // it even when prepareCall itself throws; the same pattern recurs in every method
            // below.
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_DEL");
            callableStatement.setString(1, key.getString("customerKey"));
            callableStatement.setString(2, key.getString("jobName"));
            callableStatement.execute();
            
        } catch (SQLException x) {
            // key.toString() is appended with no separator, so the message runs straight from the
            // word CustomerJob into the key text.
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la cancellazione CustomerJob")
            .append(key.toString()).toString(), x);
        } catch (ProcedureReflectorException x) {
            // This exception comes from MetaProcedure preparing the call, so it is reported as a
            // PlanDAOException naming the schema and procedure rather than as a system error.
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_DEL")).toString(), x);
        } finally {
            // The statement is closed before its connection; both closes swallow their own
            // exceptions so they cannot replace one already thrown from the try block.
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
    }

    /**
     * Asks BPJBUSP_VER_EXEC about the key's customer and job and returns the integer the procedure
     * writes to output parameter 3. The code gives that value no meaning of its own. The initial 0
     * is never returned on failure, because every failure throws before the return.
     */
    @Override
    public int jobComplete(BapCompositeKey key) throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection con = null;
        int jobReturnCode = 0;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_VER_EXEC");
            callableStatement.setString(1, key.getString("customerKey"));
            callableStatement.setString(2, key.getString("jobName"));
            // The output must be registered before execute so the driver retrieves parameter 3 as
            // an INTEGER for getInt.
            callableStatement.registerOutParameter(3, java.sql.Types.INTEGER);
            callableStatement.execute();
            jobReturnCode = callableStatement.getInt(3);
        } catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante verifica CustomerJob Completo")
            .append(key.toString()).toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_VER_EXEC")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        return jobReturnCode;
    }


    /**
     * Creates a customer-job association through BPJBUSP_INSNEWJB from the bare customer key and
     * job name; any other job fields are left to the procedure.
     */
    @Override
    public void insertNew(String customerkey, String jobName) throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_INSNEWJB");
            callableStatement.setString(1, customerkey);
            callableStatement.setString(2, jobName);
            callableStatement.execute();
            
        } catch (SQLException x) {
            // Customer key and job name are concatenated with no separator, so 'C1' and 'JOBA'
            // appear as 'C1JOBA' at the end of the message.
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante l'inserimento Customer Job")
            .append(customerkey)
            .append(jobName)
            .toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_INSNEWJB")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
    }

    /**
     * Copies assigned jobs from one customer to another through BPJBUSP_CLONE. Parameter 1 is the
     * source key and parameter 2 the target, so swapping the arguments reverses the direction of
     * the copy.
     */
    @Override
    public void clone(String customerKeySource, String customerKeyTarget) throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_CLONE");
            callableStatement.setString(1, customerKeySource);
            callableStatement.setString(2, customerKeyTarget);
            callableStatement.execute();
        } catch (SQLException x) {
            // Source and target are bracketed, e.g. ' source=[C1] target=[C2]', so empty or blank
            // keys stay visible in the log.
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la clonazione dei job assegnati")
            .append(" source=[").append(customerKeySource).append("]")
            .append(" target=[").append(customerKeyTarget).append("]").toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_CLONE")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
    }
    /**
     * Sets the job stream and position index of one customer job through BPJBUSP_UPDSTRE; the
     * index goes as an int in parameter 4 with no range check on this side.
     */
    @Override
    public void updateJobStream(String customerKey, String jobName, String jobStream, int index) throws DAOSysException, PlanDAOException {
        CallableStatement callableStatement = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_UPDSTRE");
            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, jobName);
            callableStatement.setString(3, jobStream);
            callableStatement.setInt(4, index);
            callableStatement.execute();
        } catch (SQLException x) {
            // Key parts are joined with dots, so customer C1, job J1, stream S1 and index 3 are
            // logged as ' source=[C1.J1.S1.3]'.
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante l'aggiornamento progressivo nella jobstream")
            .append(" source=[").append(customerKey).append(".")
            .append(jobName).append(".").append(jobStream).append(".")
            .append(index).append("]").toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_UPDSTRE")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
    }
    
    /**
     * Returns one page of customer jobs from BPJBUSP_LST, filtered by the six string arguments in
     * order; they are bound as given, so any null handling is left to the procedure. On a normal
     * return the result is never null: an empty first result set yields the shared
     * Page.EMPTY_PAGE, and none of the paging outputs are then read.
     */
    @Override
    public Page<CustomerJob> list(String customerKeyFilter, String jobNameFilter, String update, String period, String act, String jobstream, int pageSize, int pageNumber)
    throws PlanDAOException, DAOSysException {
        Page<CustomerJob> stepDtataDefinitionPage = null;
        ArrayList<CustomerJob> customerJobList = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_LST");
            callableStatement.setString(1, customerKeyFilter);
            callableStatement.setString(2, jobNameFilter);
            callableStatement.setString(3, update);
            callableStatement.setString(4, period);
            callableStatement.setString(5, act);
            callableStatement.setString(6, jobstream);
            // Parameter 8 is both input and output: it carries the requested page number in and,
            // after execute, the page number the procedure actually served.
            callableStatement.setInt(7, pageSize);
            callableStatement.setInt(8, pageNumber);
            callableStatement.registerOutParameter(8, java.sql.Types.INTEGER);
            // Parameters 9 to 12 return first row, last row, total rows and total pages, read back
            // in that order when the page is built.
            callableStatement.registerOutParameter(9, java.sql.Types.INTEGER);
            callableStatement.registerOutParameter(10, java.sql.Types.INTEGER);
            callableStatement.registerOutParameter(11, java.sql.Types.INTEGER);
            callableStatement.registerOutParameter(12, java.sql.Types.INTEGER);
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            // The first next() both tests for emptiness and positions on the first row, which is
            // why the loop below is do-while rather than while.
            if (!resultSet.next()) {
                stepDtataDefinitionPage = Page.EMPTY_PAGE;
            } else {
                // Overwrites the argument with the procedure's page number; if the procedure
                // returns 3 for a request of 9, the page reports 3, and a later error message also
                // shows 3.
                pageNumber = callableStatement.getInt(8);
                customerJobList = new ArrayList<CustomerJob>();
                do
                {
                    String customerKey = resultSet.getString(1);
                    String jobName = resultSet.getString(2);
                    String jobDesc = resultSet.getString(3);
                    // Flag columns use '*' for true; any other value, including a blank, gives
                    // false.
                    boolean jobUpd = resultSet.getString(4).equals("*");
                    boolean immediate = resultSet.getString(5).equals("*");
                    boolean holiday = resultSet.getString(6).equals("*");
                    String periodKey = resultSet.getString(7);
                    boolean active = resultSet.getString(8).equals("*");
                    // getTime drops the date part, keeping only the time-of-day limit the
                    // constructor expects.
                    Time jobTimeLim = resultSet.getTime(9);
                    boolean execUser = resultSet.getString(10).equals("*");
                    int waiting = resultSet.getInt(11);
                    boolean printer = resultSet.getString(12).equals("*");
                    String jobStream = resultSet.getString(13);
                    boolean hidden = resultSet.getString(14).equals("*");
                    // Column 15 is kept apart from periodKey in column 7, so each row carries two
                    // distinct period values side by side.
                    String jobPeriodKey = resultSet.getString(15);
                    // Only eleven fields go through the constructor; jobUpd, jobDesc, execUser and
                    // jobPeriodKey ride along as named attributes, which callers must read back by
                    // these exact keys.
                    CustomerJob item = new CustomerJob(customerKey, jobName, immediate, holiday, periodKey, active, jobTimeLim, waiting, printer, jobStream, hidden);
                    item.setAttribute("jobUpd", jobUpd );
                    item.setAttribute("jobDesc", jobDesc );
                    item.setAttribute("execUser", execUser);
                    item.setAttribute("jobPeriodKey", jobPeriodKey);
                    customerJobList.add(item);
                    
                } while (resultSet.next());
                
                // Rows already come limited to the requested page, so the list is wrapped as is
                // and the paging metadata is taken from the output parameters, not from the list
                // size.
                stepDtataDefinitionPage = new Page<CustomerJob>(customerJobList);
                
                stepDtataDefinitionPage.setPageSize(pageSize);
                stepDtataDefinitionPage.setPageNumber(pageNumber);
                stepDtataDefinitionPage.setFirstRow(callableStatement.getInt(9));
                stepDtataDefinitionPage.setLastRow(callableStatement.getInt(10));
                stepDtataDefinitionPage.setTotalRows(callableStatement.getInt(11));
                stepDtataDefinitionPage.setTotalPages(callableStatement.getInt(12));
            }
        } catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la richiesta della lista job utente ")
            .append(BapDAOUtils.formatPageRequest(pageNumber, pageSize)).toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_LST")).toString(), x);
        } finally {
            // Closing runs in reverse order of acquisition: result set, then statement, then
            // connection.
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        return stepDtataDefinitionPage;
    }
    /**
     * Pages through Job records from BPJOBSP_LSTNOJBU for a customer filter and job name,
     * following the same paging protocol as list but with parameter 4 as the in-out page number
     * and parameters 5 to 8 as first row, last row, total rows and total pages.
     */
    @Override
    public Page<Job> listNoJbu(String customerKeyFilter, String jobName, int pageSize, int pageNumber)
    throws PlanDAOException, DAOSysException {
        Page<Job> stepDtataDefinitionPage = null;
        ArrayList<Job> customerJobListNoJbu = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJOBSP_LSTNOJBU");
            callableStatement.setString(1, customerKeyFilter);
            callableStatement.setString(2, jobName);
            callableStatement.setInt(3, pageSize);
            callableStatement.setInt(4, pageNumber);
            // Registering parameter 4 after setInt keeps the requested page as input while letting
            // the procedure return the page it served.
            callableStatement.registerOutParameter(4, java.sql.Types.INTEGER);
            callableStatement.registerOutParameter(5, java.sql.Types.INTEGER);
            callableStatement.registerOutParameter(6, java.sql.Types.INTEGER);
            callableStatement.registerOutParameter(7, java.sql.Types.INTEGER);
            callableStatement.registerOutParameter(8, java.sql.Types.INTEGER);
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            if (!resultSet.next()) {
                stepDtataDefinitionPage = Page.EMPTY_PAGE;
            } else {
                // The served page number replaces the requested one before the page is built, just
                // as in list.
                pageNumber = callableStatement.getInt(4);
                customerJobListNoJbu = new ArrayList<Job>();
                do
                {
                    String name = resultSet.getString(1);
                    String descriprionShort= resultSet.getString(2);
                    String descriprionLarge= resultSet.getString(3);
                    String userNameCreation	                                                = resultSet.getString(4);
                    java.sql.Timestamp timestampCreation	                                = resultSet.getTimestamp(5);
                    String userNameModification	                                                = resultSet.getString(6);
                    java.sql.Timestamp timestampModification	                              = resultSet.getTimestamp(7);
                    String conditionCodeCode	                                                = resultSet.getString(8);
                    String conditionCodeOperator	                                            = resultSet.getString(9);
                    String   linkDocumentation	                                              = resultSet.getString(10);
                    // As elsewhere, '*' marks true; columns 11, 13, 16 and 17 are the flag columns
                    // of this row.
                    boolean  immediate	                                                  = resultSet.getString(11).equals("*") ? true : false;
                    String   periodKey                                                  = resultSet.getString(12);
                    boolean  holiday	                                                  = resultSet.getString(13).equals("*") ? true : false;
                    java.sql.Time   jobTimeLim                                             = resultSet.getTime(14);
                    String   packageKey	                                              = resultSet.getString(15);
                    boolean  execUser	                                          = resultSet.getString(16).equals("*") ? true : false;
                    boolean  execMult	                                            = resultSet.getString(17).equals("*") ? true : false;
                    int      waiting	                                                  = resultSet.getInt(18);
                    // Only eighteen columns are read; the remaining constructor arguments are
                    // fixed literals (false, empty strings, -1), the same for every row, rather
                    // than values from the procedure.
                    customerJobListNoJbu.add(new Job(name, descriprionShort, descriprionLarge, userNameCreation, timestampCreation, userNameModification, timestampModification, conditionCodeCode, conditionCodeOperator, linkDocumentation, immediate, 
                        periodKey, holiday, jobTimeLim, packageKey, false, execUser, execMult, waiting, false, "", "", false, -1,""));
                    
                        } while (resultSet.next());
                
                // Page metadata is filled from output parameters 5 to 8 in the order first row,
                // last row, total rows, total pages.
                stepDtataDefinitionPage = new Page<Job>(customerJobListNoJbu);
                
                stepDtataDefinitionPage.setPageSize(pageSize);
                stepDtataDefinitionPage.setPageNumber(pageNumber);
                stepDtataDefinitionPage.setFirstRow(callableStatement.getInt(5));
                stepDtataDefinitionPage.setLastRow(callableStatement.getInt(6));
                stepDtataDefinitionPage.setTotalRows(callableStatement.getInt(7));
                stepDtataDefinitionPage.setTotalPages(callableStatement.getInt(8));
            }
        } catch (SQLException x) {
            // The message text is the same as in list, so only the procedure name in the other
            // catch branch tells the two methods apart in logs.
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la richiesta della lista job utente ")
            .append(BapDAOUtils.formatPageRequest(pageNumber, pageSize)).toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJOBSP_LSTNOJBU")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        return stepDtataDefinitionPage;
    }
    
    /**
     * Reads one customer job by composite key through BPJBUSP_SEL; it returns null when no row
     * comes back and uses only the first row if more are returned.
     */
    @Override
    public CustomerJob select(BapCompositeKey key) throws PlanDAOException, DAOSysException {
        
        CustomerJob customerJobSelect = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_SEL");
            callableStatement.setString(1, key.getString("customerKey"));
            callableStatement.setString(2, key.getString("jobName"));
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            // Column order differs from list: column 4 is the immediate flag here, and positions
            // 9, 15 and 16 carry jobExec, procedure_schema and procedure_key, which list does not
            // return.
            if (resultSet.next()) {
                // Key values are not trimmed here, unlike in bookingMap, excludeList and
                // commandList, so padded database values reach the caller unchanged.
                String customerKey = resultSet.getString(1);
                String jobName = resultSet.getString(2);
                String jobDesc = resultSet.getString(3);
                boolean immediate = resultSet.getString(4).equals("*");
                boolean holiday = resultSet.getString(5).equals("*");
                String periodKey = resultSet.getString(6);
                boolean active = resultSet.getString(7).equals("*");
                Time jobTimeLim = resultSet.getTime(8);
                boolean jobExec = resultSet.getString(9).equals("*");
                boolean execUser = resultSet.getString(10).equals("*");
                int waiting = resultSet.getInt(11);
                boolean printer = resultSet.getString(12).equals("*");
                String jobStream = resultSet.getString(13);
                boolean hidden = resultSet.getString(14).equals("*");
                String procedure_schema = resultSet.getString(15);
                String procedure_key = resultSet.getString(16);
                // The extra values are stored as attributes under fixed string keys; renaming any
                // key changes what readers of that attribute find.
                customerJobSelect = new CustomerJob(customerKey, jobName, immediate, holiday, periodKey, active, jobTimeLim, waiting, printer, jobStream, hidden);
                customerJobSelect.setAttribute("jobDesc", jobDesc);
                customerJobSelect.setAttribute("jobExec", jobExec);
                customerJobSelect.setAttribute("execUser", execUser);
                customerJobSelect.setAttribute("procedure_schema", procedure_schema);
                customerJobSelect.setAttribute("procedure_key", procedure_key);
            }
        } catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la selezione job Utente")
            .append(" [key=").append(key.toString()).append("]").toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_SEL")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        return customerJobSelect;
    }
    
    /**
     * Writes the eleven constructor-level fields of a CustomerJob back through BPJBUSP_UPD;
     * attributes such as jobDesc or execUser are not sent, so changes to them are not persisted by
     * this call.
     */
    @Override
    public void update(CustomerJob customerJob) throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_UPD");
            callableStatement.setString( 1, customerJob.getCustomerKey());
            callableStatement.setString( 2, customerJob.getJobName());
            // Booleans are encoded as '*' for true and a single space for false, the same
            // convention the read methods decode with equals("*").
            callableStatement.setString( 3, customerJob.isImmediate()?"*":" ");
            callableStatement.setString( 4, customerJob.isHoliday()?"*":" ");
            callableStatement.setString( 5, customerJob.getPeriodKey ());
            callableStatement.setString( 6, customerJob.isActive()?"*":" ");
            // Binding is purely positional, so these eleven setters must stay in the procedure's
            // parameter order.
            callableStatement.setTime  ( 7, customerJob.getJobTimeLim());
            callableStatement.setInt   ( 8, customerJob.getWaiting());
            callableStatement.setString( 9, customerJob.isPrinter()?"*":" ");
            callableStatement.setString(10, customerJob.getJobStream());
            callableStatement.setString(11, customerJob.isHidden()?"*":" ");
            callableStatement.execute();
            
        } catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante l'aggiornamento Job Utente")
            .append(customerJob.toString()).toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_UPD")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
    }
    
    /**
     * Builds a map from trimmed job name to CustomerJob for a customer on a date, using
     * BPJBUSP_BOOKING with the holiday flag from the key. A second result set, if present,
     * supplies calendar entries that are grouped by job and attached under the calendar attribute.
     * If a job name repeats in the first set, the last row for it wins.
     */
    @Override
    public Map<String, CustomerJob> bookingMap(BapCompositeKey key) throws PlanDAOException, DAOSysException {
        
        Map<String, CustomerJob> autoBookingMap = new HashMap<String, CustomerJob>();
        CustomerJob customerJob = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_BOOKING");
            callableStatement.setString(1, key.getString("customerKey"));
            // The holiday part of the key is text; Boolean.parseBoolean maps 'true' in any letter
            // case to '*' and everything else, including null, to a blank.
            callableStatement.setString(2, Boolean.parseBoolean(key.getString("holiday"))?"*":" ");
            callableStatement.setDate(3, key.getDate("date"));
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            // If the first result set has no rows, the second one is never examined and the empty
            // map is returned.
            if (resultSet.next()) {
                do {
                    String customerKey = resultSet.getString(1).trim();
                    String jobName = resultSet.getString(2).trim();
                    boolean immediate = resultSet.getString(3).equals("*");
                    boolean holiday = resultSet.getString(4).equals("*");
                    String periodKey = resultSet.getString(5);
                    boolean active = resultSet.getString(6).equals("*");
                    Time jobTimeLim = resultSet.getTime(7);
                    int waiting = resultSet.getInt(8);
                    boolean printer = resultSet.getString(9).equals("*");
                    String jobStream = resultSet.getString(10);
                    boolean hidden = resultSet.getString(11).equals("*");
                    customerJob = new CustomerJob(customerKey, jobName, immediate, holiday, periodKey, active, jobTimeLim, waiting, printer, jobStream, hidden);
                    // Keyed by the trimmed job name, which is also how calendar rows are matched
                    // below, so a name padded in one set and not in the other still matches.
                    autoBookingMap.put(jobName, customerJob);
                } while (resultSet.next());
                
                // getMoreResults moves to the next result and by default closes the current
                // ResultSet, so the first set must be fully consumed before this point.
                if (callableStatement.getMoreResults()) {
                    resultSet = callableStatement.getResultSet();
                    ArrayList<CalendarJob> calendarJob = new ArrayList<CalendarJob>();
                    if (resultSet.next()) {
                        String jobName = resultSet.getString(1).trim();
                        int month = resultSet.getInt(2); 
                        int data = resultSet.getInt(3);
                        // Calendar rows are grouped by consecutive job name: jobSave tracks the
                        // current group, and a change of name flushes the collected list to that
                        // job. Example: rows J1/3/10, J1/4/2, J2/5/1 give J1 two entries, for
                        // months 3 and 4, and J2 one entry.
                        String jobSave = jobName;
                        // The constructor receives column 3 before column 2, the reverse of the
                        // order in which they were read.
                        calendarJob.add(new CalendarJob(jobName, data, month));
                        while (resultSet.next()) {
                            jobName = resultSet.getString(1).trim();
                            month = resultSet.getInt(2); 
                            data = resultSet.getInt(3);
                            if (!jobName.equals(jobSave)) {
                                // Attaches the finished group to the job of that name from the
                                // first result set, then starts a fresh list so no two jobs share
                                // one ArrayList.
                                autoBookingMap.get(jobSave)
                                .setAttribute("calendar", calendarJob);
                                calendarJob = new ArrayList<CalendarJob>();
                                jobSave = jobName;
                            }
                            calendarJob.add(new CalendarJob(jobName, data, month));
                        }
                        // The last group has no following name change to flush it, so it is
                        // attached here after the loop.
                        autoBookingMap.get(jobSave)
                        .setAttribute("calendar", calendarJob);
                        // Returning inside try still runs the finally block, so the second result
                        // set, the statement and the connection are closed before the caller gets
                        // the map.
                        return autoBookingMap;
                    }
                }
            }
        }
        catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la selezione job Utente per auto prenotazione")
            .append("[key=").append(key.toString()).append("]").toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_BOOKING")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        // Reached when a result set is empty or there is no second result; the map then holds only
        // jobs without calendar attributes, or nothing at all.
        return autoBookingMap;
    }
    
    /**
     * Loads, for a customer and date, the jobs returned by BPJBUSP_EXCLUDE together with each
     * job's scheduler and CPU settings. Output parameter 3 is checked before any row is read, and
     * status 101 becomes an IllegalExcludeStateException instead of a list. An empty result
     * otherwise gives an empty list, never null.
     */
    @Override
    public List<CustomerJob> excludeList(BapCompositeKey key) throws PlanDAOException, DAOSysException, IllegalExcludeStateException {
        
        List<CustomerJob> excludeList = new ArrayList<CustomerJob>();
        CustomerJob customerJob = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_EXCLUDE");
            callableStatement.setString(1, key.getString("customerKey"));
            callableStatement.setDate(2, key.getDate("date"));
            callableStatement.registerOutParameter(3, java.sql.Types.INTEGER);
            callableStatement.execute();
            // The status is read right after execute and before getResultSet; any value other than
            // 101 falls through to the normal row mapping.
            int status = callableStatement.getInt(3);
            // status 101: the customer has jobs booked after the current time
            if (status == 101) {
                
                resultSet = callableStatement.getResultSet();
                
                // Only the first row of this result set is read; its first two columns become the
                // exception's path and style, and both stay null if the set is empty.
                String path = null;
                String style = null;
                if (resultSet.next()) {
                    path = resultSet.getString(1);
                    style = resultSet.getString(2);
                }
                // Thrown from inside try, so the finally block still closes the result set,
                // statement and connection before it propagates.
                throw new IllegalExcludeStateException(new StringBuilder()
                .append("Il cliente '").append(key.getString("customerKey"))
                .append("' ha job con orario di prenotazione superiore all'ora corrente").toString(),
                path, style);
            } else {
                resultSet = callableStatement.getResultSet();
                if (resultSet.next()) {
                    do {
                        String customerKey = resultSet.getString(1).trim();
                        String jobName = resultSet.getString(2).trim();
                        boolean immediate = resultSet.getString(3).equals("*");
                        boolean holiday = resultSet.getString(4).equals("*");
                        String periodKey = resultSet.getString(5);
                        boolean active = resultSet.getString(6).equals("*");
                        Time jobTimeLim = resultSet.getTime(7);
                        int waiting = resultSet.getInt(8);
                        boolean printer = resultSet.getString(9).equals("*");
                        boolean hidden = resultSet.getString(10).equals("*");
                        // Column 12 is read before column 11 because the constructor needs the
                        // stream; it is then stored again as the stream attribute, and column 11
                        // becomes batch_folder.
                        String stream = resultSet.getString(12);
                        customerJob = new CustomerJob(customerKey, jobName, immediate, holiday, periodKey, active, jobTimeLim, waiting, printer, stream, hidden);
                        customerJob.setAttribute("batch_folder", resultSet.getString(11));
                        customerJob.setAttribute("stream", resultSet.getString(12));
                        customerJob.setAttribute("job_formula", resultSet.getString(13));
                        
                        // Columns 14 to 32 describe the customer's scheduler connection and its
                        // CPU and repeat on every row, so each job gets its own CustomerScheduler
                        // and Cpu instances even when their values are identical.
                        String schedulerKey = resultSet.getString(14);
                        String cpuKey = resultSet.getString(15);
                        String user = resultSet.getString(16);
                        String password = resultSet.getString(17);
                        String streamagg = resultSet.getString(18);
                        String streamnag = resultSet.getString(19);
                        String streamimm = resultSet.getString(20);
                        String twsHostname = resultSet.getString(21);
                        String twsPort = resultSet.getString(22);
                        String twsProtocol = resultSet.getString(23);
                        String twsProxy = resultSet.getString(24);
                        String twsProxyPort = resultSet.getString(25);
                        String twsTimeout = resultSet.getString(26);
                        String cpuname = resultSet.getString(27);
                        String jvmhome = resultSet.getString(28);
                        String jvmparm = resultSet.getString(29);
                        String jvmclsp = resultSet.getString(30);
                        String configpath = resultSet.getString(31);
                        String style = resultSet.getString(32);
                        
                        CustomerScheduler customerScheduler = new CustomerScheduler(customerKey, schedulerKey, cpuKey, 
                            user, password, streamagg, streamnag, streamimm, twsHostname, 
                            twsPort, twsProtocol, twsProxy, twsProxyPort, twsTimeout );
                        
                        // The Cpu is nested as an attribute of the scheduler, and the scheduler as
                        // an attribute of the job, so callers reach it through the scheduler
                        // attribute and then cpu.
                        customerScheduler.setAttribute("cpu", new Cpu(cpuKey, cpuname, jvmhome, jvmparm, jvmclsp, configpath, style ));
                        
                        customerJob.setAttribute("scheduler", customerScheduler);
                        excludeList.add(customerJob);
                    } while (resultSet.next());
                }
            }
        } catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la selezione job Utente per auto prenotazione")
            .append("[key=").append(key.toString()).append("]").toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_EXCLUDE")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        return excludeList;
    }
    /**
     * Returns the customer's jobs for a date from BPJBUSP_COMMAND with extra job fields, plus the
     * same nested scheduler and CPU objects as excludeList, taken here from columns 19 to 37. An
     * empty result gives an empty list, never null.
     */
    @Override
    public List<CustomerJob> commandList(BapCompositeKey key) throws PlanDAOException, DAOSysException {
        
        List<CustomerJob> commandList = new ArrayList<CustomerJob>();
        CustomerJob customerJob = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_COMMAND");
            callableStatement.setString(1, key.getString("customerKey"));
            callableStatement.setDate(2, key.getDate("date"));
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            if (resultSet.next()) {
                do {
                    String customerKey = resultSet.getString(1).trim();
                    String jobName = resultSet.getString(2).trim();
                    boolean immediate = resultSet.getString(3).equals("*");
                    boolean holiday = resultSet.getString(4).equals("*");
                    String periodKey = resultSet.getString(5);
                    boolean active = resultSet.getString(6).equals("*");
                    Time jobTimeLim = resultSet.getTime(7);
                    int waiting = resultSet.getInt(8);
                    boolean printer = resultSet.getString(9).equals("*");
                    boolean hidden = resultSet.getString(10).equals("*");
                    // Column 13 feeds both the constructor's stream and the tws_stream attribute,
                    // while column 11 is job_id and column 12 batch_folder, a different layout
                    // from excludeList.
                    String stream = resultSet.getString(13);
                    customerJob = new CustomerJob(customerKey, jobName, immediate, holiday, periodKey, active, jobTimeLim, waiting, printer, stream, hidden);
                    
                    // multiMaxRc is the only attribute read with getInt, so a SQL NULL in column
                    // 14 becomes 0.
                    customerJob.setAttribute("multiMaxRc", resultSet.getInt(14));
                    customerJob.setAttribute("job_id", resultSet.getString(11));
                    customerJob.setAttribute("batch_folder", resultSet.getString(12));
                    customerJob.setAttribute("tws_stream", resultSet.getString(13));
                    customerJob.setAttribute("job_formula", resultSet.getString(15));
                    customerJob.setAttribute("job_procedure", resultSet.getString(16));
                    customerJob.setAttribute("procedure_schema", resultSet.getString(17));
                    customerJob.setAttribute("sysout_folder", resultSet.getString(18));
                    
                    // Scheduler and CPU columns start at 19 here, five positions later than in
                    // excludeList, but are passed to the constructors in the same order.
                    String schedulerKey = resultSet.getString(19);
                    String cpuKey = resultSet.getString(20);
                    String user = resultSet.getString(21);
                    String password = resultSet.getString(22);
                    String streamagg = resultSet.getString(23);
                    String streamnag = resultSet.getString(24);
                    String streamimm = resultSet.getString(25);
                    String twsHostname = resultSet.getString(26);
                    String twsPort = resultSet.getString(27);
                    String twsProtocol = resultSet.getString(28);
                    String twsProxy = resultSet.getString(29);
                    String twsProxyPort = resultSet.getString(30);
                    String twsTimeout = resultSet.getString(31);
                    String cpuname = resultSet.getString(32);
                    String jvmhome = resultSet.getString(33);
                    String jvmparm = resultSet.getString(34);
                    String jvmclsp = resultSet.getString(35);
                    String configpath = resultSet.getString(36);
                                    String style = resultSet.getString(37);
                    
                    CustomerScheduler customerScheduler = new CustomerScheduler(customerKey, schedulerKey, cpuKey, 
                        user, password, streamagg, streamnag, streamimm, twsHostname, 
                        twsPort, twsProtocol, twsProxy, twsProxyPort, twsTimeout );
                    
                    customerScheduler.setAttribute("cpu", new Cpu(cpuKey, cpuname, jvmhome, jvmparm, jvmclsp, configpath, style ));
                    
                    customerJob.setAttribute("scheduler", customerScheduler);
                    
                    commandList.add(customerJob);
                } while (resultSet.next());
            }
        } catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la selezione job Utente per generazione comandi da prenotazione")
            .append("[key=").append(key.toString()).append("]").toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_COMMAND")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        return commandList;
    }
    
    /**
     * Finds the customer job for a job id through BPJBUSP_JOBID. It returns null when no row
     * matches, ignores any rows after the first and, unlike select, sets no attributes.
     */
    @Override
    public CustomerJob selectByJobid(String jobId) throws PlanDAOException, DAOSysException {
        
        CustomerJob customerJobSelect = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            callableStatement = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), "BPJBUSP_JOBID");
            callableStatement.setString(1, jobId);
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            if (resultSet.next()) {
                // The column layout matches bookingMap's first result set, but the key values are
                // not trimmed here.
                String customerKey = resultSet.getString(1);
                String jobName = resultSet.getString(2);
                boolean immediate = resultSet.getString(3).equals("*");
                boolean holiday = resultSet.getString(4).equals("*");
                String periodKey = resultSet.getString(5);
                boolean active = resultSet.getString(6).equals("*");
                Time jobTimeLim = resultSet.getTime(7);
                int waiting = resultSet.getInt(8);
                boolean printer = resultSet.getString(9).equals("*");
                String jobStream = resultSet.getString(10);
                boolean hidden = resultSet.getString(11).equals("*");
                customerJobSelect = new CustomerJob(customerKey, jobName, immediate, holiday, periodKey, active, jobTimeLim, waiting, printer, jobStream, hidden);
            }
        } catch (SQLException x) {
            throw new DAOSysException(new StringBuilder(128)
            .append("SQLException durante la selezione job Utente")
            .append(" [jobid=").append(jobId).append("]").toString(), x);
        } catch (ProcedureReflectorException x) {
            throw new PlanDAOException(new StringBuilder(128)
            .append("ProcedureReflectorException durante l'utilizzo di ")
            .append(BapDAOUtils.formatStoredInfo(this.getSchema(), "BPJBUSP_JOBID")).toString(), x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(con);
        }
        return customerJobSelect;
    }
    
}
