/*
 * Contract for checks that decide whether a procedure may run immediately; verify signals refusal
 * by throwing ExecutionDeferredException.
 */
package com.drabelor.bap.components.util;

public interface ExecutionDeferredVerifier { 
	public final static class ExecutionDeferredException extends Exception {
		
		public ExecutionDeferredException(String message) {
			super(message);
		}

		public ExecutionDeferredException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	public void verify(Object requestor) throws ExecutionDeferredException;
}
