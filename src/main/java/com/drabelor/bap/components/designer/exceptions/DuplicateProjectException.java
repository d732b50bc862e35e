/*
 * Checked exception with no own state; each of its three constructors passes a message, a cause,
 * or both to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateProjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateProjectException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateProjectException( final String message) {
		super(message);
	}

	public DuplicateProjectException( final Throwable cause) {
		super(cause);
	}
}
