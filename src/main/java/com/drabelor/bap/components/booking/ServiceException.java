package com.drabelor.bap.components.booking;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public ServiceException(String message) {
		super(message);
	}
	
	/**
	 * @param message
	 * @param throwable
	 */
	public ServiceException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
