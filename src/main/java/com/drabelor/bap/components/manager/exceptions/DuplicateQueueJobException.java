/*
 * Checked exception whose three constructors pass a message, a cause, or both straight to
 * Exception.
 */
package com.drabelor.bap.components.manager.exceptions;

public class DuplicateQueueJobException extends Exception {
	
	public DuplicateQueueJobException (String e) {
		super(e);		
	}
	
	public DuplicateQueueJobException (Throwable e) {
		super(e);
	}	
	
	public DuplicateQueueJobException (String s, Throwable e) {
		super(s, e);		
	}
}
