package com.drabelor.bap.components.submitter;

/**
 * Carries no exit code of its own, so SubmitPostProcessor always ends with 12 for it. It is
 * wrapped as the cause, with the message as the console text.
 */
public class SubmitPreProcessorException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Eccezione della fase di pre-processamento.
	 * 
	 * @param message
	 *            messaggio di termine applicazione se non catturata dal più
	 *            esterno flusso.
	 * @param cause
	 *            eccezione originaria.
	 */
	public SubmitPreProcessorException(final String message,
			final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Eccezione della fase di pre-processamento.
	 * 
	 * @param message
	 *            messaggio di termine applicazione se non catturata dal più
	 *            esterno flusso.
	 */
	public SubmitPreProcessorException(final String message) {
		super(message);
	}

	/**
	 * Eccezione della fase di pre-processamento.
	 * 
	 * @param cause
	 *            eccezione originaria.
	 */
	public SubmitPreProcessorException(final Throwable cause) {
		super(cause);
	}
}
