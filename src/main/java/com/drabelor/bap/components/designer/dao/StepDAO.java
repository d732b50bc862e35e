/*
 * Defines the persistence operations for steps: keyed select and delete, update, insert, a paged
 * listing for one job, an unpaged sorted listing, and three step operations on references,
 * position and moving between jobs. Every method can raise DesignerDAOException and
 * DAOSysException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateStepException;
import com.drabelor.bap.components.designer.exceptions.MoveException;
import com.drabelor.bap.components.designer.model.Step;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

public interface StepDAO extends Serializable {
	public Step select(BapCompositeKey key) throws DesignerDAOException, DAOSysException;

	/**
	 * Returns a Page rather than a list, with currentPage and pageSize as int arguments alongside
	 * the job and copenome filters.
	 */
	public Page<Step> list(String jobName, String copenome, int currentPage, int pageSize, String sortField) throws DesignerDAOException, DAOSysException;

	public ArrayList<Step> listArray(String sortField) throws DesignerDAOException, DAOSysException;

	public void update(Step step) throws DesignerDAOException, DAOSysException;

	/**
	 * Declares DuplicateStepException in addition to the usual DAO errors, so callers handle an
	 * existing step separately.
	 */
	public void insert(Step step) throws DesignerDAOException, DAOSysException, DuplicateStepException;

	public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException;
	
	public ArrayList<String> listReference(String jobName, String copenome) throws DesignerDAOException, DAOSysException;

	public void changePosition(String jobName, String stepName, String newPosition, String copenome) throws DesignerDAOException, DAOSysException;
	
	/**
	 * Move declares MoveException in addition, which changePosition does not.
	 */
	public void move(String jobName, String stepName, String newJobName, String copenome) throws DesignerDAOException, DAOSysException, MoveException;
}
