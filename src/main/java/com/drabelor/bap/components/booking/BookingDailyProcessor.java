/*
 * Books a daily job by logging it and passing it directly to the inherited call with the given
 * queue service. Unlike the weekly and monthly processors, it reads no calendar attribute and
 * checks no date.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.webservice.queue.BapQueueInterface;

import org.apache.log4j.Logger;

/**
 * Classe per la gestione della prenotazione dei job giornalieri
 *
 */
public class BookingDailyProcessor extends ServiceBooking {

	/**
	 * Log4j
	 */
	private Logger logger = ManagerLogger.getLogger("DailyProcessor");
	
	/**
	 * @param bookingContext
	 */
	public BookingDailyProcessor(ManagerContext bookingContext) {
		super(bookingContext);
	}

	@Override
	public void booking(BapQueueInterface wsService, CustomerJob customerJob) throws BookingException {
	
		logger.debug("* " + customerJob.getJobName() + " giornaliero");
				
		// A BookingException from call propagates to the caller, which counts it as a daily
		// booking error.
		this.call(wsService, customerJob);
				
	}
	
}
