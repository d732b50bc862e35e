package com.drabelor.bap.components.booking;

public class BookingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public BookingException(String message) {
		super(message);
	}
	
	/**
	 * @param message
	 * @param throwable
	 */
	public BookingException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
