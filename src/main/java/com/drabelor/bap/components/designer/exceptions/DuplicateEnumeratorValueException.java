/*
 * Checked exception type adding nothing to Exception; it is built from a message and cause, a
 * message alone, or a cause alone.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateEnumeratorValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateEnumeratorValueException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateEnumeratorValueException( final String message) {
		super(message);
	}

	public DuplicateEnumeratorValueException( final Throwable cause) {
		super(cause);
	}
}
