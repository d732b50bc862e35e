package com.drabelor.bap.components.submitter;

import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.core.dao.ProcessDAO;
import com.drabelor.bap.components.core.dao.ProcessDAOImpl;
import com.drabelor.bap.components.core.runtime.JobRuntimeRunner;

import org.apache.log4j.Logger;

import sun.misc.Signal;

/**
 * Processo di cleanup agganciato alla shutdown della JVM, in modo che la JVM
 * esegua il metodo run(...) non appena ne avvii la shutdown. Interviene a
 * seguito di eventi esterni non governati dal comportamento standard software,
 * come un segnale o un'eccezione non gestita.
 * 
 */
public class SubmitCleanupProcessor implements Runnable,
    Thread.UncaughtExceptionHandler {

  private Logger logger = Logger.getLogger(SubmitCleanupProcessor.class);

  private SubmitContext context;
  private Signal signal;

  /**
   * When no id was given (-x), this uses the id of the job held by the runtime runner, or
   * "unknown" if there is none.
   */
  protected String jobId() {
    // da path (-x) il job id e' quello generato per il job in esecuzione
    JobRuntimeRunner runner = context.getJobRuntimeRunner();
    if (context.getJobId() == null && runner != null && runner.getJob() != null)
      return runner.getJob().id();
    return context.getJobId() == null ? "unknown" : context.getJobId();
  }

  /**
   * Called by the signal action installed in SubmitPreProcessor. It only stores the latest signal,
   * which is reported later by the shutdown hook. The signal must not be null.
   */
  public void setSignal(Signal signal) {
    this.signal = signal;
    logger.info(jobId() + " Signal received  " + signal.getName() +" #"+ signal.getNumber());
  }

  SubmitCleanupProcessor(SubmitContext context) {
    this.context = context;
  }

  public void run() {
    // Se l'uscita non e' avvenuta attraverso il flusso normale
    // si gestisce lo stato corrente del job.
    if (!context.isNormalExit()) {
      logger.debug("submit exit outside base flow");
      this.manageCurrentState();
    } else {
      logger.debug("submit normal exit");
    }

    logger.debug("cleanup service done");
  }

  /**
   * Only logs the error; job state and exit code are not changed here.
   */
  public void uncaughtException(Thread t, Throwable e) {
    logger.debug("uncaught exception in thread main " + t.getId() + " "
        + t.getName(), e);
  }

  /**
   * Registra lo stato corrente di job e step, aggiorna il processo come
   * cancellato e arresta la JVM con codice 16.
   */
  private void manageCurrentState() {
    JobRuntimeRunner runner = context.getJobRuntimeRunner();
    Job currentJob = runner == null ? null : runner.getJob();
    Step currentStep = runner == null ? null : runner.getCurrentStep();
    String jobId = jobId();
    logger.info(jobId + " shutdown hook alert");
    if (currentJob != null) {
      States jobState = currentJob.getJobMetaData().getState();
      States stepState = null;

      logger.info(jobId + " current job state " + jobState);
      if (currentStep != null) {
        stepState = currentStep.getStepMetaData().getState();
        logger.info(jobId
            + " current step "
            + currentStep.getStepMetaData().getName()
            + ">"
            + currentStep.getStepMetaData().getExec()
            + " "
            + currentStep.getStepMetaData().getRunner()
            + " "
            + " ["
            + currentStep.getStepMetaData().getArgs()
            + "] "
            + "state "
            + stepState
            + (currentStep.getStepMetaData().isLast() ? " last " : "")
            + "");
      }
    } else {
      logger.info(jobId + " current job metadata are unknown");
    }

    if (signal != null) {
      logger.info((jobId == null ? "unknown" : jobId) + " last signal received  " + signal);
    }

    // Without a data source the process record cannot be updated, so only a warning is logged.
    if (context.getBaseCatalog().getDataSource() != null) {
      ProcessDAO processDAO = null;
      processDAO = new ProcessDAOImpl(context.getBaseCatalog().getDataSource(),
          context.getBaseCatalog().getSchema());
      try {

        // DAO failures are logged and swallowed so that the halt below still runs.
        processDAO.updateTermShutdownHook(jobId,
            "Cancelled due to forced operation on the main thread"+
               (signal == null ? "" : (", last signal received "+signal)));

      } catch (Exception e) {
        logger.error(jobId + " shutdown hook DAO exception", e);
      } finally {
        processDAO = null;
      }

    } else {
      logger.warn(jobId + " base catalog datasource was unavailable");
    }

    logger.info("Job halt return code 16");
    // halt is used because calling exit inside a shutdown hook blocks forever. halt skips the
    // remaining hooks and always ends with 16, whatever code was passed to System.exit.
    Runtime.getRuntime().halt(16);
  }
}
