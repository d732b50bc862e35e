/*
 * Declares the persistence contract for job cards: select, insert, update and delete of single
 * cards by composite key or card object, a paged listing for a job name and version with an
 * orderby string, and plain list or map lookups by job, card and step. It extends Serializable, so
 * implementations must be serializable too.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateJobCardException;
import com.drabelor.bap.components.designer.exceptions.ExsistsStreamJobCardException;
import com.drabelor.bap.components.designer.model.JobCard;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public interface JobCardDAO extends Serializable {
	
	public void delete(BapCompositeKey jobcard) throws DesignerDAOException, DAOSysException;
	
	public JobCard select(BapCompositeKey jobcard) throws DesignerDAOException, DAOSysException;
	
	/**
	 * Besides the general DAO failures, insert declares DuplicateJobCardException and
	 * ExsistsStreamJobCardException, while update declares only the latter.
	 */
	public void insert(JobCard crd) throws DesignerDAOException, DAOSysException, DuplicateJobCardException, ExsistsStreamJobCardException;
	
	public void update(JobCard crd) throws DesignerDAOException, DAOSysException, ExsistsStreamJobCardException;

	public Page<JobCard> list(String jobName, String jobVersion, int pageSize, int pageNumber, String orderby) throws DesignerDAOException, DAOSysException;

	/**
	 * Results come back as a map from String keys to untyped values; the fromjob flag is passed
	 * through to the implementation.
	 */
	public HashMap<String, Object> listLastValue(String jobName, String cardName, String stepname, boolean fromjob) throws DesignerDAOException, DAOSysException;

	public ArrayList<JobCard> listCardStep(String jobName, String jobVersion, String stepName) throws DesignerDAOException, DAOSysException;

	public ArrayList<JobCard> listArray(String jobName) throws DesignerDAOException, DAOSysException;

}
