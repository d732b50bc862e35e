/*
 * Contract for writing one booking history record; insLog reports data failures and system
 * failures as separate exception types.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistBooking;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;

public interface HistBookingDAO extends Serializable {
	void insLog(HistBooking histBooking) throws HistoryDAOException, DAOSysException;
}
