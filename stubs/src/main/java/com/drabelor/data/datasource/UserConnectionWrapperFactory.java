/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.datasource;

import java.sql.Connection;

/** Avvolge ogni connessione che il data source consegna al chiamante. */
public interface UserConnectionWrapperFactory {

  Connection createWrapper(Connection connection);
}
