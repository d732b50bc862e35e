/*
 * Resolves a customer record from the database, either by customer key or by job id, and turns
 * that record's endpoint fields into client objects for remote services. Each public getter first
 * calls getCustomer or getCustomerByJobId and then hands the customer's wsqueue, wsprint or
 * wsevent value to the queue factory, the printer factory or the EventsClient constructor. No
 * state is shared between calls: every lookup opens a new DAO through CustomerDAOFactory, so each
 * service request reads the customer row again.
 */
package com.drabelor.bap.components.util;

import com.drabelor.bap.components.manager.dao.CustomerDAO;
import com.drabelor.bap.components.manager.dao.CustomerDAOFactory;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.rest.events.client.EventsClient;
import com.drabelor.bap.soap.service.printer.CleanerInterface;
import com.drabelor.bap.soap.service.printer.DownloaderInterface;
import com.drabelor.bap.soap.service.printer.PrinterInterface;
import com.drabelor.bap.soap.service.printer.SelecterInterface;
import com.drabelor.bap.soap.service.printer.factory.PrinterServiceFactory;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.factory.QueueServiceFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public class CustomerServiceManager {

	private static Map<String, Customer> customerBuffer = Collections.synchronizedMap(new HashMap<String, Customer>());

	/**
	 * Looks the customer up by its key and delegates to the Customer overload, so the queue
	 * endpoint always comes from the freshly read record.
	 */
	public static BapQueueInterface getBapQueueService(DataSource dataSource, String schema, String customerKey) throws Exception {
		Customer customer = getCustomer(dataSource, schema, customerKey);
		return getBapQueueService(customer);
	}

	/**
	 * Same as the key-based variant, but the customer is found through a job id, letting callers
	 * that only know a job reach that customer's queue service.
	 */
	public static BapQueueInterface getBapQueueServiceByJobId(DataSource dataSource, String schema, String jobId) throws Exception {
		Customer customer = getCustomerByJobId(dataSource, schema, jobId);
		return getBapQueueService(customer);
	}
	
	/**
	 * Only the wsqueue field is used; if the lookup that produced this customer returned null,
	 * customer.getWsqueue() throws NullPointerException.
	 */
	public static BapQueueInterface getBapQueueService(Customer customer) throws Exception {
		return QueueServiceFactory.getQueueService(customer.getWsqueue());
	}

	/**
	 * The downloader, cleaner, printer and selecter getters all share the customer's single
	 * wsprint endpoint and differ only in which PrinterServiceFactory method they call.
	 */
	public static DownloaderInterface getDownloaderService(DataSource dataSource, String schema, String customerKey) throws Exception{
		Customer customer = getCustomer(dataSource, schema, customerKey);
		return PrinterServiceFactory.getDownloaderService(customer.getWsprint());
	}

	public static CleanerInterface getCleanerService(DataSource dataSource, String schema, String customerKey) throws Exception{
		Customer customer = getCustomer(dataSource, schema, customerKey);
		return PrinterServiceFactory.getCleanerService(customer.getWsprint());
	}
	
	public static PrinterInterface getPrinterService(DataSource dataSource, String schema, String customerKey) throws Exception{
		Customer customer = getCustomer(dataSource, schema, customerKey);
		return PrinterServiceFactory.getPrinterService(customer.getWsprint());
	}

	public static SelecterInterface getSelecterService(DataSource dataSource, String schema, String customerKey) throws Exception{
		Customer customer = getCustomer(dataSource, schema, customerKey);
		return PrinterServiceFactory.getSelecterService(customer.getWsprint());
	}
	
	/**
	 * Unlike the other getters, this builds the client directly from wsevent instead of going
	 * through a factory.
	 */
	public static EventsClient getEventsClient(DataSource dataSource, String schema, String customerKey) throws Exception{
		Customer customer = getCustomer(dataSource, schema, customerKey);
		return new EventsClient(customer.getWsevent());
	}

	/**
	 * Gets a new DAO for the given data source and schema on every call and returns whatever
	 * select yields for the key. Exceptions from the factory or from select propagate to the
	 * caller; the finally block only clears the local DAO reference.
	 */
	public static Customer getCustomer(DataSource dataSource, String schema, String customerKey) throws Exception {
		CustomerDAO customerDAO=null;
		Customer customer = null;
			try {
				customerDAO = CustomerDAOFactory.getDAO(dataSource, schema);
				customer = customerDAO.select(customerKey);  
			} finally {
				customerDAO = null;
			}
		return customer;
	}

	/**
	 * Mirrors getCustomer but queries with selectByJobid, so a job id resolves to the customer
	 * that owns it.
	 */
	public static Customer getCustomerByJobId(DataSource dataSource, String schema, String jobId) throws Exception {
		CustomerDAO customerDAO=null;
		Customer customer = null;
			try {
				customerDAO = CustomerDAOFactory.getDAO(dataSource, schema);
				customer = customerDAO.selectByJobid(jobId);
			} finally {
				customerDAO = null;
			}
		return customer;
	}

}
