package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistStep;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

public interface HistStepDAO extends Serializable {

	/**
	 * Seleziona lo Step richiesto.
	 * 
	 * @param bapCompositeKey
	 * @return HistStep
	 * @exception HistoryDAOException
	 * @exception DAOSysException
	 */
	public HistStep select(BapCompositeKey bapCompositeKey)
			throws HistoryDAOException, DAOSysException;

	/**
	 * Lista dell'Step relativo ad un determinato Job.
	 * 
	 * @param customerKey
	 * @param processJobId
	 * @param pageSize
	 * @param pageNumber
	 * @return Page
	 * @exception HistoryDAOException
	 * @exception DAOSysException
	 */
	public Page list(String customerKey, String processJobId, int pageSize,
			int pageNumber) throws HistoryDAOException, DAOSysException;

	/**
	 * Aggiornamento Step.
	 * 
	 * @param histStep
	 * @exception HistoryDAOException
	 * @exception DAOSysException
	 */
	public void update(HistStep histStep) throws HistoryDAOException,
			DAOSysException;

	/**
	 * Inserimento Step.
	 * 
	 * @param histStep
	 * @exception HistoryDAOException
	 * @exception DAOSysException
	 */
	public void insert(HistStep histStep) throws HistoryDAOException,
			DAOSysException;

	/**
	 * Cancellazione Step.
	 * 
	 * @param bapCompositeKey
	 * @exception HistoryDAOException
	 * @exception DAOSysException
	 */
	public void delete(BapCompositeKey bapCompositeKey)
			throws HistoryDAOException, DAOSysException;

}
