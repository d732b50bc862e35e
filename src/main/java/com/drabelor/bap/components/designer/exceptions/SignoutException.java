/*
 * Checked exception carrying a message and an optional cause.
 */
package com.drabelor.bap.components.designer.exceptions;

public class SignoutException extends Exception {

	public SignoutException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public SignoutException( final String message) {
		super(message);
	}

}
