/*
 * Contract for admissible card values: insert one, look one up or delete it by composite key, and
 * list those that match a key. Every method can fail with DesignerDAOException or DAOSysException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateCardValueListException;
import com.drabelor.bap.components.designer.model.CardValueList;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

public interface CardValueListDAO extends Serializable
{
	/**
	 * A key clash on insert surfaces as DuplicateCardValueListException.
	 */
	public void insert(CardValueList cardValueList) throws DesignerDAOException, DAOSysException, DuplicateCardValueListException;
	public CardValueList select(BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException;
	public ArrayList<CardValueList> list(BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException;
	public void delete(BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException;
}
