/*
 * Names the stored services that the application calls. routine() maps each constant to its real
 * routine name by looking up the constant's name in a resource bundle named after this enum.
 */
package com.drabelor.bap.components.core.dao;

import java.util.ResourceBundle;

/**
 * Enumeration of core stored services invoked by the application
 *
 */
public enum CoreRoutines {
  
  JOB_INITIALIZE, 
  JOB_START, 
  JOB_RUN, 
  JOB_TERM, 
  JOB_RUN_CHECK,
  JOB_INV_CHECK,
  JXL_EXECUTION_INSERT,
  STEP_INITIALIZE, 
  STEP_START,
  STEP_RUN, 
  STEP_TERM, 
  STEP_RESX,
  ENTRY_ACTIVATION,
  ENTRY_JOB_HEADER,
  ENTRY_JXL_SAVE,
  ENTRY_TERM,
  ENTRY_GENERATION,
  ENTRY_JXL_RETRIEVE,
  ENTRY_CHECK_STATUS,
  ENTRY_REPORT,
  STEP_RESX_REMOTE,
  STEP_RESX_LOCAL,
  HISTJOB_INSERT_ALL;
  
  /**
   * Shared by all constants and loaded on the first call to routine().
   */
  private static ResourceBundle rb;
  
  public String routine() {
    // Locking on the enum class makes concurrent first calls load the bundle only once. A missing
    // bundle or key throws MissingResourceException.
    synchronized (CoreRoutines.class) {
      if (rb == null)
        rb = ResourceBundle.getBundle(CoreRoutines.class.getName());
      return rb.getString(name());
    }
  }

}
