/*
 * Holds the datasource of one catalog, either pooled or plain, together with a schema and a
 * customer code whose setters reject null and empty strings. getDataSource prefers the pooled
 * source and otherwise falls back to the plain one. If neither is present, it throws an
 * IllegalArgumentException whose message starts with the catalog id. The catalog id is used only
 * in those error messages.
 */
package com.drabelor.bap.components.core.metadata;

import com.drabelor.bap.components.core.Messages;
import com.drabelor.commons.management.annotations.ManagedAttribute;
import com.drabelor.data.datasource.PooledDataSource;

import javax.sql.DataSource;

/**
 * Holds a datasource (plain or pooled) of a catalog,
 * along with the optional schema and customer code.
 */

public class DataSourceSupport implements DataSourceMetaData
{
  private String catalog;
  private PooledDataSource pooledDatasource;
  private DataSource datasource;
  private String schema;
  private String customerCode;

  // the pooled datasource takes precedence over the plain one
  public DataSource getDataSource(){
    // The pooled check must come first. An instance built with only a catalog id has neither
    // source, so the call ends in validate and the message reads "<catalog> datasource".
    if (pooledDatasource != null) {
      return getPooledDataSource();
    }
    else {
      validate();
      return datasource;
    }
  }
  

  /**
   * Throws when the instance was built with a plain DataSource, even though getDataSource would
   * succeed for it.
   */
  public PooledDataSource getPooledDataSource() {
    validatePooled();
    return pooledDatasource;
  }

  protected void validatePooled(){
    if(pooledDatasource == null) throw new IllegalArgumentException(catalog + " pooleddatasource");
  }

  protected void validate()
  {
    if(datasource == null) throw new IllegalArgumentException(catalog + " datasource");
  }

  /**
   * Both datasources stay null and no setter exists for them, so getDataSource always throws on
   * such an instance.
   */
  public DataSourceSupport(String catalog)
  {
    this.catalog = catalog;
  }

  /**
   * @param catalog String catalog id.
   * @param datasource PooledDataSource
   */
  public DataSourceSupport(String catalog, PooledDataSource datasource)
  {
    this.catalog = catalog;
    this.pooledDatasource = datasource;
  }


  public DataSourceSupport(String catalog, DataSource datasource)
  {
    this.catalog = catalog;
    this.datasource = datasource;
  }

  @ManagedAttribute
  public String getSchema()
  {
    return schema;
  }

  public void setSchema(String schema)
  throws IllegalArgumentException
  {
    // Only emptiness is rejected; there is no upper length limit, unlike the bounded fields
    // elsewhere.
    if(schema == null) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Schema"));
    if(schema.length() == 0)  throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Schema", schema.length()));
    this.schema = schema;
  }

  @ManagedAttribute
  public String getCustomerCode()
  {
    return customerCode;
  }

  public void setCustomerCode(String customerCode)
  throws IllegalArgumentException
  {
    if(customerCode == null)  throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Customer Code"));
    if(customerCode.length() == 0)  throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Customer Code", customerCode.length()));
    this.customerCode = customerCode;
  }

}
