/*
 * Stand-in for the BAP print server client (com.drabelor.bap.soap.service.printer), outside this repository;
 * written from its callers in this project.
 */
package com.drabelor.bap.soap.service.printer.model;

import java.io.Serializable;

/**
 * Risposta del print server: "OK" o un codice d'errore, con il messaggio.
 */
public class PrinterResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String retcode;
  private final String retmessage;

  public PrinterResponse(String retcode, String retmessage) {
    this.retcode = retcode;
    this.retmessage = retmessage;
  }

  public String getRetcode() {
    return retcode;
  }

  public String getRetmessage() {
    return retmessage;
  }
}
