/*
 * Plain checked exception type: it adds no fields beyond serialVersionUID and passes a message
 * and/or cause to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DuplicateCardValueListException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateCardValueListException( final String message) {
		super(message);
	}

	public DuplicateCardValueListException( final Throwable cause) {
		super(cause);
	}

	public DuplicateCardValueListException( final String message, final Throwable cause) {
		super(message, cause);
	}
}
