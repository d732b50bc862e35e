/*
 * Checked exception holding a message, a cause, or both; each constructor simply forwards to
 * Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class CustomerDeleteException extends Exception {

	public CustomerDeleteException( final String message) {
		super(message);
	}

	public CustomerDeleteException( final Throwable cause) {
		super(cause);
	}

	public CustomerDeleteException( final String message, final Throwable cause) {
		super(message, cause);
	}
}
