/*
 * Checked exception whose no-argument constructor leaves message and cause null, while the other
 * three forward a message, a cause, or both to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class NotEresableJobCardValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotEresableJobCardValueException() {
		super();
	}

	public NotEresableJobCardValueException( final String message) {
		super(message);
	}

	public NotEresableJobCardValueException( final Throwable cause) {
		super(cause);
	}

	public NotEresableJobCardValueException( final String message, final Throwable cause) {
		super(message, cause);
	}
}
