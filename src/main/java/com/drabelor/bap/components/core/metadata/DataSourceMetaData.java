package com.drabelor.bap.components.core.metadata;

import javax.sql.DataSource;

/**
 * Implemented by DataSourceSupport, whose getDataSource throws IllegalArgumentException when no
 * datasource was given.
 */
public interface DataSourceMetaData
{

  /**
   * Get the datasource of the catalog.
   *
   * @return DataSource of the catalog.
   */
  public DataSource getDataSource();


  /**
   * Get the database schema.
   *
   * @return String schema of the catalog.
   */
  public String getSchema();


  /**
   * Get the customer code.
   *
   * @return String customer code.
   */
  public String getCustomerCode();


}
