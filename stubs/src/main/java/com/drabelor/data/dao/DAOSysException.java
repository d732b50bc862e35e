/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.dao;

/**
 * Errore di sistema durante l'accesso ai dati (eccezione controllata).
 */
public class DAOSysException extends Exception {
  private static final long serialVersionUID = 1L;

  public DAOSysException(String message) {
    super(message);
  }

  public DAOSysException(String message, Throwable cause) {
    super(message, cause);
  }
}
