/*
 * Reads the configuration a job submission needs: customer, scheduler and CPU, procedure, customer
 * procedure, customer job, sysout share path and database connectivity. It reads each one through
 * a stored procedure in the schema handed to the superclass. Each public method hands a protected
 * do-method, named as a string, to the inherited executeMethodWithRetry. Each do-method gets a
 * connection, prepares the call through MetaProcedure, binds string inputs, maps columns by
 * position into model objects and closes what it opened in a finally block. Single-record lookups
 * return null when no row comes back, and the list lookup returns an empty list. SQLException
 * becomes DAOSysException, while ProcedureReflectorException becomes the exception type of the
 * matching domain.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.Procedure;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.manager.dao.CustomerSchedulerDAO;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Connectivity;
import com.drabelor.bap.components.manager.model.Cpu;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.components.manager.model.CustomerScheduler;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.components.plan.model.CustomerProcedure;
import com.drabelor.bap.components.plan.model.CustomerProcedureConnectivity;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * 
 * The Class SubmitContextDao.
 */
public class SubmitContextDao extends CoreDao {

    /**
     * Instantiates a new submits the context dao.
     * 
     * @param submitContext the submit context
     * @param datasource the datasource
     * @param schema the schema
     */
    public SubmitContextDao(SubmitContext submitContext, DataSource datasource, String schema) {
        // Every stored-procedure call below is resolved against getSchema(), and connections come
        // from getWithRetry or getConnection, all inherited from the superclass that receives
        // these three values.
        super(submitContext, datasource, schema);
    }

    /**
     * Select customer by code.
     * 
     * @param customerCode the customer code
     * @return the customer
     * @throws ManagerDAOException the manager dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public Customer selectCustomerByCode(String customerCode) throws ManagerDAOException, DAOSysException {
        // A non-null code with a null job id makes doSelectCustomer take the BPUTESP_SEL branch,
        // because that branch is chosen whenever customerCode is not null.
        return selectCustomer(customerCode, null);
    }

    /**
     * Select customer by job id.
     * 
     * @param jobid the jobid
     * @return the customer
     * @throws ManagerDAOException the manager dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public Customer selectCustomerByJobId(String jobid) throws ManagerDAOException, DAOSysException {
        // With a null code, doSelectCustomer falls to the BPUTESP_JOBID branch and binds jobid
        // there. A null jobid would still take that branch and bind null.
        return selectCustomer(null, jobid);
    }

    /**
     * Select customer.
     * 
     * @param customerCode the customer code
     * @param jobid the jobid
     * @return the customer
     * @throws ManagerDAOException the manager dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected Customer selectCustomer(String customerCode, String jobid) throws ManagerDAOException, DAOSysException {
        // The parameter types are listed explicitly because one of the two arguments is always
        // null here, and a null carries no runtime class. The method name and this Class array
        // must stay in step with the signature of doSelectCustomer.
        return (Customer) executeMethodWithRetry(
                "doSelectCustomer",
                new Object[] { customerCode, jobid },
                new Class[] { String.class, String.class });
    }

    /**
     * Do select customer.
     * 
     * @param customerCode the customer code
     * @param jobid the jobid
     * @return the customer
     * @throws ManagerDAOException the manager dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected Customer doSelectCustomer(String customerCode, String jobid) throws ManagerDAOException, DAOSysException {
        // Stays null unless the procedure returns at least one row, so an unknown code or job id
        // gives the caller null rather than an exception.
        Customer customer = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection connection = null;

        try {
            // The customer code takes precedence: when both arguments are non-null, jobid is
            // ignored and only the code is bound.
            if (customerCode != null) {
                // The connection is assigned inside the argument list, so it is set before
                // prepareCall runs, and the finally block can close it even if preparing the call
                // throws.
                cs =
                        MetaProcedure.prepareCall(
                                connection = getWithRetry(),
                                getSchema(),
                                "BPUTESP_SEL");
                cs.setString(1, customerCode);
            } else {
                cs =
                        MetaProcedure.prepareCall(
                                connection = getWithRetry(),
                                getSchema(),
                                "BPUTESP_JOBID");
                cs.setString(1, jobid);
            }

            // The procedure delivers its data as a result set rather than through output
            // parameters, so execute is followed by getResultSet.
            cs.execute();
            rs = cs.getResultSet();

            // Only the first row is read; any further rows the procedure returns are ignored.
            if (rs.next()) {
                // Columns are read by position, 1 through 17, so both BPUTESP_SEL and
                // BPUTESP_JOBID must return their columns in exactly this order.
                String key = rs.getString(1);
                String description = rs.getString(2);
                String email = rs.getString(3);
                String sysoutLocal = rs.getString(4);
                String folderbat = rs.getString(5);
                String formula = rs.getString(6);
                String schedulerKey = rs.getString(7);
                String wsqueue = rs.getString(8);
                String wsprint = rs.getString(9);
                String sysoutShare = rs.getString(10);
                Time jobTimeLim = rs.getTime(11);
                Time jobTimeLimAlt = rs.getTime(12);
                Date jobTimeLimAltVal = rs.getDate(13);
                // A flag column counts as true only when it holds exactly "*". Any other text,
                // such as "N" or a blank, gives false. The same rule applies to column 16.
                boolean jobTimeLimAltExec = rs.getString(14).equals("*");
                String wsevent = rs.getString(15);
                boolean streamimmToStreamnag = rs.getString(16).equals("*");
                String periodKeyForImm = rs.getString(17);

                // The constructor order differs from the column order. For example, jobTimeLim
                // from column 11 is passed seventh, ahead of schedulerKey from column 7, so
                // reordering must follow the Customer constructor and not the select list.
                customer =
                        new Customer(
                                key,
                                description,
                                email,
                                sysoutLocal,
                                folderbat,
                                formula,
                                jobTimeLim,
                                schedulerKey,
                                wsqueue,
                                wsprint,
                                sysoutShare,
                                jobTimeLimAlt,
                                jobTimeLimAltVal,
                                jobTimeLimAltExec,
                                wsevent,
                                streamimmToStreamnag,
                                periodKeyForImm);
            }

        } catch (SQLException x) {
            // The message names whichever identifier drove the lookup, the customer code or, when
            // that is null, the job id, and the SQLException is kept as the cause.
            throw new DAOSysException("SQLException durante la selezione dell'utente ["
                    + (customerCode == null ? jobid : customerCode) + "]", x);
        } catch (ProcedureReflectorException x) {
            // The procedure name in the message is chosen by the same null test on customerCode as
            // the branch above, so it reports the call that was actually attempted.
            throw new ManagerDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(
                                    getSchema(),
                                    customerCode == null ? "BPUTESP_JOBID"
                                            : "BPUTESP_SEL"),
                    x);
        } finally {
            // Resources are closed in reverse order of opening. Each close ignores its own
            // exception, so a failure closing the result set still lets the statement and
            // connection be closed without hiding an exception already thrown.
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return customer;
    }

    /**
     * Select customer scheduler.
     * 
     * @param customerKey the customer key
     * @return the customer scheduler, with its cpu as attribute
     * @throws DAOSysException the DAO sys exception
     * @throws ManagerDAOException the manager dao exception
     */
    public CustomerScheduler selectCustomerScheduler(String customerKey) throws DAOSysException, ManagerDAOException {
        // Uses the single-argument form of executeMethodWithRetry, with no explicit type array,
        // because customerKey is the only parameter of the do-method.
        return (CustomerScheduler) executeMethodWithRetry("doSelectCustomerScheduler", customerKey);
    }

    /**
     * Reads one customer's scheduler settings through the procedure named by
     * CustomerSchedulerDAO.CUSTOMER_SCHEDULER_SELECT, attaches the customer's CPU settings from
     * the same row, and returns null when there is no row.
     */
    protected CustomerScheduler doSelectCustomerScheduler(String customerKey)
            throws DAOSysException,
            ManagerDAOException {
        CustomerScheduler customerScheduler = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection connection = null;

        try {

            cs =
                    MetaProcedure.prepareCall(
                            connection = getWithRetry(),
                            getSchema(),
                            CustomerSchedulerDAO.CUSTOMER_SCHEDULER_SELECT);

            cs.setString(1, customerKey);

            cs.execute();
            rs = cs.getResultSet();

            // Column 1 is never read, and the returned object carries the customerKey argument
            // instead. Columns 2 to 14 fill the scheduler and columns 15 to 20 fill the CPU.
            if (rs.next()) {
                String schedulerKey = rs.getString(2);
                String cpuKey = rs.getString(3);
                String user = rs.getString(4);
                String password = rs.getString(5);
                String streamagg = rs.getString(6);
                String streamnag = rs.getString(7);
                String streamimm = rs.getString(8);
                String twsHostname = rs.getString(9);
                String twsPort = rs.getString(10);
                String twsProtocol = rs.getString(11);
                String twsProxy = rs.getString(12);
                String twsProxyPort = rs.getString(13);
                String twsTimeout = rs.getString(14);

                String cpuname = rs.getString(15);
                String jvmhome = rs.getString(16);
                String jvmparm = rs.getString(17);
                String jvmclsp = rs.getString(18);
                String configpath = rs.getString(19);
                String style = rs.getString(20);

                customerScheduler =
                        new CustomerScheduler(
                                customerKey,
                                schedulerKey,
                                cpuKey,
                                user,
                                password,
                                streamagg,
                                streamnag,
                                streamimm,
                                twsHostname,
                                twsPort,
                                twsProtocol,
                                twsProxy,
                                twsProxyPort,
                                twsTimeout);

                // The Cpu reuses cpuKey from column 3 together with columns 15 to 20, and it is
                // stored under the attribute name "cpu", which callers must use to read it back.
                customerScheduler.setAttribute("cpu", new Cpu(cpuKey, cpuname, jvmhome, jvmparm, jvmclsp, configpath,
                        style));

            }

        } catch (SQLException x) {
            // SQL failures are wrapped with the customer key in the message and the original
            // exception as the cause.
            throw new DAOSysException(
                    "SQLException durante la selezione della configurazione dello schedulatore per l'utente "
                            + customerKey, x);
        } catch (ProcedureReflectorException x) {
            // A failure to prepare the call through MetaProcedure is reported as
            // ManagerDAOException, naming the schema and the scheduler-select procedure.
            throw new ManagerDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(
                                    getSchema(),
                                    CustomerSchedulerDAO.CUSTOMER_SCHEDULER_SELECT),
                    x);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return customerScheduler;
    }

    /**
     * Select procedure by key.
     * 
     * @param key the key
     * @return the procedure
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public Procedure selectProcedureByKey(String key) throws DesignerDAOException, DAOSysException {
        // Passing a non-null key selects the BPPKGSP_SEL branch in doSelectProcedure.
        return selectProcedure(key, null);
    }

    /**
     * Select procedure by job id.
     * 
     * @param jobId the job id
     * @return the procedure
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public Procedure selectProcedureByJobId(String jobId) throws DesignerDAOException, DAOSysException {
        // A null key sends doSelectProcedure to BPPKGSP_JOBID, which binds this jobId.
        return selectProcedure(null, jobId);
    }

    /**
     * Select procedure.
     * 
     * @param key the key
     * @param jobId the job id
     * @return the procedure
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected Procedure selectProcedure(String key, String jobId) throws DesignerDAOException, DAOSysException {
        // The types are given explicitly because one argument is always null; this array must
        // match the parameter list of doSelectProcedure.
        return (Procedure) executeMethodWithRetry(
                "doSelectProcedure",
                new Object[] { key, jobId },
                new Class[] { String.class, String.class });
    }

    /**
     * Do select procedure.
     * 
     * @param key the key
     * @param jobId the job id
     * @return the procedure
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected Procedure doSelectProcedure(String key, String jobId) throws DesignerDAOException, DAOSysException {
        Procedure procedure = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection connection = null;

        try {
            // The key takes precedence over jobId when both are non-null, mirroring
            // doSelectCustomer.
            if (key != null) {
                cs =
                        MetaProcedure.prepareCall(
                                connection = getWithRetry(),
                                getSchema(),
                                "BPPKGSP_SEL");
                cs.setString(1, key);
            } else {
                cs =
                        MetaProcedure.prepareCall(
                                connection = getWithRetry(),
                                getSchema(),
                                "BPPKGSP_JOBID");
                cs.setString(1, jobId);
            }

            cs.execute();
            rs = cs.getResultSet();

            // Only the first row is used, and columns 1 to 5 map in order onto the Procedure
            // constructor. No row leaves procedure null.
            if (rs.next()) {
                String procedureKey = rs.getString(1);
                String description = rs.getString(2);
                String suffTable = rs.getString(3);
                String suffColumns = rs.getString(4);
                String verifierClassName = rs.getString(5);
                procedure = new Procedure(procedureKey, description, suffTable, suffColumns, verifierClassName);
            }

        } catch (SQLException x) {
            // The message includes the key, or the job id when the key is null, and keeps the
            // SQLException as the cause.
            throw new DAOSysException("SQLException durante la selezione della periodicita' ["
                    + (key == null ? jobId : key) + "]", x);
        } catch (ProcedureReflectorException x) {
            // The procedure name is picked with the same null test on key as the branch above.
            throw new DesignerDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(
                                    getSchema(),
                                    key == null ? "BPPKGSP_JOBID"
                                            : "BPPKGSP_SEL"),
                    x);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return procedure;
    }

    /**
     * Select customer procedure.
     * 
     * @param selectedCustomerKey the selected customer key
     * @param selectedProcedureKey the selected procedure key
     * @return the customer procedure
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public CustomerProcedure selectCustomerProcedure(String selectedCustomerKey, String selectedProcedureKey)
            throws DesignerDAOException,
            DAOSysException {
        // Both keys are passed straight through as the two String arguments of
        // doSelectCustomerProcedure.
        return (CustomerProcedure) executeMethodWithRetry(
                "doSelectCustomerProcedure",
                selectedCustomerKey,
                selectedProcedureKey);
    }

    /**
     * Do select customer procedure.
     * 
     * @param selectedCustomerKey the selected customer key
     * @param selectedProcedureKey the selected procedure key
     * @return the customer procedure
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected CustomerProcedure doSelectCustomerProcedure(String selectedCustomerKey, String selectedProcedureKey)
            throws DesignerDAOException,
            DAOSysException {
        CustomerProcedure customerProcedure = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection connection = null;

        try {
            cs =
                    MetaProcedure.prepareCall(
                            connection = getWithRetry(),
                            getSchema(),
                            "BPPKUSP_SEL");
            // The customer key is bound at position 1 and the procedure key at position 2,
            // matching the parameter order of BPPKUSP_SEL.
            cs.setString(1, selectedCustomerKey);
            cs.setString(2, selectedProcedureKey);

            cs.execute();
            rs = cs.getResultSet();

            // Only the first row is read. With no row the method returns null, and with no
            // exception the caller cannot tell a missing pair from any other empty result.
            if (rs.next()) {

                String customerKey = rs.getString(1);
                String procedurKey = rs.getString(2);
                String schema = rs.getString(3);
                String description = rs.getString(4);
                String connectivityKey = rs.getString(5);
                String workerKey = rs.getString(6);
                String verifierClassArguments = rs.getString(7);
                // Column 8 is a "*" flag: it is true only for exactly "*".
                boolean verifierArgsRequired = rs.getString(8).equals("*");
                String verifierClassName = rs.getString(9);
                String jvmclsp = rs.getString(10);
                String cmdstyle = rs.getString(11);
                // Only seven of the eleven columns go to the constructor. The description, the
                // flag, the verifier class name and cmdstyle (columns 4, 8, 9 and 11) travel as
                // named attributes instead.
                customerProcedure =
                        new CustomerProcedure(
                                customerKey,
                                procedurKey,
                                schema,
                                connectivityKey,
                                workerKey,
                                verifierClassArguments,
                                jvmclsp);
                // Callers read these values back by the attribute names "procDesc",
                // "verifierArgsRequired", "verifierClassName" and "cmdstyle", so the names are
                // part of this method's contract. The boolean is autoboxed when stored.
                customerProcedure.setAttribute("procDesc", description);
                customerProcedure.setAttribute("verifierArgsRequired", verifierArgsRequired);
                customerProcedure.setAttribute("verifierClassName", verifierClassName);
                customerProcedure.setAttribute("cmdstyle", cmdstyle);

            }

        } catch (SQLException x) {
            // The message carries both lookup keys, so a failure can be tied to the exact customer
            // and procedure pair.
            throw new DAOSysException("SQLException durante la selezione della procedura [customerKey0="
                    + selectedCustomerKey + "][procedurKey0=" + selectedProcedureKey + "]", x);
        } catch (ProcedureReflectorException x) {
            // A preparation failure for BPPKUSP_SEL is reported as DesignerDAOException.
            throw new DesignerDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(getSchema(), "BPPKUSP_SEL"),
                    x);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return customerProcedure;
    }

    /**
     * Select customer job by jobid.
     * 
     * @param jobId the job id
     * @return the customer job
     * @throws PlanDAOException the plan dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public CustomerJob selectCustomerJobByJobid(String jobId) throws PlanDAOException, DAOSysException {
        // The job id is the only lookup key. The result is cast to CustomerJob, and null is
        // returned when no job matches.
        return (CustomerJob) executeMethodWithRetry("doSelectCustomerJobByJobid", jobId);
    }

    /**
     * Do select customer job by jobid.
     * 
     * @param jobId the job id
     * @return the customer job
     * @throws PlanDAOException the plan dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected CustomerJob doSelectCustomerJobByJobid(String jobId) throws PlanDAOException, DAOSysException {
        CustomerJob customerJobSelect = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection connection = null;

        try {
            cs =
                    MetaProcedure.prepareCall(
                            connection = getWithRetry(),
                            getSchema(),
                            "BPJBUSP_JOBID");
            // The job id is bound as the single input of BPJBUSP_JOBID.
            cs.setString(1, jobId);

            cs.execute();
            rs = cs.getResultSet();

            if (rs.next()) {

                // Columns 1 to 11 map in this order onto the CustomerJob constructor, which here
                // takes them in the same sequence.
                String customerKey = rs.getString(1);
                String jobName = rs.getString(2);
                // Immediate, holiday, active, printer and hidden are all "*" flags: each is true
                // only when its column is exactly "*".
                boolean immediate = rs.getString(3).equals("*");
                boolean holiday = rs.getString(4).equals("*");
                String periodKey = rs.getString(5);
                boolean active = rs.getString(6).equals("*");
                Time jobTimeLim = rs.getTime(7);
                // By JDBC rules getInt returns 0 for SQL NULL, so a missing waiting value reads as
                // 0 rather than failing.
                int waiting = rs.getInt(8);
                boolean printer = rs.getString(9).equals("*");
                String jobStream = rs.getString(10);
                boolean hidden = rs.getString(11).equals("*");

                customerJobSelect =
                        new CustomerJob(
                                customerKey,
                                jobName,
                                immediate,
                                holiday,
                                periodKey,
                                active,
                                jobTimeLim,
                                waiting,
                                printer,
                                jobStream,
                                hidden);
            }

        } catch (SQLException x) {
            // The SQL failure is wrapped with the job id in the message and the cause kept.
            throw new DAOSysException("SQLException durante la selezione job Utente [jobid=" + jobId + "]", x);
        } catch (ProcedureReflectorException x) {
            // A failure to prepare BPJBUSP_JOBID surfaces as PlanDAOException.
            throw new PlanDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(getSchema(), "BPJBUSP_JOBID"),
                    x);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return customerJobSelect;
    }

    /**
     * Select sysout path by jobid.
     * 
     * @param jobId the job id
     * @return the string
     * @throws ManagerDAOException the manager dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public String selectSysoutPathByJobid(String jobId) throws ManagerDAOException, DAOSysException {
        // The do-method returns a plain String, so the cast here only narrows the Object returned
        // by executeMethodWithRetry.
        return (String) executeMethodWithRetry("doSelectSysoutPathByJobid", jobId);
    }

    /**
     * Do select sysout path by jobid.
     * 
     * @param jobId the job id
     * @return the string
     * @throws HistoryDAOException the history dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected String doSelectSysoutPathByJobid(String jobId) throws HistoryDAOException, DAOSysException {
        // Remains null if the output parameter is SQL NULL, since JDBC getString returns null in
        // that case.
        String sysoutShare = null;
        CallableStatement cs = null;
        Connection connection = null;

        try {
            cs =
                    MetaProcedure.prepareCall(
                            connection = getWithRetry(),
                            getSchema(),
                            "BPPRCSP_SYSOUT");
            cs.setString(1, jobId);
            // JDBC requires output parameter 2 to be registered with its SQL type before execute.
            // Without the registration, getString(2) could not read the value the procedure sets.
            cs.registerOutParameter(2, Types.VARCHAR);
            cs.execute();

            // The value comes from the output parameter, not from a result set, which is why this
            // method opens and closes no ResultSet.
            sysoutShare = cs.getString(2);

        } catch (SQLException x) {
            // The message carries the job id, and the SQLException is kept as the cause.
            throw new DAOSysException("SQLException durante la selezione della sysout shared  [jobId=" + jobId + "]", x);
        } catch (ProcedureReflectorException x) {
            // A failure to prepare BPPRCSP_SYSOUT is reported as HistoryDAOException.
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(getSchema(), "BPPRCSP_SYSOUT"),
                    x);
        } finally {
            // Only the statement and the connection were opened, so only those two are closed.
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return sysoutShare;
    }

    /**
     * Select connectivity.
     * 
     * @param key the key
     * @return the connectivity
     * @throws ManagerDAOException the manager dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public Connectivity selectConnectivity(String key) throws ManagerDAOException, DAOSysException {
        // The key passed in becomes the key of the returned Connectivity, and null comes back when
        // nothing matches.
        return (Connectivity) executeMethodWithRetry("doSelectConnectivity", key);
    }

    /**
     * Do select connectivity.
     * 
     * @param key the key
     * @return the connectivity
     * @throws ManagerDAOException the manager dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected Connectivity doSelectConnectivity(String key) throws ManagerDAOException, DAOSysException {
        Connectivity connectivity = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection connection = null;

        try {
            cs =
                    MetaProcedure.prepareCall(
                            connection = getWithRetry(),
                            getSchema(),
                            "BPDBCSP_SEL");
            cs.setString(1, key);

            cs.execute();
            rs = cs.getResultSet();

            // Column 1 is skipped. Driver, url, user and password come from columns 2 to 5, and
            // the key argument is reused as the connectivity key.
            if (rs.next()) {
                String driver = rs.getString(2);
                String url = rs.getString(3);
                String user = rs.getString(4);
                String password = rs.getString(5);

                connectivity = new Connectivity(key, driver, url, user, password);
            }

        } catch (SQLException x) {
            // The message names the connectivity key, and the cause is kept.
            throw new DAOSysException(
                    "SQLException durante la selezione della connettivita' database [key=" + key + "]",
                    x);
        } catch (ProcedureReflectorException x) {
            // A failure to prepare BPDBCSP_SEL is reported as ManagerDAOException.
            throw new ManagerDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(getSchema(), "BPDBCSP_SEL"),
                    x);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return connectivity;
    }

    /**
     * Select procedure connectivity.
     * 
     * @param customerKey the customer key
     * @param procedureKey the procedure key
     * @return the list
     * @throws PlanDAOException the plan dao exception
     * @throws DAOSysException the DAO sys exception
     */
    public List<CustomerProcedureConnectivity> selectProcedureConnectivity(String customerKey, String procedureKey)
            throws PlanDAOException,
            DAOSysException {
        // executeMethodWithRetry returns Object, so this cast to the raw List makes an unchecked
        // conversion to the generic element type.
        return (List) executeMethodWithRetry("doListProcedureConnectivity", customerKey, procedureKey);
    }

    /**
     * Do list procedure connectivity.
     * 
     * @param customerKey the customer key
     * @param procedureKey the procedure key
     * @return the list
     * @throws PlanDAOException the plan dao exception
     * @throws DAOSysException the DAO sys exception
     */
    protected List<CustomerProcedureConnectivity> doListProcedureConnectivity(String customerKey, String procedureKey)
            throws PlanDAOException,
            DAOSysException {
        // The list is created before the call, so a customer and procedure pair with no rows
        // yields an empty list rather than null.
        List<CustomerProcedureConnectivity> connectivityList = new ArrayList<CustomerProcedureConnectivity>();
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection connection = null;

        try {
            // The connection here comes from getConnection rather than getWithRetry. It is still
            // assigned inside the argument list, so the finally block can close it even if
            // prepareCall throws.
            cs =
                    MetaProcedure.prepareCall(
                            connection = getConnection(),
                            getSchema(),
                            "BPPKDSP_LST");
            // The customer key is bound at position 1 and the procedure key at position 2, as
            // BPPKDSP_LST expects.
            cs.setString(1, customerKey);
            cs.setString(2, procedureKey);

            cs.execute();
            rs = cs.getResultSet();

            // Every row becomes one list entry, in the order the procedure returns the rows.
            while (rs.next()) {
                // Columns 1 and 2 are not read; the customerKey and procedureKey arguments are
                // reused for every entry instead.
                String name = rs.getString(3);
                String connectivityKey = rs.getString(4);
                String schema = rs.getString(5);
                String workerKey = rs.getString(6);

                String driver = rs.getString(7);
                String url = rs.getString(8);
                String username = rs.getString(9);
                String password = rs.getString(10);

                // A fresh Connectivity is built for each row, so two rows naming the same
                // connectivity key get separate, equal-valued objects.
                Connectivity connectivity = new Connectivity(connectivityKey, driver, url, username, password);

                CustomerProcedureConnectivity customerProcedureConnectivity =
                        new CustomerProcedureConnectivity(
                                customerKey,
                                procedureKey,
                                name,
                                connectivityKey,
                                schema,
                                workerKey);

                // The connection details ride along under the attribute name "connectivity", which
                // callers must use to read them.
                customerProcedureConnectivity.setAttribute("connectivity", connectivity);
                connectivityList.add(customerProcedureConnectivity);
            }

        } catch (SQLException x) {
            throw new DAOSysException("SQLException durante la richiesta della lista delle "
                    + "connettivita' database " + x);
        } catch (ProcedureReflectorException x) {
            // A failure to prepare BPPKDSP_LST surfaces as PlanDAOException, with the schema and
            // procedure name in the message.
            throw new PlanDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(getSchema(), "BPPKDSP_LST"),
                    x);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(connection);
        }

        return connectivityList;
    }

}
