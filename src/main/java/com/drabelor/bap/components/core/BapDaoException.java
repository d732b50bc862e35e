/*
 * Checked exception built from a message, a cause or both; it extends Exception directly, so
 * callers must catch or declare it.
 */
package com.drabelor.bap.components.core;

public class BapDaoException extends Exception {

	/**
	 * Custom exception
	 */
	private static final long serialVersionUID = 1127473924939950847L;

	public BapDaoException(String message) {
		super(message);
	}

	public BapDaoException(Throwable cause) {
		super(cause);
	}

	public BapDaoException(String message, Throwable cause) {
		super(message, cause);
	}
}
