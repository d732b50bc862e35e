/*
 * Checked exception that only wraps a message, a cause, or both; the three constructors delegate
 * directly to Exception's matching constructors.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateProgramDataDefinitionException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateProgramDataDefinitionException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateProgramDataDefinitionException( final String message) {
		super(message);
	}

	public DuplicateProgramDataDefinitionException( final Throwable cause) {
		super(cause);
	}

}
