/*
 * Defines how a customer's default values are read and changed: one row by composite key, a paged
 * list, the full list, and an update. Every method can fail with PlanDAOException or
 * DAOSysException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerDefaultValue;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

public interface  CustomerDefaultValueDAO extends Serializable {

		public CustomerDefaultValue select(BapCompositeKey pk) throws PlanDAOException,  DAOSysException;
		
		/**
		 * Returns a raw Page; the implementation fills it with CustomerDefaultValue elements.
		 */
		public Page list(String customerKey, int pageSize, int pageNumber) throws PlanDAOException, DAOSysException; 
		
		public void update(CustomerDefaultValue customerDefaultValue) throws PlanDAOException, DAOSysException;

		public ArrayList<CustomerDefaultValue> listArray(String customerKey) throws PlanDAOException, DAOSysException; 

}
