package com.drabelor.bap.components.booking;

public class CommandException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public CommandException(String message) {
		super(message);
	}
	
	/**
	 * @param message
	 * @param throwable
	 */
	public CommandException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
