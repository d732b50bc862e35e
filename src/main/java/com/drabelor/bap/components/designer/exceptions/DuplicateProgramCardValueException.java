/*
 * Checked exception with no extra state; its message and optional cause are stored by Exception
 * through the three constructors here.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateProgramCardValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateProgramCardValueException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateProgramCardValueException( final String message) {
		super(message);
	}

	public DuplicateProgramCardValueException( final Throwable cause) {
		super(cause);
	}
}
