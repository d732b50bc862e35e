/*
 * Data-access contract for DefaultValue records, keyed by a string: fetch one, list all or a page,
 * insert, update and delete. Each call declares both DesignerDAOException and DAOSysException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateDefaultValueException;
import com.drabelor.bap.components.designer.exceptions.NotEresableDefaultValueException;
import com.drabelor.bap.components.designer.model.DefaultValue;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

public interface DefaultValueDAO extends Serializable
{
	public DefaultValue select (String primaryKey) throws DesignerDAOException, DAOSysException;

	public ArrayList<DefaultValue> list () throws DesignerDAOException, DAOSysException;

	/**
	 * Paged counterpart of list(); results come back wrapped in a Page rather than an ArrayList.
	 */
	public Page<DefaultValue> list (int pageNumber, int pageSize) throws DesignerDAOException, DAOSysException;

	public void update (DefaultValue designerUser) throws DesignerDAOException, DAOSysException;

	/**
	 * Callers must also handle DuplicateDefaultValueException here.
	 */
	public void insert (DefaultValue designerUser) throws DesignerDAOException, DAOSysException, DuplicateDefaultValueException;
	
	/**
	 * Deletion can be refused with NotEresableDefaultValueException, which callers must catch
	 * separately.
	 */
	public void delete (String id) throws DesignerDAOException, DAOSysException, NotEresableDefaultValueException;
}
