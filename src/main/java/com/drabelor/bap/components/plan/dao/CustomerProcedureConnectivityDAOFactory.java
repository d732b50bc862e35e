/*
 * Returns a new CustomerProcedureConnectivityDAO for the given data source and schema on each
 * call, through its constructor directly rather than by reflection.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.plan.exceptions.PlanDAOException;

import javax.sql.DataSource;

public class CustomerProcedureConnectivityDAOFactory {
    public CustomerProcedureConnectivityDAOFactory() {
    }

    public static CustomerProcedureConnectivityDAO getDAO(DataSource datasource, String schema)  throws PlanDAOException {
        return new CustomerProcedureConnectivityDAO(datasource, schema);
    }
}
