/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.datasource;

/** Database non raggiungibile (non controllata). */
public class DataSourceException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public DataSourceException(String message, Throwable cause) {
    super(message, cause);
  }
}
