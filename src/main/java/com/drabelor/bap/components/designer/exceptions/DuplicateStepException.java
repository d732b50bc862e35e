/*
 * Checked exception with no extra data; its three constructors forward a message, a cause, or both
 * to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateStepException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateStepException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateStepException( final String message) {
		super(message);
	}

	public DuplicateStepException( final Throwable cause) {
		super(cause);
	}

}
