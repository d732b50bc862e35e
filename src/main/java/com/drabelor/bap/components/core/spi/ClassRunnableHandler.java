/*
 * Base class for step classes. loadResource stores the invocation data and builds a ClassPrinting
 * for the job's print table; subclasses then read metadata through typed getters, write rows
 * through printer(), log with a job and step prefix, and report a return code and message. Only
 * run is abstract, and end does nothing by default. The metadata, printer and logging methods need
 * loadResource to run first, since they read fields it sets.
 */
package com.drabelor.bap.components.core.spi;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.metadata.DataSourceMetaData;
import com.drabelor.bap.components.core.metadata.DataSourceSupport;
import com.drabelor.bap.components.core.metadata.LoggerSupport;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.commons.management.ManagementException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public abstract class ClassRunnableHandler implements ClassRunnable {

    private SubmitContext submitContext;
    private Map<String, String> baseMetaData;
    private Map<String, String> dataDefinition;
    private String[] parameters;
    private DataSourceSupport connectionSupport;
    private LoggerSupport loggerHandler;
    private ClassPrinting printing;


    //metadati
    public String getJobId() {
        return baseMetaData.get(JOB_ID);
    }

    public String getJobName() {
        return baseMetaData.get(JOB_NAME);
    }

    public String getSessionId() {
        return baseMetaData.get(JOB_SESSION);
    }

    public String getStepName() {
        return baseMetaData.get(STEP_NAME);
    }

    public String getStepRunner() {
        return baseMetaData.get(STEP_RUNNER);
    }

    public String getColumnPrefix() {
        return baseMetaData.get(COLUMN_PREFIX);
    }

    public String getTableSuffix() {
        return baseMetaData.get(TABLE_SUFFIX);
    }

    public String getTableSchema() {
        return baseMetaData.get(TABLE_SCHEMA);
    }

    /**
     * Reads the same entry as getTableSchema.
     */
    public String getSchema() {
        return baseMetaData.get(TABLE_SCHEMA);
    }

    /**
     * Reads JOB_CUSTOMER, not the CUSTOMER_CODE key.
     */
    public String getCustomerCode() {
        return baseMetaData.get(JOB_CUSTOMER);
    }


    /**
     * Returns the read-only view made in loadResource; callers cannot change it through this view,
     * but it reflects later changes to the map that was passed in.
     */
    public final Map<String, String> getBaseMetaData() {
        return baseMetaData;
    }

    public final Map<String, String> getDataDefinition() {
        return dataDefinition;
    }

    public final String[] getParameters() {
        return parameters;
    }

    /**
     * Resolved on each call from the logger handler given to loadResource.
     */
    public final Logger logger() {
        return loggerHandler.getLogger();
    }

    public final DataSource getDataSource() {
        return connectionSupport.getDataSource();
    }

    public DataSource lookupDataSource(String datasourceName) throws ManagementException {
        return submitContext.lookupDataSourceSupport(datasourceName).getDataSource();
    }

    public DataSourceMetaData lookupDataSourceMetaData(String datasourceName) throws ManagementException {
        return submitContext.lookupDataSourceSupport(datasourceName);
    }

    public final String getDdByKey(String key) {
        return getDataDefinition().get(key);
    }

    public final ClassPrinting printer() {
        return printing;
    }

    /**
     * These defaults hold until the subclass sets them: code RC_00 and a message of one space.
     */
    private String code = Codes.RC_00.value();
    private String message = " ";

    public final String getCode() {
        return code;
    }

    /**
     * Only text that Integer.parseInt accepts is kept. "04" is stored as given, while "X1" or null
     * throws NumberFormatException, and the code becomes ABEND instead.
     */
    public final void setCode(String code) {
        try {
            Integer.parseInt(code);
            this.code = code;
        } catch (NumberFormatException x) {
            this.code = Codes.ABEND.value();
        }
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void loadResource(Map<String, String> baseMetaData,
                                   Map<String, String> dataDefinition,
                                   String[] parameters,
                                   DataSourceSupport connectionSupport,
                                   LoggerSupport loggerHandler) {
        //initialization
        this.baseMetaData = Collections.unmodifiableMap((baseMetaData == null ? new HashMap<String, String>(0) : baseMetaData));
        this.dataDefinition = Collections.unmodifiableMap((dataDefinition == null ? new HashMap<String, String>(0) : dataDefinition));
        this.parameters = parameters;
        this.connectionSupport = connectionSupport;
        this.loggerHandler = loggerHandler;
        //printing
        //attribuisce in base ai metadati di invocazione un oggetto
        //per stampare i risultati nella tabella di stampa del job
        printing = new ClassPrinting(getJobId(), getJobName(), getStepName(), connectionSupport.getDataSource(), getTableSchema(), getColumnPrefix(), getTableSuffix());
    }


    public abstract void run(String[] args) throws BapException;

    public void end() {
    }

    //log methods: message prefixed with job id, job name and step name

    public final void warn(String message) {
        warn(message, null);
    }

    public final void warn(String message, Throwable t) {
        if (validThrowable(t)) {
            logger().warn(getLogMessage(message), t);
        } else {
            logger().warn(getLogMessage(message));
        }

    }

    public final void debug(String message) {
        debug(message, null);
    }

    public final void debug(String message, Throwable t) {
        if (validThrowable(t)) {
            logger().debug(getLogMessage(message), t);
        } else {
            logger().debug(getLogMessage(message));
        }

    }

    public final void info(String message) {
        info(message, null);
    }

    public final void info(String message, Throwable t) {
        if (validThrowable(t)) {
            logger().info(getLogMessage(message), t);
        } else {
            logger().info(getLogMessage(message));
        }

    }

    public final void error(String message) {
        error(message, null);
    }

    public final void error(String message, Throwable t) {
        if (validThrowable(t)) {
            logger().error(getLogMessage(message), t);
        } else {
            logger().error(getLogMessage(message));
        }

    }

    /**
     * Formats through the MESSAGE resource pattern with job id, job name and step name as
     * arguments 0 to 2 and the text as argument 3.
     */
    private String getLogMessage(String message) {
        return ClassRunnableMessage.MESSAGE.format(getJobId(), getJobName(), getStepName(), message);
    }

    /**
     * Subclasses can override this to decide when a throwable is passed on to the logger.
     */
    protected boolean validThrowable(Throwable t) {
        return (t != null);
    }


}
