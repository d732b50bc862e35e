/*
 * Contract for fetching a job's stored JXL text by job id; JxlDAOFactory builds its
 * implementation.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;

public interface JxlDAO extends  Serializable
{
	String select(String jobId) throws HistoryDAOException, DAOSysException;
}
