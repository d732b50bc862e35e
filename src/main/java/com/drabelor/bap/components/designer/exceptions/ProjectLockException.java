/*
 * Checked exception that can carry a list of error objects alongside its message. Only the
 * message-and-list constructor sets the list; the other two leave it null.
 */
package com.drabelor.bap.components.designer.exceptions;

import java.util.ArrayList;

public class ProjectLockException extends Exception {

	
	private ArrayList<Object> errorList;
	
	public ArrayList<Object> getErrorList()
	{
		return errorList;
	}
	
	/**
	 * Returns false for both a null and an empty list, so check this before iterating what
	 * getErrorList returns.
	 */
	public boolean hasErrorList()
	{
		if(errorList==null || errorList.size()==0)
			return false;
		else
			return true;
	}
	
	public ProjectLockException( final String message) {
		super(message);
	}

	public ProjectLockException( final String message, ArrayList<Object> errorList) {
		super(message);
		// Keeps the caller's list reference as given, so later changes to that list show through
		// getErrorList.
		this.errorList = errorList;
	}
	
	public ProjectLockException( final Throwable cause) {
		super(cause);
	}

	
}
