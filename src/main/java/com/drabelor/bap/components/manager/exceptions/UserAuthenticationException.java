package com.drabelor.bap.components.manager.exceptions;

public class UserAuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public UserAuthenticationException (String e) {
		super(e);		
	}
}
