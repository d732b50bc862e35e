/*
 * Reads booking inputs from the catalog database for the context it is built with: the jobs of one
 * customer that are candidates on the context's booking date, and the list of customers. Each call
 * creates its DAO from the context's data source and catalog schema. Any failure is rethrown as a
 * ManagerException carrying the original message and cause.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.manager.dao.CustomerDAO;
import com.drabelor.bap.components.manager.dao.CustomerDAOFactory;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.components.plan.dao.CustomerJobDAO;
import com.drabelor.bap.components.plan.dao.CustomerJobDAOFactory;
import com.drabelor.bap.components.plan.model.CustomerJob;

import java.util.ArrayList;
import java.util.Map;

public class ManagerDAOUtils {
	private ManagerContext bookingContext;
	
	/**
	 * @param bookingContext
	 */
	public ManagerDAOUtils(ManagerContext bookingContext) {
		super();
		this.bookingContext = bookingContext;
	}
	
	/**
	 * Extract the booking candidates
	 * 
	 * @param customerKey
	 * @return booking candidates
	 * @throws ManagerException
	 */
	public Map<String, CustomerJob> getCustomerJobs(String customerKey) throws ManagerException {
		CustomerJobDAO customerJobDAO = null;
		Map<String, CustomerJob> customerJobs = null;
				
		try {
			// The key combines the customer, the holiday flag as the text "true" or "false", and
			// the booking date, so the DAO can select the jobs for that day.
			BapCompositeKey key = new BapCompositeKey();
			
			key.setString("customerKey", customerKey);
			key.setString("holiday", String.valueOf(bookingContext.getBookingDate().isHoliday()));
			key.setDate("date", bookingContext.getBookingDate().getDate());
			
			customerJobDAO = CustomerJobDAOFactory.getDAO(
					bookingContext.getDatasource(),
					bookingContext.getCatalogSchema()
				);
			
			customerJobs = customerJobDAO.bookingMap(key);
			
		} catch (Exception e) { 
			throw new ManagerException(e.getMessage(), e);
		} finally {
			customerJobDAO = null;
		}
		
		return customerJobs;
	}
	
	/**
	 * Extract the customers
	 * 
	 * @return list of customers
	 * @throws ManagerException
	 */
	public ArrayList<Customer> getCustomers() throws ManagerException {
		CustomerDAO customerDAO = null;
		ArrayList<Customer> customers = null;
				
		try {
			// The DAO is set up the same way as in getCustomerJobs, and the list is returned as
			// the DAO gives it.
			customerDAO = CustomerDAOFactory.getDAO(
					bookingContext.getDatasource(), 
					bookingContext.getCatalogSchema()
				);
			
			customers = customerDAO.list();
		} catch (Exception e) { 
			throw new ManagerException(e.getMessage(), e);
		} finally {
			customerDAO = null;
		}
		
		return customers;
	}

}
