package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistCardValue;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

/**
 * Data access for historic card values. insert takes the fields one by one, while update takes a
 * whole HistCardValue. select finds one value by idCard, the first key value and validSince.
 */
public interface HistCardValueDAO extends Serializable {
	/**
	 * Paged listing for one idCard. pageNum and pageSize are passed to the implementation as
	 * given.
	 */
	public Page list(String idCard, int pageNum, int pageSize) throws HistoryDAOException, DAOSysException;

	/**
	 * @param idCard
	 * @param keyValue1
	 * @param keyValue2
	 * @param keyValue3
	 * @param validSince
	 * @param value1
	 * @throws HistoryDAOException
	 * @throws DAOSysException
	 */
	public void insert(String idCard, String keyValue1, String keyValue2, String keyValue3, int validSince, String value1) throws HistoryDAOException, DAOSysException;

	/**
	 * @param histCardValue
	 * @throws HistoryDAOException
	 * @throws DAOSysException
	 */
	public void update(HistCardValue histCardValue) throws HistoryDAOException, DAOSysException;

	/**
	 * @param idCard
	 * @param keyValue1
	 * @param validSince
	 * @throws HistoryDAOException
	 * @throws DAOSysException
	 */
	public HistCardValue select(String idCard, String keyValue1, int validSince) throws HistoryDAOException, DAOSysException;
	
}
