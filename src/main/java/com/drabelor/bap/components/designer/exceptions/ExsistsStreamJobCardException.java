/*
 * Checked exception adding nothing to Exception; it is built from a message and cause, a message
 * alone, or a cause alone.
 */
package com.drabelor.bap.components.designer.exceptions;

public class ExsistsStreamJobCardException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExsistsStreamJobCardException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public ExsistsStreamJobCardException( final String message) {
		super(message);
	}

	public ExsistsStreamJobCardException( final Throwable cause) {
		super(cause);
	}
}
