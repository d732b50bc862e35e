/*
 * Checked exception for the exclude step. Its three constructors pass the message, the cause or
 * both to Exception.
 */
package com.drabelor.bap.components.booking;

public class ExcludeException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public ExcludeException(String message) {
		super(message);
	}
	
	/**
	 * @param throwable
	 */
	public ExcludeException(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * @param message
	 * @param throwable
	 */
	public ExcludeException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
