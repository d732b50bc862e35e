package com.drabelor.bap.components.manager.exceptions;

public class UserNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public UserNotFoundException (String e) {
		super(e);		
	}
}
