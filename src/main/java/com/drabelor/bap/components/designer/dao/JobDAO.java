/*
 * Declares the persistence contract for jobs: lookup by name and version, paged listings filtered
 * by a BapCompositeKey with page size, page number and orderby, autocomplete, insert, update and
 * delete, plus operations such as clone, signout, undelete and undo that act on a name and version
 * pair. Every operation may fail with DesignerDAOException or DAOSysException, and several declare
 * an extra checked exception of their own. Extending Serializable requires implementations to be
 * serializable.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.CloneJobException;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateJobException;
import com.drabelor.bap.components.designer.exceptions.SignoutException;
import com.drabelor.bap.components.designer.exceptions.UndoException;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.Project;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface JobDAO extends Serializable {

	public Job select(String jobName, String jobVersion) throws DesignerDAOException, DAOSysException;

	/**
	 * delete takes only the job name, while select also needs a version.
	 */
	public void delete(String jobName) throws DesignerDAOException, DAOSysException;

	public Page<Job> list(BapCompositeKey jobsKey, int pagesize, int pagenbr, String orderby) throws DesignerDAOException, DAOSysException;
	
	public ArrayList<Job> autocomplete(String valueRIV, String typef) throws DesignerDAOException, DAOSysException;

	public Page<Job> listUteOpe(BapCompositeKey lsinput, int pagesize, int pagenbr, String orderby) throws DesignerDAOException, DAOSysException;

	public void update(Job job) throws DesignerDAOException, DAOSysException;

	public void insert(Job job) throws DesignerDAOException, DAOSysException, DuplicateJobException;
	
	/**
	 * Source and target are each named by a name and version pair; failures specific to cloning
	 * surface as CloneJobException.
	 */
	public void clone(String jobNameSource, String jobVersionSource, String jobNameTarget, String jobVersionTarget) throws DesignerDAOException, DAOSysException, CloneJobException;
	
	/**
	 * signout, undelete and undo each take the acting user alongside the job name and version.
	 */
	public void signout(String jobName, String jobVersion, String user) throws DesignerDAOException, DAOSysException, SignoutException;

	public void undelete(String jobName, String jobVersion, String user) throws DesignerDAOException, DAOSysException, UndoException;

	public void undo(String jobName, String jobVersion, String user) throws DesignerDAOException, DAOSysException, UndoException;
	
	public boolean stepctrl(String jobName, String jobVersion, String stepName) throws DesignerDAOException, DAOSysException;

	/**
	 * compare declares UndoException as well, like undelete and undo.
	 */
	public String compare(String jobName, String jobVersion) throws DesignerDAOException, DAOSysException, UndoException;

	public List<Project> version(String jobName) throws DesignerDAOException, DAOSysException;
}
