/*
 * Declares the session store: a paged listing, a filtered log listing, lookup and removal by
 * session id, removal by a name, and insert and update of a Session. SessionDAOFactory supplies
 * the implementation by class name.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Session;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

public interface SessionDAO extends Serializable
{	
	public Page list(int pageNumber,int pageSize)
		throws ManagerDAOException,DAOSysException;
	
	/**
	 * Uses the same paging as list, narrowed by userNameFilter.
	 */
	public Page listLog(int pageNumber,int pageSize,String userNameFilter)
	throws ManagerDAOException,DAOSysException;
	
	public Session select(String sessionId)
		throws ManagerDAOException,DAOSysException;
	
	public void delete(String sessionId)
		throws ManagerDAOException,DAOSysException;
	
	public void deleteOpe(String name)
		throws ManagerDAOException,DAOSysException;
	
	public void insert(Session session)
		throws ManagerDAOException,DAOSysException;
	
	public void update(Session session)
		throws ManagerDAOException,DAOSysException;
}
