/*
 * Checked exception that StepDataDefinitionDAOImpl throws when preparing a stored procedure fails
 * with ProcedureReflectorException, keeping that failure as the cause.
 */
package com.drabelor.bap.components.designer.exceptions;

public class DesignerDAOException extends Exception{
    
	private static final long serialVersionUID = 1L;

	public DesignerDAOException( final String message) {
		super(message);
	}

	public DesignerDAOException( final Throwable cause) {
		super(cause);
	}

	public DesignerDAOException( final String message, final Throwable cause) {
		super(message, cause);
	}
}
