/*
 * Checked exception with no extra state; its three constructors forward a message, a cause, or
 * both to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateCalendarJobException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateCalendarJobException( final String message) {
		super(message);
	}

	public DuplicateCalendarJobException( final Throwable cause) {
		super(cause);
	}

	public DuplicateCalendarJobException( final String message, final Throwable cause) {
		super(message, cause);
	}
}
