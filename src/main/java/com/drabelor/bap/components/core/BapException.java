package com.drabelor.bap.components.core;

/**
 * Eccezione generata dal layer componenti del batch automatic platform (BAP)
 */
public class BapException extends Exception {

	/**
	 * Checked exception used by DataDefinition and DataDefinitionCollection for null names, length
	 * overflow and duplicate DD names.
	 */
	private static final long serialVersionUID = -7452891424230360179L;

	/**
	 * Costruttore della classe eccezione 
	 * @param message messaggio che si specifica
	 * @param cause cause dell'eccezione
	 */
	public BapException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Costruttore della classe eccezione 
	 * @param message messaggio che si specifica
	 */
	public BapException(String message) {
		super(message);
	}

	/**
	 * Costruttore della classe eccezione 
	 *  @param cause cause dell'eccezione
	 */
	public BapException(Throwable cause) {
		super(cause);
	}
}
