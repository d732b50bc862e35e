/*
 * Creates a new JobEnumeratorValueDAO on every call for the given datasource and schema, with no
 * caching.
 */
package com.drabelor.bap.components.designer.dao;

import javax.sql.DataSource;

public class JobEnumeratorValueDAOFactory {

	public static JobEnumeratorValueDAO getDAO(DataSource datasource, String schema) {
		return new JobEnumeratorValueDAO(datasource, schema);
	}
}
