/*
 * Checked exception carrying only what Exception holds; it can be built from a message with a
 * cause, a message alone, or a cause alone.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateDefaultValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateDefaultValueException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateDefaultValueException( final String message) {
		super(message);
	}

	public DuplicateDefaultValueException( final Throwable cause) {
		super(cause);
	}
}
