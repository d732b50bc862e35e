package com.drabelor.bap.components.designer.exceptions;

public class DuplicateJobException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateJobException( final String message) {
		super(message);
	}
}
