/*
 * Contract for reading and changing a job's process records: lookup by job id, a paged status
 * list, updates for restart, cancel, termination and scheduler data, and a scheduler check that
 * returns an int. ProcessDAOFactory instantiates ProcessDAOImpl reflectively and hands it out as
 * this type.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.Process;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.scheduler.model.ScheduledJobSupport;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public interface ProcessDAO  extends  Serializable
{
	Process select(String jobId)
	throws  HistoryDAOException, DAOSysException;

	/**
	 * startRow and rowCount let callers read the status list one page at a time.
	 */
	ArrayList<Process>statuslist(final String customerKey, final String jobName, final Calendar fromDate, final Calendar toDate, String state, final int startRow, final int rowCount)
	throws HistoryDAOException, DAOSysException;

	void updateRestart(String jobId, String stepFrom, String stepTo)
	throws HistoryDAOException, DAOSysException;

	/**
	 * The cancel updates are keyed by a BapCompositeKey, while the other updates take a job id.
	 */
	void updateCancel(final BapCompositeKey key)
	throws HistoryDAOException, DAOSysException;

	void updateTermCancel(final BapCompositeKey key)
	throws HistoryDAOException, DAOSysException;

	void updateTermShutdownHook(final String jobId, final String message)
	throws HistoryDAOException, DAOSysException;

	void updateTws(String jobId, ScheduledJobSupport scheduledJob)
	throws HistoryDAOException, DAOSysException;

	int checkTws(final String customerKey, final String jobName)
	throws HistoryDAOException, DAOSysException;
}
