/*
 * Checked exception built from a message, optionally with a cause.
 */
package com.drabelor.bap.components.designer.exceptions;

public class ProjectSignoutException extends Exception {

	public ProjectSignoutException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProjectSignoutException( final String message) {
		super(message);
	}

}
