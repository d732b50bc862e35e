/*
 * Declares the storage contract for last card values: select and delete by a BapCompositeKey, a
 * paged list returning a raw Page, and insert or update of a whole LastCardValue. Every method may
 * throw DesignerDAOException or DAOSysException, and implementations must be Serializable.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.LastCardValue;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

public interface LastCardValueDAO extends Serializable {

	public abstract LastCardValue select(BapCompositeKey key)
			throws DesignerDAOException, DAOSysException;

	public abstract Page list(int pageNumber, int pageSize)	throws DesignerDAOException, DAOSysException;

	public abstract void update(LastCardValue lastCardValue) throws DesignerDAOException, DAOSysException;

	public abstract void insert(LastCardValue lastCardValue) throws DesignerDAOException, DAOSysException;

	public abstract void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException;

}
