package com.drabelor.bap.components.core;

/**
 * Eccezione generata dal layer componenti del batch automatic platform (BAP)
 */
public class BapConditionException extends Exception {

	/**
	 * Thrown for a null code or operator, a non-numeric return code, or ABEND used with any
	 * operator other than EQ.
	 */
	private static final long serialVersionUID = -7452891424230360179L;

	/**
	 * Costruttore della classe eccezione 
	 * @param message messaggio che si specifica
	 * @param cause cause dell'eccezione
	 */
	public BapConditionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 
	 * @param message messaggio che si specifica
	 */
	public BapConditionException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param cause cause dell'eccezione
	 */
	public BapConditionException(Throwable cause) {
		super(cause);
	}
}
