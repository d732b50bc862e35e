/*
 * Checked exception that can only be built from a message string.
 */
package com.drabelor.bap.components.designer.exceptions;

public class ProcedureException extends Exception {

	public ProcedureException(String message)  {

	    super(message);

	}
}
