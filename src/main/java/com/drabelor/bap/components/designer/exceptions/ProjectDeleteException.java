/*
 * Checked exception taking a message and an optional cause, both passed to Exception.
 */
package com.drabelor.bap.components.designer.exceptions;

public class ProjectDeleteException extends Exception {

	public ProjectDeleteException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public ProjectDeleteException( final String message) {
		super(message);
	}

}
