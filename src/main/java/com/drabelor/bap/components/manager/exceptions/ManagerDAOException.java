/*
 * Checked exception that VMClassPathDAO throws, wrapping the ProcedureReflectorException, when a
 * stored procedure cannot be prepared.
 */
package com.drabelor.bap.components.manager.exceptions;

public class ManagerDAOException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public ManagerDAOException (String e) {
		super(e);		
	}
	
	public ManagerDAOException (Throwable e) {
		super(e);
	}	
	
	public ManagerDAOException (String s, Throwable e) {
		super(s, e);		
	}
}
