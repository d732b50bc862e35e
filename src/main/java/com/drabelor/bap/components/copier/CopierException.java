/*
 * Checked exception that Copier throws for missing credentials and wraps URL or SMB errors in.
 */
package com.drabelor.bap.components.copier;

public class CopierException extends Exception {

	private static final long serialVersionUID = 1L;

	public CopierException(String message) {
		super(message);
	}

	public CopierException(Throwable cause) {
		super(cause);
	}

	public CopierException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
