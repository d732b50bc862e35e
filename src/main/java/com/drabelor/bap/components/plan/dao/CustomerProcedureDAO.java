/*
 * Declares the data-access contract for customer procedure records: read one by customer key and
 * procedure key, list a customer's records one page at a time, and update one record. Errors
 * surface as DesignerDAOException or DAOSysException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.plan.model.CustomerProcedure;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

public interface CustomerProcedureDAO extends Serializable
{
    /**
     * Each constant names the stored procedure called for one operation; the implementation
     * prepares it against the configured schema, so renaming a constant changes which procedure
     * runs.
     */
    public static final String CUSTOMERPROCEDURE_SELECT = "BPPKUSP_SEL";
    public static final String CUSTOMERPROCEDURE_LIST = "BPPKUSP_LST";
    public static final String CUSTOMERPROCEDURE_UPDATE = "BPPKUSP_UPD";

    public abstract CustomerProcedure select(String customerKey0,
            String         procedurKey0)
                throws DesignerDAOException, DAOSysException;

    public abstract Page<CustomerProcedure> list(String customerKey0,
            int    pageSize,
            int    pageNumber)
                throws DesignerDAOException, DAOSysException;

    public abstract void update(CustomerProcedure customerProcedure)
            throws DesignerDAOException, DAOSysException;

}
