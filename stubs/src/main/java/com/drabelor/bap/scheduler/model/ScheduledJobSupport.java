/*
 * Stand-in for the BAP workload scheduler (com.drabelor.bap.scheduler), a server outside this repository;
 * written from its callers in this project.
 */
package com.drabelor.bap.scheduler.model;

/**
 * Dati di schedulazione di un job: CPU (workstation), job stream e alias del job nello stream.
 */
public class ScheduledJobSupport {

  protected String cpu = "";
  protected String stream = "";
  protected String alias = "";

  public String getCPU() {
    return cpu;
  }

  public String getStream() {
    return stream;
  }

  public String getAlias() {
    return alias;
  }

  /** I dati del job in esecuzione, letti dall'ambiente che lo schedulatore imposta al job che avvia. */
  public ScheduledJobRuntime getRuntime() {
    return new ScheduledJobRuntime(System.getenv());
  }
}
