/*
 * Checked exception; its constructors pass a message, a cause, or both unchanged to Exception.
 */
package com.drabelor.bap.components.manager.exceptions;

public class IEXConfigException extends Exception {
	
	public IEXConfigException (String e) {
		super(e);		
	}
	
	public IEXConfigException (Throwable e) {
		super(e);
	}	
	
	public IEXConfigException (String s, Throwable e) {
		super(s, e);		
	}
}
