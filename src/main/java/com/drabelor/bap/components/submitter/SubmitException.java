package com.drabelor.bap.components.submitter;

/**
 * Eccezioni proprie di Submit. Sono dotate del codice di uscita da restituire
 * al Job.
 */
public class SubmitException extends Exception {

    /**
     * Exit codes are carried as an int; 0 means no code was given.
     */
    private static final long serialVersionUID = 620529894745089549L;

    /**
     * Errore del job.
     */
    private int exitCode;

    /**
     * Restituisce il codice di uscita.
     * 
     * @return il codice di uscita.
     */
    public int getExitCode() {
        return exitCode;
    }

    /**
     * Costruttore senza codice di uscita, valorizza a zero.
     * 
     * @param message
     *            messaggio da restituire a video.
     */
    public SubmitException(String message) {
        // Leaves the exit code at 0, which SubmitPostProcessor turns into 12.
        super(message);
    }

    /**
     * Costruttore.
     * 
     * @param message
     *            messaggio da restituire a video.
     * @param exitCode
     *            codice di uscita
     */
    public SubmitException(String message, int exitCode) {
        super(message);
        // The code is passed on unchanged. A value below 1 becomes 12, and 99 marks the job as
        // terminated ABEND.
        this.exitCode = exitCode;
    }

    /**
     * Costruttore con parametro da innestare.
     * 
     * @param cause
     *            eccezione da innestare.
     */
    public SubmitException(Throwable cause) {
        // Leaves the exit code at 0, which SubmitPostProcessor turns into 12.
        super(cause);
    }

    /**
     * Costruttore con parametro da innestare e con codice di uscita.
     * 
     * @param cause
     *            eccezione da innestare.
     * @param exitCode
     *            codice di uscita da restituire al Job Scheduler.
     */
    public SubmitException(Throwable cause, int exitCode) {
        super(cause);
        this.exitCode = exitCode;
    }

    /**
     * Costruttore completo. Permette di impostare sia il messaggio che la
     * eccezione da innestare.
     * 
     * @param message
     *            messaggio per output a console.
     * @param cause
     *            eccezione da innestare.
     */
    public SubmitException(String message, Throwable cause) {
        // Leaves the exit code at 0, which SubmitPostProcessor turns into 12.
        super(message, cause);
    }

    /**
     * Costruttore completo. Permette di impostare il messaggio, l'eccezione da
     * innestare e il codice di uscita da restituire al Job Scheduler.
     * 
     * @param message
     *            messaggio per output a console.
     * @param cause
     *            eccezione da innestare.
     * @param exitCode
     *            codice di uscita da restituire al Job Scheduler.
     * 
     */
    public SubmitException(String message, Throwable cause, int exitCode) {
        super(message, cause);
        this.exitCode = exitCode;
    }
}
