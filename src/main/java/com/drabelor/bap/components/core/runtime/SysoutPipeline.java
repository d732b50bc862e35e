/*
 * Copies a step's SYSOUT rows from a database table into a text file named
 * jobName_stepName_jobId.txt, as a Runnable meant for its own thread. The constructor opens the
 * file and the PrinterRowDao only when the submit context enables the pipeline; otherwise run
 * returns at once. run polls for the row after the last one written, fills gaps in the row numbers
 * with placeholder lines, and sleeps between empty polls. Another thread calls finish to stop once
 * no newer row exists, or terminate to stop after the current pass; in both cases the file is
 * closed when run ends.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.core.SysoutPipelineException;
import com.drabelor.bap.components.core.dao.PrinterRowDao;
import com.drabelor.bap.components.core.metadata.PrinterRowData;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.commons.string.Concat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * PIPELINE SYSOUT :
 * - abilitabile dalla configurazione generale
 * - legge le righe dalla tabella
 * - riconcilia progressivo per l' id step + id job
 * - scrive sul file di sysout
 * - riceve interruzione da thread step
 * - termina quando riceve interruzione e non riceve
 * nuovi dati...
 */
public class SysoutPipeline implements Runnable {


    Logger logger;
    private PrinterRowDao printerRowDao;
    private BufferedWriter writer;
    /**
     * Row number of the last row written; it is 0 before any row, so the first poll asks for rows
     * after 0.
     */
    private int last = 0;
    /**
     * Set by terminate or by any error in run; it ends the loop after the current pass.
     */
    private boolean done = false;
    /**
     * Set by finish; the loop keeps draining rows and stops only on the first poll that returns
     * none.
     */
    private boolean finish = false;

    private String id; //per conoscere l'id del thread e fare messaggi
    private String jobId;
    private String stepName;

    private boolean pipeline = false;
    private String pipelinePath;
    /**
     * Milliseconds slept after an empty poll, taken from the submit context; at 0 the loop polls
     * again without pausing.
     */
    private int wait = 0;

    private void setlogger(Logger logger) {
        this.logger = logger;
    }

    private void setWait(int wait) {
        this.wait = wait;
    }

    private void setPipeline(boolean pipeline) {
        this.pipeline = pipeline;
    }

    private boolean isPipeline() {
        return pipeline;
    }

    private void setId(String jobId, String jobName, String stepName) {
        this.jobId = jobId;
        this.stepName = stepName;
        this.id = jobId + "@" + jobName + "." + stepName;
    }

    public String getId() {
        String id = null;
        synchronized (this.id) {
            id = this.id;
        }
        return id;
    }

    /**
     * A null or blank path leaves only the file name, so the file is created relative to the
     * working directory.
     */
    private void setPipelinePath(String filePath, String fileName, String customerCode) {
        if (filePath != null && filePath.trim().length() > 0) {
            pipelinePath = Concat.buildPath(filePath, fileName);
        } else {
            pipelinePath = fileName;
        }
    }

    public SysoutPipeline(SubmitContext context, Step step) throws SysoutPipelineException {
        setlogger(context.getBaseLogger().getLogger());
        setPipeline(context.getSysoutPipeline());
        setWait(context.getSysoutWait());
        setId(step.jobId(), step.jobName(), step.name());
        String fileName = step.jobName() + "_" + step.name() + "_" + step.jobId() + ".txt";
        setPipelinePath(context.getSysoutPath(), fileName, step.getJobMetaData().getCustomerCode().trim());
        // On any failure the writer, if it was already opened, is closed before the exception is
        // wrapped, so a half-built pipeline leaves no open file.
        if (isPipeline()) {
            try {
                writer = getWriter(pipelinePath);
                printerRowDao = getDao(step, context.getAlternateCatalog().getDataSource());
            } catch (BapException x) {
                destroy();
                throw new SysoutPipelineException(x.getMessage(), x);
            } catch (Throwable x) {
                destroy();
                throw new SysoutPipelineException(x.getMessage(), x);
            }
        }
    }


    private PrinterRowDao getDao(Step step, DataSource dataSource) throws BapException {
        SubmitContext context = step.getJobMetaData().getEntrySystemMetaData().getSubmitContext();
        try {
            return new PrinterRowDao(dataSource, context.getAltSchema(), step.jobName(), context.getPrefix(), context.getSuffix());
        } catch (BapException e) {
            throw e;
        }
    }


    public void run() {
        int lastx = 0;
        int delta = 0;


        while (isPipeline() && !done) {
            try {
                PrinterRowData printerRowData = printerRowDao.getNextRow(jobId, stepName, "SYSOUT", last);
                if (printerRowData != null) {
                    lastx = printerRowData.getRow();
                    delta = lastx - last;
                    // A jump in row numbers writes one "data lost" line per missing row; with last
                    // at 3 and a new row 6, delta is 3, so two placeholder lines come before row
                    // 6.
                    if (delta > 1) {
                        //lost lines
                        for (int i = 0; i < delta - 1; i++) {
                            writeline("data lost");
                        }
                    }
                    writeline(printerRowData.getData());
                    last = lastx;
                } else {
                    // Only an empty poll checks finish, so rows already in the table when finish
                    // is called are still written.
                    if (finish) {
                        terminate();
                    } else {
                        //try to sleep
                        if (!finish) {
                            Thread.sleep(wait);
                        }
                    }
                }

            } catch (BapException e) {
                logger.error(getId() + " Sysout pipeline asincrona: " + e.getMessage(), e);
                terminate();
            } catch (InterruptedException e) {
                logger.error(getId() + " Sysout pipeline thread: " + e.getMessage(), e);
                terminate();
            } catch (Throwable e) {
                logger.error(getId() + " Sysout pipeline errore generico: " + e.getMessage(), e);
                terminate();
            }
        }
        // Also reached when the pipeline is disabled; writer is then null and closing is skipped.
        destroy();
    }


    public void finish() {
        finish = true;
    }

    public void terminate() {
        done = true;
    }

    public void destroy() {
        writerClose();
    }

    private BufferedWriter getWriter(String filePath) throws BapException {
        File batch = new File(filePath);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(batch);
        } catch (IOException e) {
            throw new BapException(e.getMessage(), e);
        }
        return new BufferedWriter(fileWriter);
    }

    /**
     * Flushing after every line keeps the file current while the step is still running; on an
     * IOException the writer is closed quietly and the error is rethrown as a BapException.
     */
    private void writeline(String line) throws BapException {
        try {
            writer.write(line);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            try {
                writer.close();
            } catch (Exception x) {
            }
            throw new BapException(e.getMessage(), e);
        }
    }

    private void writerClose() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (Exception x) {
        }
    }
}
