package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateStepConditionCodeException;
import com.drabelor.bap.components.designer.model.StepConditionCode;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 	StepConditionCodeDAO
 */
public interface StepConditionCodeDAO extends Serializable {
	
	/**
	 * @param key
	 * @return
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
	public StepConditionCode select(BapCompositeKey key) throws DesignerDAOException, DAOSysException;

	/**
	 * @param key
	 * @return
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
	public ArrayList<StepConditionCode> list (BapCompositeKey key) throws DesignerDAOException, DAOSysException;
	
	/**
	 * @param stepConditionCode
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
	public void update(StepConditionCode stepConditionCode) throws DesignerDAOException, DAOSysException;
	
	/**
	 * @param stepConditionCode
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * @throws DuplicateStepConditionCodeException
	 */
	public void insert(StepConditionCode stepConditionCode) throws DesignerDAOException, DAOSysException, DuplicateStepConditionCodeException;
	
	/**
	 * @param compositeKey
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
	public void delete(BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException;

}
