/*
 * Checked exception holding nothing beyond Exception's message and cause; it is built from either
 * of them or from both together.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateProgramException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateProgramException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateProgramException( final String message) {
		super(message);
	}

	public DuplicateProgramException( final Throwable cause) {
		super(cause);
	}

}
