/*
 * Creates a new JobEnumeratorDAO on every call for the given datasource and schema, with no
 * caching.
 */
package com.drabelor.bap.components.designer.dao;

import javax.sql.DataSource;

public class JobEnumeratorDAOFactory {

	public static JobEnumeratorDAO getDAO(DataSource datasource, String schema) {
		return new JobEnumeratorDAO(datasource, schema);
	}
}
