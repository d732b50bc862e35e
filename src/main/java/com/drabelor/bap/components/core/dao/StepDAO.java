/*
 * Declares lookup of one step record by job id and step name.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.Step;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;

public interface StepDAO extends Serializable {

    Step select(String inputJobId, String inputStepName) throws HistoryDAOException, DAOSysException;
}
