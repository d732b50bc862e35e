/*
 * Checked exception built from a message, a cause or both; since it extends Exception directly,
 * callers must catch or declare it.
 */
package com.drabelor.bap.components.core;

public class BapEntryException extends Exception {

	/**
	 * Eccezione personalizzata.
	 */
	private static final long serialVersionUID = 1163658311550599062L;

	public BapEntryException(String message) {
		super(message);
	}

	public BapEntryException(Throwable cause) {
		super(cause);
	}

	public BapEntryException(String message, Throwable cause) {
		super(message, cause);
	}
}
