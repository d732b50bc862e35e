/*
 * Calls the queue web service's cjpend operation for one customer on the context's booking date
 * and returns the reply. A KO code, a service fault or a remote error is rethrown as a
 * ServiceException.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.data.CJPendRequest;
import com.drabelor.bap.webservice.queue.data.CJPendResponse;
import com.drabelor.bap.webservice.queue.fault.Fault;

import java.rmi.RemoteException;

/**
 * Generazione della esclusione
 * 
 */
public class ServiceExclude {
	
	protected ManagerContext bookingContext;
	
	public ServiceExclude(ManagerContext bookingContext) {
		super();
		this.bookingContext = bookingContext;
	}

	/**
	 * Generazione delle esclusioni 
	 *
	 * @param wsService
	 * @param customer
	 * @return the exclude jobs
	 * @throws ServiceException
	 */
	public CJPendResponse call(BapQueueInterface wsService, Customer customer) throws ServiceException {
		CJPendRequest cjpendRequest = new CJPendRequest();
		cjpendRequest.setData(bookingContext.getBookingDate().toString());
		// The customer key is trimmed of surrounding blanks before being sent.
		cjpendRequest.setCustomercode(customer.getKey().trim());
		
		CJPendResponse cjpendResponse = null;
		
		try {
			cjpendResponse = wsService.cjpend(cjpendRequest);
			
			// The message of the KO reply becomes the exception text.
			if(cjpendResponse.getCode().equals("KO")) {
				throw new ServiceException(cjpendResponse.getMessage());
			}
		} catch (Fault e) {
			throw new ServiceException(e.getRetmessage(), e);
		} catch (RemoteException e) {
			throw new ServiceException(e.getMessage(), e);
		} finally {
			cjpendRequest = null;
		}

		return cjpendResponse;
	}
}
