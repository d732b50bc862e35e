/*
 * Checked exception with four constructors, including a no-argument one that leaves both message
 * and cause null; the others forward a message, a cause, or both.
 */
package com.drabelor.bap.components.designer.exceptions;

public class NotEresableDefaultValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotEresableDefaultValueException() {
		super();
	}

	public NotEresableDefaultValueException( final String message) {
		super(message);
	}

	public NotEresableDefaultValueException( final Throwable cause) {
		super(cause);
	}

	public NotEresableDefaultValueException( final String message, final Throwable cause) {
		super(message, cause);
	}
}
