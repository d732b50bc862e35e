/*
 * For each customer, requests the list of pending-cancel commands and logs them. init stores the
 * context and builds a ServiceExclude. process loads the customers and runs processExclude for
 * each one, getting the queue service through CustomerServiceManager. A failure for one customer
 * is logged, and the loop continues with the next. A ManagerException while loading customers is
 * rethrown as an ExcludeException.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.components.util.CustomerServiceManager;
import com.drabelor.bap.webservice.queue.data.CJPendResponse;
import com.drabelor.data.type.TypeFormatter;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ExcludeProcessor {

	/**
	 * Logger
	 */
	private Logger logger = ManagerLogger.getLogger("ExcludingProcessor");
	
	/**
	 * Oggetto contenente l'ambiente di esecuzione corrente e tutti
	 * i parametri fondamentali per l'elaborazione (endpoint, utente, ecc.)
	 */
	private ManagerContext bookingContext;
	
	/**
	 * Oggetto per la configurazione del servizio Web 
	 */
	private ServiceExclude serviceExclude;
	
	public void init(ManagerContext bookingContext) throws ExcludeException {
		
		this.bookingContext = bookingContext;
		this.serviceExclude = new ServiceExclude(bookingContext);
		
	}
	
	/**
	 * 
	 * @throws ExcludeException
	 */
	public void process() throws ExcludeException {

		logger.info("Elaborazione generazione comandi di cancel pending alla data " + bookingContext.getBookingDate().toString());

		ManagerDAOUtils daoUtils = new ManagerDAOUtils(bookingContext);
		
		try {

			ArrayList<Customer> customers = daoUtils.getCustomers();
			
			logger.info("Totale utenti da elaborare " + customers.size());
			
			if (customers.size() > 0) {
				
				for (Customer customer : customers)
					processExclude(customer.getKey().trim(), customer);
				
			}
			
		} catch (ManagerException e) {
		
			throw new ExcludeException(e.getMessage(), e);
			
		}

	}

	/**
	 * 
	 * @param customerKey
	 * @param customer
	 */
	private void processExclude(String customerKey, Customer customer) {

		String fmtCustomerKey = TypeFormatter.format(customerKey, 5);
		
		logger.info("***** Elaborazione utente  [" + fmtCustomerKey + "] *****");
		
		CJPendResponse response = null;		
		String[] cjpend = null;

		try {
			
			response = serviceExclude.call(CustomerServiceManager.getBapQueueService(customer), customer);
			
            // The constant comes first, so a null code counts as a failure instead of raising
            // NullPointerException. Any code other than OK ends this customer's processing, with
            // the response message in the warning.
            if (!"OK".equals(response.getCode())) {
            	throw new ExcludeException("Errore nella richiesta della lista dei comandi di cancel :" + response.getMessage());
			}
			
			cjpend = response.getCjpend();
			if (cjpend != null && cjpend.length > 0) {
				for (String c : cjpend)
					logger.info("* " + c);
			} else {
				logger.warn("* nessun comando di cancel da generare ");				
			}
				
		} catch (Exception e) {
			// Catching Exception here means one customer's failure, including a failed
			// queue-service lookup or a non-OK reply, does not stop the remaining customers.
			logger.warn("* errore generazione comandi di cancel: " + e.getMessage());
		} finally {
			response = null;
		}
				
		logger.info("*** Fine elaborazione *******************");
		
	}

	
}
