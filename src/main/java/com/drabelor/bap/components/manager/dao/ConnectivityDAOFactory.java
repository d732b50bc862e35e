/*
 * Builds a new ConnectivityDAO from the given data source and schema on each call, with nothing
 * cached.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

/**
 * Crea l'oggetto ConnectivityDAO opportuno.
 */
public class ConnectivityDAOFactory {

    public static ConnectivityDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException {
	return new ConnectivityDAO(datasource, schema);
    }
}
