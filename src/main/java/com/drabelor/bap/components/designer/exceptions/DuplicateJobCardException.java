/*
 * Checked exception whose three constructors forward a message, a cause, or both unchanged to
 * Exception, adding no other data.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateJobCardException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateJobCardException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateJobCardException( final String message) {
		super(message);
	}

	public DuplicateJobCardException( final Throwable cause) {
		super(cause);
	}
}
