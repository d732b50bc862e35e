/*
 * Checked exception built only from a message, optionally with a cause.
 */
package com.drabelor.bap.components.designer.exceptions;

public class MoveException extends Exception {

	public MoveException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public MoveException( final String message) {
		super(message);
	}

}
