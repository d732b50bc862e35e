/*
 * Checked exception with no state of its own; each constructor delegates a message, a cause, or
 * both to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateEnumeratorException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateEnumeratorException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateEnumeratorException( final String message) {
		super(message);
	}

	public DuplicateEnumeratorException( final Throwable cause) {
		super(cause);
	}
}
