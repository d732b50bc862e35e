/*
 * Contract for reading card rows for a job id and step name. It extends Serializable, and failures
 * are reported through HistoryDAOException or DAOSysException.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.Card;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * Interfaccia DAO per la gestione delle schede applicative
 */

public interface CardDAO extends Serializable {
	public ArrayList <Card> list(String jobId, String step) 
	    throws HistoryDAOException, DAOSysException;

}
