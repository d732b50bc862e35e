/*
 * Holds a print job's identity and builds, once, the parameterized INSERT used for its print
 * table.
 */
package com.drabelor.bap.components.core.spi;

import java.text.MessageFormat;

public class PrintingMetaData {

    private String jobId;
    private String jobName;
    private String stepName;
    private String schema;
    private String printStatement;
    /**
     * The column prefix is substituted first because MessageFormat would reject {col.prefix} as an
     * argument; then {0} and {1} become the schema and the table name.
     */
    private String stringStatement = "INSERT INTO {0}.{1} ({col.prefix}CSTAJOBI, {col.prefix}CSTASTEP,{col.prefix}CSTADDNA, {col.prefix}NSTAPROG, {col.prefix}CSTACTRL,{col.prefix}CSTADATA) VALUES (?,?,?,?,?,?)";
    private String colPrefix;
    private String tableName;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getPrintStatement(String schema) {
        return buildPrepareStatement(schema);
    }

    private String buildPrepareStatement(String schema) {
        // The statement is cached on first build, so later calls return the same text even for a
        // different schema, and setPrintStatement overrides it. With prefix "X_", schema "S" and
        // table "T", it starts "INSERT INTO S.T (X_CSTAJOBI, X_CSTASTEP,". The column prefix must
        // be set before the first call, since replace is given it directly.
        if (printStatement == null) {
            printStatement = stringStatement.replace("{col.prefix}", getColPrefix());
            printStatement = MessageFormat.format(printStatement, schema, getTableName());
        }
        return printStatement;
    }


    public void setPrintStatement(String printStatement) {
        this.printStatement = printStatement;
    }

    public String getColPrefix() {
        return colPrefix;
    }

    public void setColPrefix(String colPrefix) {
        this.colPrefix = colPrefix;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
