/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.security;

public class ChryptoServiceException extends Exception {
  private static final long serialVersionUID = 1L;

  public ChryptoServiceException(String message, Throwable cause) {
    super(message, cause);
  }
}
