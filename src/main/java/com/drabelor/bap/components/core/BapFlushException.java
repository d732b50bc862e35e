/*
 * Checked exception carrying a message, a cause or both; it extends Exception directly, so every
 * caller must catch or declare it.
 */
package com.drabelor.bap.components.core;

public class BapFlushException extends Exception {

	public BapFlushException(String message) {
		super(message);
	}

	public BapFlushException(Throwable cause) {
		super(cause);
	}

	public BapFlushException(String message, Throwable cause) {
		super(message, cause);
	}

	private static final long serialVersionUID = -5725630863120967029L;

}
