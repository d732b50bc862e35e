package com.drabelor.bap.components.core.metadata;

/**
 * System configuration meta data that also holds the name of the runtime class.
 *
 */
 
public abstract class ConfigurationMetaDataHandler extends SystemConfigurationMetaData
{  
  /**
   * Abstract with no abstract members, so only subclasses such as EntrySystemMetaData are created.
   * The runtime class name stays null until setRuntimeClass is called.
   */
  private String runtimeClass;

  /**
   * Get the runtime class name.
   *
   * @return String name of the running class.
   */
  public String getRuntimeClass()
  {
    return runtimeClass;
  }

  
  /**
   * Set the runtime class name.
   *
   * @param runtimeClass String name of the running class.
   */
  public void setRuntimeClass(String runtimeClass)
  {
    this.runtimeClass = runtimeClass;
  }
  
}
