/*
 * Contract for reading history data definitions: list returns a Page of a job's definitions, and
 * select returns a single string for a job, step and name.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

public interface HistDataDefinitionDAO extends Serializable {
	
	/**
	 * 
	 * @param jobId
	 * @return
	 * @throws HistoryDAOException
	 * @throws DAOSysException
	 */
	public Page list(String jobId)
	
		throws HistoryDAOException, DAOSysException;
	
	public String select(String jobid,String stepname,String prtname)
    throws HistoryDAOException, DAOSysException;
	
}
