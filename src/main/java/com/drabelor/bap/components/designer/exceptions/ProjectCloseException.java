/*
 * Checked exception built from a message, with or without a cause.
 */
package com.drabelor.bap.components.designer.exceptions;

public class ProjectCloseException extends Exception {

	public ProjectCloseException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProjectCloseException( final String message) {
		super(message);
	}

}
