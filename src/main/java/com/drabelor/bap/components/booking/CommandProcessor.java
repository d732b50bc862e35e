/*
 * Asks each customer's queue service which commands to generate for the booking date, and logs
 * each command line it returns. init stores the context and builds the ServiceCommand, so it must
 * run before process. process loads all customers and calls processCommand for each one, with a
 * queue service chosen from the customer's wsqueue value.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.data.CommandResponse;
import com.drabelor.bap.webservice.queue.factory.QueueServiceFactory;
import com.drabelor.data.type.TypeFormatter;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Classe per la generazione dei comandi da inviare al batch per l'accodamento.
 *
 */
public class CommandProcessor {

	/**
	 * Logger
	 */
	private Logger logger = ManagerLogger.getLogger("CommandProcessor");
	
	/**
	 * Oggetto contenente l'ambiente di esecuzione corrente e tutti
	 * i parametri fondamentali per l'elaborazione (endpoint, utente, ecc.)
	 */
	private ManagerContext bookingContext;
	
	/**
	 * Oggetto per la configurazione del servizio Web 
	 */
	private ServiceCommand serviceCommand;
	
	public void init(ManagerContext bookingContext) throws CommandException {
		
		this.bookingContext = bookingContext;
		this.serviceCommand = new ServiceCommand(bookingContext);
		
	}
	
	/**
	 * 
	 * @throws CommandException
	 */
	public void process() throws CommandException {

		logger.info("Elaborazione generazione comandi alla data " + bookingContext.getBookingDate().toString());

		ManagerDAOUtils daoUtils = new ManagerDAOUtils(bookingContext);
		
		// Any exception, including one from serviceCommand.call for a single customer, ends the
		// loop and skips the later customers. It is rethrown as a CommandException.
		try {

			ArrayList<Customer> customers = daoUtils.getCustomers();
			
			logger.info("Totale utenti da elaborare " + customers.size());
			
			if (customers.size() > 0) {
				
				for (Customer customer : customers)
					processCommand(customer.getKey().trim(), customer, QueueServiceFactory.getQueueService(customer.getWsqueue()));
				
			}
			
		} catch (Exception e) {
		
			throw new CommandException(e.getMessage(), e);
			
		}

	}

	/**
	 * 
	 * @param customerKey
	 * @param customer
	 * @param wsService
	 * @throws CommandException 
	 */
	private void processCommand(String customerKey, Customer customer, BapQueueInterface wsService) throws CommandException {

		String fmtCustomerKey = TypeFormatter.format(customerKey, 5);
		
		logger.info("***** Elaborazione utente  [" + fmtCustomerKey + "] *****");
		
		CommandResponse response = null;		
		String[] command = null;

		try {
			
			response = serviceCommand.call(wsService, customer);
			
			command = response.getCommand();
			// A null or empty command array is only logged as a warning, not treated as a failure.
			if (command != null && command.length > 0) {
				for (String c : command)
					logger.info("* " + c);
			} else {
				logger.warn("* nessun comando da generare ");				
			}
				
		} finally {
			
			response = null;
		}
				
		logger.info("*** Fine elaborazione ******************");
		
	}
	
	
}
