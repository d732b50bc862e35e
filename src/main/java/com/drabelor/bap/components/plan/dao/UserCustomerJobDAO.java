/*
 * Declares data-access operations on records that link a customer, a job and a user: insert them
 * from the three names, delete or select one by a BapCompositeKey, and list them in pages. Errors
 * surface as PlanDAOException or DAOSysException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.UserCustomerJob;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

/** 
 *  Insieme dei metodi messi a disposizione dal DAO per manipolare un oggetto
 *  UserCustomerJob.
 */
public interface UserCustomerJobDAO extends Serializable {   

 public void insert(String customerKey, String jobName, String userName)throws PlanDAOException, DAOSysException ;
 public void delete(BapCompositeKey bapCompositeKey)throws PlanDAOException, DAOSysException ;
 public UserCustomerJob select(BapCompositeKey bapCompositeKey)throws PlanDAOException, DAOSysException ;
 public Page list(String customerKey, String jobName, String userName, int pageSize, int pageNumber) throws PlanDAOException, DAOSysException ;
 /**
  * The string parameters here come in the order customerKey, userName, jobName, whereas list takes
  * jobName before userName, so callers must check which of the two they are calling.
  */
 public Page listNoOpe(String customerKey, String userName, String jobName, int pageSize, int pageNumber) throws PlanDAOException, DAOSysException ;
    
}
