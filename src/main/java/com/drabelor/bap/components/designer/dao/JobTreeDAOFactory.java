/*
 * Hands out a new JobTreeDAO on every call, built directly from the datasource and schema.
 */
package com.drabelor.bap.components.designer.dao;

import javax.sql.DataSource;

public class JobTreeDAOFactory {


    public static JobTreeDAO getDAO(DataSource datasource, String schema) {
	
	return new JobTreeDAO(datasource, schema);
    }
}
