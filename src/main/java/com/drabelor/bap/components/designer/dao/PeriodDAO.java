/*
 * Declares the storage contract for Period records, each scoped by a customer key: select and
 * delete by customer key and name, list every period of one customer, and insert or update a whole
 * Period. Each method may throw DesignerDAOException or DAOSysException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.Period;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

public interface PeriodDAO extends Serializable{

	public abstract Period select(String customerKey, String name) throws DesignerDAOException, DAOSysException;

	public abstract ArrayList<Period> list(String customerKey) throws DesignerDAOException, DAOSysException;

	public abstract void update(Period period) throws DesignerDAOException, DAOSysException;

	public abstract void insert(Period period) throws DesignerDAOException, DAOSysException;

	public abstract void delete(String customerKey, String periodName) throws DesignerDAOException, DAOSysException;

}
