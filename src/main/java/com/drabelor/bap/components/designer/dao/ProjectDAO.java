package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProjectException;
import com.drabelor.bap.components.designer.exceptions.ProjectCloseException;
import com.drabelor.bap.components.designer.exceptions.ProjectDeleteException;
import com.drabelor.bap.components.designer.exceptions.ProjectLockException;
import com.drabelor.bap.components.designer.exceptions.ProjectSignoutException;
import com.drabelor.bap.components.designer.model.Project;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 	ProjectDAO
 */
public interface ProjectDAO {
	
	/**
	 * Interface constants are implicitly public static final and shared by every implementation
	 * and caller. Changing a value changes what both sides match on.
	 */
	public static final String PROJECT_MAP_OPEN = "open";
	public static final String PROJECT_MAP_CLOSE = "close";
	/**
	 * Codes travel as plain strings, so the compiler cannot catch a misspelt literal used in place
	 * of one of these constants. Job and program codes each have a _SIZE companion.
	 */
	public static final String IMPACT_JOB = "job";
	public static final String IMPACT_JOB_SIZE = "jobsize";
	public static final String IMPACT_PROGRAM = "pgm";
	public static final String IMPACT_PROGRAM_SIZE = "pgmsize";
	public static final String IMPACT_PROGRAM_ONLY = "pgmonly";
	public static final String IMPACT_PROGRAM_ONLY_PROJECT = "pgmonlyproject";
	public static final String IMPACT_ALL = "all";
	public static final String IMPACT_LOCK_DETECTION = "lock";

	/**
	 * @param key
	 * @return
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 */
	public Project select (String key) throws DAOSysException, DesignerDAOException;
	
	/**
	 * @param project
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 * @throws DuplicateProjectException
	 */
	public void insert (Project project) throws DAOSysException, DesignerDAOException, DuplicateProjectException;
	
	/**
	 * @param project
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 */
	public void update (Project project) throws DAOSysException, DesignerDAOException;
	
	/**
	 * @param project
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 * @throws ProjectDeleteException
	 */
	public void delete (Project project) throws DAOSysException, DesignerDAOException, ProjectDeleteException;
	
	/**
	 * @param projectKey
	 * @param force
	 * @param userid
	 * @param locale
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 * @throws ProjectSignoutException
	 */
	public void signout (String projectKey , boolean force , String userid , String locale) throws DAOSysException, DesignerDAOException, ProjectSignoutException;
	
	/**
	 * @param projectKey
	 * @param userid
	 * @param locale
	 * @param type
	 * @return
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 * @throws ProjectLockException
	 */
	public ArrayList<Object> lock (String projectKey , String userid , String locale , String type) throws DAOSysException, DesignerDAOException, ProjectLockException;
	
	/**
	 * @param projectKey
	 * @param locale
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 * @throws ProjectCloseException
	 */
	public void close (String projectKey , String locale) throws DAOSysException, DesignerDAOException, ProjectCloseException;
	
	/**
	 * @param locale
	 * @param projectKey
	 * @return
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 */
	public ArrayList<Project> selectByOpe (String locale , String projectKey) throws DAOSysException, DesignerDAOException;
	
	/**
	 * Returns one page of projects filtered by key, name and address. pageSize and pageNumber
	 * choose the page, and onlyOpened restricts which projects are included.
	 */
	public Page<Project> list(String filterKey, String filterName, String filterAddress, boolean onlyOpened, int pageSize, int pageNumber) throws DAOSysException, DesignerDAOException;
	
	/**
	 * @return
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 */
	public ArrayList<Project> listOpened() throws DAOSysException, DesignerDAOException;
	
	/**
	 * @param projectKey
	 * @param option
	 * @param userid
	 * @param locale
	 * @return
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 */
	public HashMap<String, Object> analyze (String projectKey , String option , String userid , String locale) throws DAOSysException, DesignerDAOException;
}
