/*
 * Checked exception for formula failures, carrying a message, a wrapped cause, or both.
 */
package com.drabelor.bap.formulary;

/**
 * Eccezione dell'oggetto
 * 
 */
public class FormularyException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public FormularyException(String message) {
		super(message);
	}

	public FormularyException(Throwable cause) {
		super(cause);
	}

	public FormularyException(String message, Throwable cause) {
		super(message, cause);
	}

}
