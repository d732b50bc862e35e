/*
 * Contract for listing the data definitions of one job step, given a job id and step name. It
 * extends Serializable and reports failures through HistoryDAOException or DAOSysException.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.DataDefinition;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 
 * Interfaccia DAO per la gestione della data definition
 *  
 * 
 * 
 */

public interface DataDefinitionDAO extends Serializable {


	public ArrayList <DataDefinition> list(
		String jobId, 
		String jobStepName) 
	    throws HistoryDAOException, DAOSysException;
	
	
	
}
