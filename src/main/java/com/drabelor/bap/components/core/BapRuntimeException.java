package com.drabelor.bap.components.core;

/**
 * Eccezione generata dal layer componenti del batch automatic platform (BAP)
 */
public class BapRuntimeException extends Exception {

	/**
	 * Despite the name this extends Exception, so it is checked and must be declared or caught.
	 */
	private static final long serialVersionUID = -2524353874562205921L;

	/**
	 * 
	 * @param message messaggio che si specifica
	 * @param cause cause dell'eccezione
	 */
	public BapRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 
	 * @param message messaggio che si specifica
	 */
	public BapRuntimeException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param cause cause dell'eccezione
	 */
	public BapRuntimeException(Throwable cause) {
		super(cause);
	}
}
