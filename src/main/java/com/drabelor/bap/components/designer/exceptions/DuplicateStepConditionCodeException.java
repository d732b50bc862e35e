/*
 * Checked exception that adds no fields; it forwards a message with a cause, a message alone, or a
 * cause alone to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateStepConditionCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateStepConditionCodeException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateStepConditionCodeException( final String message) {
		super(message);
	}

	public DuplicateStepConditionCodeException( final Throwable cause) {
		super(cause);
	}
}
