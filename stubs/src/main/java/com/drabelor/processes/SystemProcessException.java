/*
 * Stand-in for the maker's processes library (com.drabelor.processes), written from its callers in this project.
 */
package com.drabelor.processes;

public class SystemProcessException extends Exception {
  private static final long serialVersionUID = 1L;

  public SystemProcessException(String message, Throwable cause) {
    super(message, cause);
  }
}
