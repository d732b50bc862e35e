package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;

import javax.sql.DataSource;

/**
 * Crea l'oggetto ConnectivityDAO opportuno.
 */
public class ConnectivityDAOFactory {

    public static ConnectivityDAO getDAO(DataSource datasource, String schema) throws ManagerDAOException {
	ConnectivityDAO connectivityDAO = new ConnectivityDAO(datasource, schema);
	return connectivityDAO;
    }
}
