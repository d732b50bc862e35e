/*
 * Groups a system configuration's base and alternate catalogs, process settings, and base and
 * alternate loggers behind plain getters and setters. Only the alternate catalog starts non-null;
 * the rest stay null until set. JobMetaData dereferences several of them directly, for example
 * getBaseLogger().getLogger().
 */
package com.drabelor.bap.components.core.metadata;

/**
 * SystemConfigurationMetaData holds the catalogs, the process settings and the loggers
 * of the system configuration.
 *
 */
 
public class SystemConfigurationMetaData
{
  
  // SYSTEM
  
  private DataSourceSupport baseCatalog;
  /**
   * It is non-null by default, but getDataSource on it throws IllegalArgumentException naming
   * "alternate catalog" until a real catalog replaces it.
   */
  private DataSourceSupport alternateCatalog = new DataSourceSupport("alternate catalog");
  private SystemProcessMetaData systemProcessMetaData;

  public DataSourceSupport getBaseCatalog()
  {
    return baseCatalog;
  }
  
  public void setBaseCatalog(DataSourceSupport baseCatalog)
  {
    this.baseCatalog = baseCatalog;
  }
  
  public DataSourceSupport getAlternateCatalog()
  {
    return alternateCatalog;
  }

  public void setAlternateCatalog(DataSourceSupport alternateCatalog)
  {
    this.alternateCatalog = alternateCatalog;
  }

  public SystemProcessMetaData getSystemProcessMetaData()
  {
    return systemProcessMetaData;
  }
  
  public void setSystemProcessMetaData(SystemProcessMetaData systemProcessMetaData)
  {
    this.systemProcessMetaData = systemProcessMetaData;
  }
  
  
  public SystemConfigurationMetaData()
  {
  }
  
  
  private LoggerSupport baseLogger;
  /**
   * The logger accessors are final, so subclasses cannot change how the loggers are stored.
   */
  public final LoggerSupport getBaseLogger()
  {
      return baseLogger;
  }
  
  public final void setBaseLogger(LoggerSupport baseLogger)
  {
      this.baseLogger = baseLogger;
  }
  
    
  private LoggerSupport alternateLogger;
  public final LoggerSupport getAlternateLogger()
  {
      return alternateLogger;
  }
  
  public final void setAlternateLogger(LoggerSupport alternateLogger)
  {
      this.alternateLogger = alternateLogger;
  }
    
}
