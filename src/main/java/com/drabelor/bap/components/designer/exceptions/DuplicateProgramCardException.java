/*
 * Checked exception adding no fields beyond serialVersionUID; callers build it from a message, a
 * cause, or both.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateProgramCardException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateProgramCardException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateProgramCardException( final String message) {
		super(message);
	}

	public DuplicateProgramCardException( final Throwable cause) {
		super(cause);
	}
}
