package com.drabelor.bap.components.designer.exceptions;

public class DuplicateJobException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateJobException( final String message, final Throwable cause) {
		super(message, cause);
	}

	public DuplicateJobException( final String message) {
		super(message);
	}

	public DuplicateJobException( final Throwable cause) {
		super(cause);
	}
}
