/*
 * Books one customer job on the queue web service for the context's booking date and session.
 * booking is the hook that subclasses override for periodicity, and call sends the actual request.
 * A KO reply, a service fault or a remote error is reported as a BookingException.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.data.BookingRequest;
import com.drabelor.bap.webservice.queue.data.BookingResponse;
import com.drabelor.bap.webservice.queue.data.JobCardValueList;
import com.drabelor.bap.webservice.queue.fault.Fault;

import java.rmi.RemoteException;

/**
 * Generazione del booking
 * 
 */
public class ServiceBooking {
	
	protected ManagerContext bookingContext;

	public ServiceBooking(ManagerContext bookingContext) {
		super();
		this.bookingContext = bookingContext;
	}
	
	/**
	 * Prenotazione del job, ridefinita per periodicita' dalle sottoclassi
	 * 
	 * @param wsService
	 * @param customerJob
	 * @throws BookingException
	 */
	public void booking(BapQueueInterface wsService, CustomerJob customerJob) throws BookingException {
		this.call(wsService, customerJob);
	}
	
	/**
	 * 
	 * @param wsService
	 * @param customerJob
	 * @throws BookingException
	 */
	public void call(BapQueueInterface wsService, CustomerJob customerJob) throws BookingException {
		BookingRequest bookingRequest = new BookingRequest();
		bookingRequest.setData(bookingContext.getBookingDate().toString());
		// The request carries the context's session id, so every job booked through one context
		// shares it.
		bookingRequest.setSessionid(bookingContext.getSessionId());
		bookingRequest.setCustomercode(customerJob.getCustomerKey());
		bookingRequest.setJobname(customerJob.getJobName());
		// Step and end step are both "*", debugging is off with port 0, COPENOME fills both the
		// copenome and notify fields, and an empty job card list is sent.
		bookingRequest.setStep("*");
		bookingRequest.setEndstep("*");
		bookingRequest.setHidden(customerJob.isHidden());
		bookingRequest.setDebug(false);
		bookingRequest.setDebugport(0);
		bookingRequest.setCopenome(ManagerContext.COPENOME);
		bookingRequest.setNotify(ManagerContext.COPENOME);
		bookingRequest.setJobCardValueElement(new JobCardValueList [] {});
		
		BookingResponse bookingResponse = null;
		
		try {
			bookingResponse = wsService.booking(bookingRequest);
			
			if(bookingResponse.getCode().equals("KO")) {
				throw new BookingException(bookingResponse.getMessage());
			}
		} catch (Fault e) {
			throw new BookingException(e.getRetmessage(), e);
		} catch (RemoteException e) {
			throw new BookingException(e.getMessage(), e);
		} finally {
			bookingRequest = null;
			bookingResponse = null;
		}
	}
	
}
