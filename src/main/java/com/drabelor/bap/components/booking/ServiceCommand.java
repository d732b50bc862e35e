/*
 * Asks the queue web service to run the commands of one customer for the context's booking date
 * and returns the reply. A KO code, a service fault or a remote error becomes a CommandException;
 * any other reply is returned to the caller unchanged.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.data.CommandRequest;
import com.drabelor.bap.webservice.queue.data.CommandResponse;
import com.drabelor.bap.webservice.queue.fault.Fault;

import java.rmi.RemoteException;

/**
 * Chiamata WS a queue.web.
 * 
 */
public class ServiceCommand {
	
	protected ManagerContext bookingContext;

	/**
	 * @param bookingContext
	 */
	public ServiceCommand(ManagerContext bookingContext) {
		super();
		this.bookingContext = bookingContext;
	}
	
	/**
	 * Query a queue web per l'esecuzione dei comandi
	 * 
	 * @param wsService		servizio WS 
	 * @param customer		elemento da processare
	 * @throws CommandException
	 */
	public CommandResponse call(BapQueueInterface wsService, Customer customer) throws CommandException {
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setData(bookingContext.getBookingDate().toString());
		// The customer key is sent as stored, without trimming.
		commandRequest.setCustomercode(customer.getKey());
		
		CommandResponse commandResponse = null;
		
		try {
			commandResponse = wsService.command(commandRequest);
			
			// Only the exact code "KO" counts as failure; any other code is treated as success.
			if(commandResponse.getCode().equals("KO")) {
				throw new CommandException(commandResponse.getMessage());
			}
		} catch (Fault e) {
			throw new CommandException(e.getRetmessage(), e);
		} catch (RemoteException e) {
			throw new CommandException(e.getMessage(), e);
		} finally {
			commandRequest = null;
		}
		
		return commandResponse;
	}
	
}
