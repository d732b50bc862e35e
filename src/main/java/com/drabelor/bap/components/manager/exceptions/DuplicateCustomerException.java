package com.drabelor.bap.components.manager.exceptions;

public class DuplicateCustomerException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public DuplicateCustomerException (String e) {
		super(e);		
	}
}
