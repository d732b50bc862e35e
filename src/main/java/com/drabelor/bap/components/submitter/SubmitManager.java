package com.drabelor.bap.components.submitter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Entry point. The constructor runs pre-processing, processing and post-processing, then ends the
 * JVM with the computed exit code.
 */
public class SubmitManager {
  public final static String LOGAPPENDER = "LOGWRITER";
  public final static String LOGGER = SubmitManager.class.getPackage().getName();
  public final static PatternLayout LOGPATTERN = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p %m%n");
  public final static ConsoleAppender CONSOLEAPPENDER = new ConsoleAppender(LOGPATTERN);
  
  private static Logger logger;
  private static String majorVersion = "3.0.2";

  public static String productInfo = "Batch Automation Point - Submitter"
      + " [Version " + majorVersion + "]";

  /**
   * Codice di ritorno del job, lo si inizializza a zero.
   */
  private int exitCode = 0;

  static
  {
     // Gives the shared console appender a fixed name; setupDefaultLog attaches this same object
     // each time.
     CONSOLEAPPENDER.setName(LOGAPPENDER);
  }

  /**
   * Il metodo main delega a SubmitManager.
   * 
   * @param args
   *          parametri con cui è invocato submit.
   */
  public static void main(String[] args) {
    // Never returns normally: the constructor ends with System.exit.
    new SubmitManager(args);
  }

  /**
   * Il costruttore fa partire la lavorazione con la fase di pre processamento
   * (lettura parametri e configurazione esterna), fase di processamento e fase
   * di post processamento (chiusura e rilascio delle risorse).
   * 
   * 
   * @param args
   *          parametri con cui è invocato
   */
  public SubmitManager(String[] args) {

    // Definizioni di default, di path, di log
    setupDefaultLog();
    logger = Logger.getLogger(SubmitManager.class);
    welcome();

    // inizializza a null
    Throwable throwable = null;
    // If preProcess throws after the shutdown hook was registered, ctx stays null here and the
    // normal-exit flag is never set. The hook then updates the process and halts with 16.
    SubmitContext ctx = null;

    try {
      /*
       * Fase preliminare dove sono effettuate la lettura parametri da riga di
       * comando e quella proveniente da file esterno.
       */
      ctx = preProcess(args);

      /*
       * Fase di processamento.
       */
      process(ctx);

    } catch (Throwable t) {
      // Catching Throwable sends even Errors through postProcess, so every failure ends with a
      // chosen exit code.
      throwable = t;
    } finally {
      /*
       * Fase finale dove sono condensati gli output dai precedenti step, sono
       * rilasciate le risorse e settati eventualmente i codici di uscita.
       */
      postProcess(ctx, throwable);
    }

    /*
     * Segnala l'uscita attraverso il flusso normale, cosi' che l'hook di
     * shutdown non intervenga sullo stato del job.
     */
    if (ctx != null) {
      // Must come before System.exit, because exit starts the shutdown hook that reads this flag.
      ctx.setNormalExit(true);
    }
    
    // ritorna il codice di uscita al sistema delegante 
    System.exit(this.exitCode);
    
  }

  /**
   * Definisce i valori del log di default; il livello e' sovrascrivibile
   * tramite property di sistema.
   */
  public static void setupDefaultLog() {
    Logger bapLogger = Logger.getLogger(LOGGER);

    // Removing the appender first keeps repeated calls from attaching it twice. With additivity
    // off, messages are not printed again by the root appenders.
    bapLogger.removeAppender(CONSOLEAPPENDER);
    bapLogger.setAdditivity(false);
    bapLogger.addAppender(CONSOLEAPPENDER);
    
    /*** override di defaulting attraverso property di sistema ***/
    String logLevel = System.getProperties().getProperty("com.drabelor.bap.components.submitter.log.level", Level.INFO.toString());
    // Level.toLevel falls back to DEBUG for an unknown name, so a misspelt level turns on debug
    // output.
    bapLogger.setLevel(Level.toLevel(logLevel));
  }

  /**
   * Esegue la fase di verifica.
   * 
   * @param args
   *          argomenti da riga di comando.
   * @return il context di processamento.
   * @throws SubmitException
   *           eccezioni con codice di ritorno.
   * @throws SubmitPreProcessorException
   *           eccezione riscontrata nella fase di pre-processamento.
   */
  private SubmitContext preProcess(final String args[]) throws SubmitException,
      SubmitPreProcessorException {

    SubmitContext submitContext = null;
    SubmitPreProcessor preProcessor = new SubmitPreProcessor();
    try {
      preProcessor.init(args);
      submitContext = preProcessor.process();

    } finally {
      preProcessor = null;
    }

    return submitContext;

  }

  /**
   * Esegue la fase di processamento.
   * 
   * @param ctx
   *          context della precedente fase di verifica.
   * @throws SubmitException
   *           eccezioni con codice di ritorno.
   */
  private void process(final SubmitContext ctx) throws SubmitException {
    SubmitProcessor processor = new SubmitProcessor();
    try {
      // Stored before postProcess runs, which returns it unchanged when no error occurred.
      exitCode = processor.process(ctx);
    } finally {
      processor = null;
    }
  }

  /**
   * Esegue la fase di post processamento. La definizione del codice di uscita è
   * la prerogativa di questa fase.
   * 
   * @param ctx
   *          context delle precedenti fasi.
   * @param throwable
   *          errore eventualmente occorso nelle precedenti fasi.
   */
  private void postProcess(final SubmitContext ctx, final Throwable throwable) {
    SubmitPostProcessor postProcessor = new SubmitPostProcessor();
    try {
      postProcessor.init(throwable);
      // This is the only place that sets the final exit code.
      this.exitCode = postProcessor.process(ctx, exitCode);
    } finally {
      postProcessor = null;
    }
  }

  /**
   * Stampa la vestizione di submit.
   */
  private void welcome() {
    logger.info(productInfo + " on Java "
        + System.getProperties().get("java.specification.vendor")
        + " "
        + System.getProperties().get("java.version")
        + " (C) Copyright Acme Corp");
  }

  public static class SubmitFactory {
  }

  /**
   * Restituisce la lista di parametri per una JVM.
   * 
   * @param procedure
   *          path e nome del file di procedura.
   * @param customerCode
   *          codice cliente.
   * @param properties
   *          file di configurazione esterno.
   * @param jobId
   *          identificativo del job.
   * @return la lista dei parametri.
   */
  public static List<String> getCommandParameters(final String procedure,
      final String customerCode, final String properties, final String jobId) {
    // Each entry holds the flag and its value in one string. For example, procedure " a.xml "
    // gives "-s a.xml". Properties and jobId are always added, without trimming.
    List<String> params = new ArrayList<String>();

    if (procedure != null) {
      params.add("-s " + procedure.trim());
    }

    if (customerCode != null) {
      params.add("-u " + customerCode.trim());
    }
    params.add("-p " + properties);
    params.add("-i " + jobId);
    return params;
  }

}
