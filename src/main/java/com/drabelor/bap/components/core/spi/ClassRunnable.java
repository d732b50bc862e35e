/*
 * Contract between the step runtime and a user class run as a step. loadResource hands over the
 * step's metadata, data definitions, parameters, data source and logger; run does the work;
 * getCode and getMessage report the result; end is a closing hook. The constants are keys into the
 * base metadata map.
 */
package com.drabelor.bap.components.core.spi;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.metadata.DataSourceSupport;
import com.drabelor.bap.components.core.metadata.LoggerSupport;

import java.util.Map;

public interface ClassRunnable {

    //metadata
    static final String JOB_ID = "JOB_ID";
    static final String JOB_NAME = "JOB_NAME";
    static final String JOB_SESSION = "JOB_SESSION";
    static final String JOB_CUSTOMER = "JOB_CUSTOMER";

    static final String STEP_NAME = "STEP_NAME";
    static final String STEP_RUNNER = "STEP_RUNNER";

    static final String COLUMN_PREFIX = "COLUMN_PREFIX";
    static final String TABLE_SUFFIX = "TABLE_SUFFIX";
    static final String TABLE_SCHEMA = "TABLE_SCHEMA";
    /**
     * ClassRunnableHandler's customer-code getter reads JOB_CUSTOMER, not this key.
     */
    static final String CUSTOMER_CODE = "CUSTOMER_CODE";


    public void loadResource(Map<String, String> baseMetaData,
                             Map<String, String> dataDefinition,
                             String[] parameters,
                             DataSourceSupport connectionSupport,
                             LoggerSupport loggerHandler
    );

    public String getCode();

    public String getMessage();

    public void run(String[] args) throws BapException;

    public void end();

}
