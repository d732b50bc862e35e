/*
 * Checked exception built from a message, a cause or both; as it extends Exception directly,
 * callers have to catch or declare it.
 */
package com.drabelor.bap.components.core;

public class BapParserException extends Exception {

	/**
	 * Eccezione personalizzata.
	 */
	private static final long serialVersionUID = -2186355650041483133L;

	public BapParserException(String message) {
		super(message);
	}

	public BapParserException(Throwable cause) {
		super(cause);
	}

	public BapParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
