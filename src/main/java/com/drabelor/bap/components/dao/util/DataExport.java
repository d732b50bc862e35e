/*
 * Collects exported rows and sends each one to a log4j logger, to standard output or to an
 * in-memory list, depending on the mode; the default mode is standard output.
 */
package com.drabelor.bap.components.dao.util;

import com.drabelor.data.export.ExportHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DataExport extends ExportHandler
{

    public static final int MODE_LOG4J = -1;
    public static final int MODE_SYSOUT = 11;
    public static final int MODE_LIST = 3;
    private int mode;
    private Logger logger;
    /**
     * Stays null until the first row arrives in list mode, so getList returns null before that.
     */
    private List list;

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setLogger(Logger logger)
    {
        this.logger = logger;
    }

    public List getList()
    {
        return list;
    }

    protected void printRow(String row)
    {
        // A mode other than the three constants, or log4j mode without a logger, drops the row
        // silently.
        switch(getMode())
        {
        case MODE_LOG4J: 
            if(logger != null)
                logger.info(row);
            break;

        case MODE_LIST:
            if(list == null)
                list = new ArrayList();
            list.add(row);
            break;

        case MODE_SYSOUT:
            System.out.println(row);
            break;
        }
    }

    public DataExport()
    {
        mode = 11;
    }
}
