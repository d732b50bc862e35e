/*
 * Declares the customer data-access operations, along with the stored-procedure names an
 * implementation calls for each one. Customers are read by key, by job id, as one full list or as
 * a page, and are inserted, updated and deleted by key.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.designer.exceptions.CustomerDeleteException;
import com.drabelor.bap.components.manager.exceptions.DuplicateCustomerException;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

public interface CustomerDAO extends Serializable {
  // PROCEDURE
  public static final String CUSTOMER_DELETE = "BPUTESP_DEL";
  public static final String CUSTOMER_INSERT = "BPUTESP_INS";
  public static final String CUSTOMER_UPDATE = "BPUTESP_UPD";
  public static final String CUSTOMER_SELECT = "BPUTESP_SEL";
  public static final String CUSTOMER_JOBID = "BPUTESP_JOBID";
  public static final String CUSTOMER_ARRAY = "BPUTESP_ARR";
  public static final String CUSTOMER_LIST = "BPUTESP_LST";
  
  /**
   * Looks a customer up by its key; the implementation returns null when no row comes back.
   */
  public Customer select(String customerkey) throws ManagerDAOException, DAOSysException;
  
  public Customer selectByJobid(String jobid) throws ManagerDAOException, DAOSysException;

  /**
   * Returns one page of customers plus paging totals; pagenumber is passed to the procedure, which
   * may report a different page number back.
   */
  public Page list(int pagenumber, int pagesize) throws ManagerDAOException,
      DAOSysException;

  public void update(Customer key) throws ManagerDAOException,
      DAOSysException;

  public void insert(Customer key) throws ManagerDAOException,
      DAOSysException, DuplicateCustomerException;

  /**
   * Fails with CustomerDeleteException when the procedure returns a positive code, for example
   * when the customer still has jobs.
   */
  public void delete(String customerkey) throws ManagerDAOException, DAOSysException, CustomerDeleteException;

  /**
   * Returns every customer unpaged; the implementation returns an empty list, never null, when
   * there are no rows.
   */
  public ArrayList<Customer> list() throws ManagerDAOException, DAOSysException;
}
