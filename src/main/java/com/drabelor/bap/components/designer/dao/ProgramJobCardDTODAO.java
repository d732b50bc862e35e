/*
 * Contract for listing ProgramJobCardDTO rows for a job name and step; ProgramJobCardDTODAOImpl
 * implements it, and its factory builds it by reflection.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.ProgramJobCardDTO;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

public interface ProgramJobCardDTODAO extends Serializable {

	public abstract ArrayList<ProgramJobCardDTO> list(String jobName, String stepName) throws DesignerDAOException, DAOSysException;
}
