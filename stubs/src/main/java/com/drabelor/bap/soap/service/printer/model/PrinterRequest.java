/*
 * Stand-in for the BAP print server client (com.drabelor.bap.soap.service.printer), outside this repository;
 * written from its callers in this project.
 */
package com.drabelor.bap.soap.service.printer.model;

import java.io.Serializable;

/**
 * Richiesta di stampa: job, sessione, operatore, step e dd da stampare.
 */
public class PrinterRequest implements Serializable {
  private static final long serialVersionUID = 1L;

  private String jobid;
  private String sessionid;
  private String copenome;
  private String stepname;
  private String ddname;

  public void setJobid(String jobid) {
    this.jobid = jobid;
  }

  public void setSessionid(String sessionid) {
    this.sessionid = sessionid;
  }

  public void setCopenome(String copenome) {
    this.copenome = copenome;
  }

  public void setStepname(String stepname) {
    this.stepname = stepname;
  }

  public void setDdname(String ddname) {
    this.ddname = ddname;
  }

  @Override
  public String toString() {
    return "jobid=" + jobid + " sessionid=" + sessionid + " copenome=" + copenome + " stepname=" + stepname
        + " ddname=" + ddname;
  }
}
