/*
 * Turns the outcome of a run into an exit status: 12 after logging the throwable recorded by init,
 * otherwise 0.
 */
package com.drabelor.bap.components.booking;

import org.apache.log4j.Logger;

public class ManagerPostProcessor {
	
	Logger logger = ManagerLogger.getLogger("ManagerPostProcessor");
	
    private Throwable throwable;
	
	public void init (Throwable throwable) {
		this.throwable = throwable;
	}
	
	public int process(ManagerContext ctx) {
		
		if(throwable != null) {
			logger.error(throwable.getMessage(), throwable);
			return 12;
		} 
		
		return 0;
	}
	
}
