/*
 * Checked exception thrown by the history DAO when a stored-procedure call cannot be prepared; SQL
 * errors are reported separately as DAOSysException.
 */
package com.drabelor.bap.components.history.exceptions;

public class HistoryDAOException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public HistoryDAOException(String message) {
		super(message);
	}

	public HistoryDAOException(Throwable cause) {
		super(cause);
	}

	public HistoryDAOException(String message, Throwable cause) {
		super(message, cause);
	}

}
