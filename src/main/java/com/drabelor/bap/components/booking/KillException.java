/*
 * Checked exception for job cancellation failures; constructors only forward the message and cause
 * to Exception.
 */
package com.drabelor.bap.components.booking;

public class KillException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public KillException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
	public KillException(String message) {
		super(message);
	}
	
	public KillException(Throwable throwable) {
		super(throwable);
	}
	
}
