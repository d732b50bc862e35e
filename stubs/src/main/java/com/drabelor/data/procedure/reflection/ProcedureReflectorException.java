/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.procedure.reflection;

/**
 * La procedura richiesta non esiste nel catalogo del database.
 */
public class ProcedureReflectorException extends Exception {
  private static final long serialVersionUID = 1L;

  public ProcedureReflectorException(String message) {
    super(message);
  }
}
