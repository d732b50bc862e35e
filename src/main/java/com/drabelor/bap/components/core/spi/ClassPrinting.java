/*
 * Writes print rows for a job step into the job's print table, one INSERT per row, numbering rows
 * per printing key and marking page breaks. The constructor builds the statement from the job name
 * plus table suffix, the schema and the column prefix. A null data source disables it, so keyed
 * prints return without writing. The last key used is remembered, and the overloads without a key
 * print under it.
 */
package com.drabelor.bap.components.core.spi;

import com.drabelor.data.dao.DAOHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class ClassPrinting {

    /**
     * Per key, the last row number used; it only grows, so rows under one key are numbered 1, 2, 3
     * across pages.
     */
    private Map<String, Integer> counters;
    /**
     * Per key, the row position within the current page, reset to 1 on a page break.
     */
    private Map<String, Integer> pages;
    /**
     * Zero or below turns off automatic page breaks, leaving only explicit AFTER_PAGE rows to
     * reset the page count.
     */
    private int pagesize = -1;
    private PrintingMetaData metaData = new PrintingMetaData();
    private DataSource datasource;
    private String printstatement;
    private String printingKey;
    private boolean disabled;

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPrintingKey(String printingKey) {
        this.printingKey = printingKey;
    }

    public String getPrintingKey() throws SQLException {
        if (printingKey == null) {
            throw new SQLException("You must set a local printingKey before use anonymous writer", "99001");
        }
        return printingKey;
    }

    public boolean isDisabled() {
        return disabled;
    }

    private int getRowIndex(String printingKey) {
        int c = 1;
        if (counters.containsKey(printingKey)) {
            int i = counters.get(printingKey);
            c = i + 1;
        }
        counters.put(printingKey, c);
        return c;
    }


    private int getPageRowIndex(String printingKey) {
        int c = 1;
        if (pages.containsKey(printingKey)) {
            int i = pages.get(printingKey);
            c = i + 1;
        }
        pages.put(printingKey, c);
        return c;
    }

    private void resetPageRowIndex(String printingKey) {
        pages.put(printingKey, 1);
    }


    private final String getSchema() {
        return metaData.getSchema();
    }


    public ClassPrinting(String jobId, String jobName, String stepName,
                         DataSource datasource,
                         String schema,
                         String columnPrefix,
                         String tableSuffix
    ) {
        //set metadata.
        metaData.setColPrefix(columnPrefix);
        metaData.setJobId(jobId);
        metaData.setJobName(jobName);
        metaData.setStepName(stepName);
        metaData.setTableName(jobName + tableSuffix);
        metaData.setSchema(schema);
        printstatement = metaData.getPrintStatement(getSchema());
        if (datasource == null) {
            disabled = true;
        } else {
            disabled = false;
            this.datasource = datasource;
        }
        counters = new HashMap<String, Integer>();
        pages = new HashMap<String, Integer>();
    }

    /**
     * The remembered key is read before the disabled check, so with no key set this throws
     * SQLException 99001 even on a disabled printer; a disabled printer only remembers a key given
     * through setPrintingKey.
     */
    public void print(String rowData) throws SQLException {
        print(getPrintingKey(), rowData, PrintCodes.AFTER_LINE);
    }

    public void print(String rowData, PrintCodes printCodes) throws SQLException {
        print(getPrintingKey(), rowData, printCodes);
    }

    public void print(String printingKey, String rowData) throws SQLException {
        print(printingKey, rowData, PrintCodes.AFTER_LINE);
    }

    public void print(String printingKey, String rowData, PrintCodes printCodes) throws SQLException {
        if (isDisabled()) {
            return;
        }
        setPrintingKey(printingKey);
        int rowIndex = getRowIndex(getPrintingKey());
        String printCode = printCodes.value();
        // An explicit page code restarts the page count without counting this row.
        if (printCode.equals(PrintCodes.AFTER_PAGE.value())) {
            resetPageRowIndex(getPrintingKey());
        } else if (pagesize > 0) {
            int pageRowIndex = getPageRowIndex(getPrintingKey());
            // With pagesize 3 the counter returns 1, 2 and 3, then 4 on the fourth row; 4 exceeds
            // 3, so that row is sent with "P" and the counter goes back to 1. The break row thus
            // counts as the first row of the new page, which takes two more rows before the next
            // break.
            if (pageRowIndex++ > pagesize) {
                printCode = PrintCodes.AFTER_PAGE.value();
                resetPageRowIndex(getPrintingKey());
            }
        }

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        // Each row takes its own connection from the data source, and both statement and
        // connection are closed in the finally block whether or not the insert succeeds; the six
        // values follow the column order of PrintingMetaData's INSERT.
        try {
            connection = datasource.getConnection();
            preparedStatement = connection.prepareStatement(printstatement);
            preparedStatement.setString(1, metaData.getJobId());
            preparedStatement.setString(2, metaData.getStepName());
            preparedStatement.setString(3, getPrintingKey());
            preparedStatement.setInt(4, rowIndex);
            preparedStatement.setString(5, printCode);
            preparedStatement.setString(6, rowData);
            preparedStatement.executeUpdate();

        } finally {
            DAOHelper.closeIgnoringException(preparedStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }


}
