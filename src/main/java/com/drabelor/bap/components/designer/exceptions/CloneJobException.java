/*
 * Checked exception that only carries a message, a cause, or both, each passed straight to
 * Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class CloneJobException extends Exception {

	public CloneJobException( final String message) {
		super(message);
	}

	public CloneJobException( final Throwable cause) {
		super(cause);
	}

	public CloneJobException( final String message, final Throwable cause) {
		super(message, cause);
	}
}
