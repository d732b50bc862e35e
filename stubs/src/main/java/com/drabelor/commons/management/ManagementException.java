/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.management;

public class ManagementException extends Exception {
  private static final long serialVersionUID = 1L;

  public ManagementException(String message) {
    super(message);
  }
}
