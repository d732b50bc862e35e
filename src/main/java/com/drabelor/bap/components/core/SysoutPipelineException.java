/*
 * Checked exception with three constructors taking a message and cause, a message only, or a cause
 * only, each passed straight to Exception.
 */
package com.drabelor.bap.components.core;

public class SysoutPipelineException extends Exception {

  private static final long serialVersionUID = 1L;

  public SysoutPipelineException(String message, Throwable cause) {
    super(message, cause);
  }

  public SysoutPipelineException(String message) {
    super(message);
  }

  public SysoutPipelineException(Throwable cause) {
    super(cause);
  }

}
