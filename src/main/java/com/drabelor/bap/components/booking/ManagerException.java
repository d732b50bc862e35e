package com.drabelor.bap.components.booking;

public class ManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public ManagerException(String message) {
		super(message);
	}
	
	/**
	 * @param throwable
	 */
	public ManagerException(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * @param message
	 * @param throwable
	 */
	public ManagerException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
