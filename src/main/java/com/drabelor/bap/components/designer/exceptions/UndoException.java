package com.drabelor.bap.components.designer.exceptions;

public class UndoException extends Exception {

	private static final long serialVersionUID = 1L;

	public UndoException( final String message) {
		super(message);
	}
}
