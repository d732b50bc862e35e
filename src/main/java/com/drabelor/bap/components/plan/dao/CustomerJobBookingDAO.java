/*
 * Defines access to customer job bookings: lookup by composite key or by id, a filtered paged
 * list, a list by customer, job and planned time, insert, update and delete. It also provides a
 * planning download. Every method can fail with PlanDAOException or DAOSysException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerJobBooking;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public interface CustomerJobBookingDAO extends Serializable {

	public CustomerJobBooking select(BapCompositeKey pk) throws PlanDAOException, DAOSysException;
	
	public CustomerJobBooking selectId(String id) throws PlanDAOException, DAOSysException;

	/**
	 * The paged list combines the date, job and plan filters and the schedule and one-shot flags
	 * with an orderBy and page size and number. Unlike CustomerDefaultValueDAO.list, its Page is
	 * typed.
	 */
	public Page<CustomerJobBooking> list(String customerKey, Calendar date, String jobFilter, String planFilter, boolean schedule, boolean oneShot,
			String orderBy, int pageSize, int pageNumber) throws PlanDAOException, DAOSysException;
	
	/**
	 * An unpaged overload that narrows the list by customer, job and planned timestamp.
	 */
	public List<CustomerJobBooking> list(String customerKey, String jobKey, Calendar plannedTimestamp) throws PlanDAOException, DAOSysException;

	public void update(CustomerJobBooking customerJobBooking) throws PlanDAOException, DAOSysException;

	public void insert(CustomerJobBooking customerJobBooking) throws PlanDAOException, DAOSysException;
	
	public void delete(CustomerJobBooking customerJobBooking) throws PlanDAOException, DAOSysException;

	/**
	 * Takes the same filters and orderBy as the paged list but no paging parameters, and returns a
	 * list of strings instead of booking objects.
	 */
	public List<String> downloadPlanning(String customerKey, Calendar date, String jobFilter, String planFilter, boolean schedule,
			boolean oneShot, String orderBy) throws PlanDAOException, DAOSysException;

}
