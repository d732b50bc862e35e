/*
 * Plain holder of process settings: whether to clear the environment, whether to redirect sysout,
 * and the local and shared sysout locations. Booleans default to false and strings to null.
 */
package com.drabelor.bap.components.core.metadata;

public class SystemProcessMetaData
{
  private boolean clearEnvironment;
  public boolean isClearEnvironment()
  {
    return clearEnvironment;
  }
  public void setClearEnvironment(boolean clearEnvironment)
  {
    this.clearEnvironment = clearEnvironment;
  }
  
  
  
  private boolean redirectSysout;
  public boolean isRedirectSysout()
  {
    return redirectSysout;
  }
  public void setRedirectSysout(boolean redirectSysout)
  {
    this.redirectSysout = redirectSysout;
  }

  
  /**
   * JobMetaData returns this as the redirect output folder.
   */
  private String sysoutLocal;
  public String getSysoutLocal()
  {
    return sysoutLocal;
  }
  public void setSysoutLocal(String sysoutLocal)
  {
    this.sysoutLocal = sysoutLocal;
  }

  
  private String sysoutShare;
  public String getSysoutShare()
  {
    return sysoutShare;
  }
  public void setSysoutShare(String sysoutShare)
  {
    this.sysoutShare = sysoutShare;
  }

}
