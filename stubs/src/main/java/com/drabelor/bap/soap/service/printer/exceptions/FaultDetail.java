/*
 * Stand-in for the BAP print server client (com.drabelor.bap.soap.service.printer), outside this repository;
 * written from its callers in this project.
 */
package com.drabelor.bap.soap.service.printer.exceptions;

/**
 * Errore restituito dal print server.
 */
public class FaultDetail extends Exception {
  private static final long serialVersionUID = 1L;

  public FaultDetail(String retmessage) {
    super(retmessage);
  }

  public String getRetmessage() {
    return getMessage();
  }
}
