/*
 * Contract for reading and writing ProgramType records identified by programKey and name, where
 * list returns all types under one programKey.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.ProgramType;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

public interface ProgramTypeDAO extends Serializable {

	public abstract com.drabelor.bap.components.designer.model.ProgramType select(String programKey, String name)
			throws DesignerDAOException, DAOSysException;

	public abstract ArrayList<ProgramType> list(String programKey) throws DesignerDAOException, DAOSysException;

	public abstract void update(ProgramType programType) throws DesignerDAOException, DAOSysException;

	public abstract void insert(ProgramType programType) throws DesignerDAOException, DAOSysException;

	/**
	 * Identifies the record by the same programKey and name pair that select takes.
	 */
	public abstract void delete(String programKey, String name) throws DesignerDAOException, DAOSysException;
}
