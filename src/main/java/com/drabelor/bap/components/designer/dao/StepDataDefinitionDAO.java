/*
 * Declares data access for step data definitions: fetch one or a list by composite key, or update
 * one. Implementations must be Serializable, and each method may throw DesignerDAOException or
 * DAOSysException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.StepDataDefinition;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

public interface StepDataDefinitionDAO extends Serializable {

    StepDataDefinition select(BapCompositeKey bck) throws DesignerDAOException, DAOSysException;

    ArrayList<StepDataDefinition> list(BapCompositeKey bck) throws DesignerDAOException, DAOSysException;

    void update(StepDataDefinition step) throws DesignerDAOException, DAOSysException;
}
