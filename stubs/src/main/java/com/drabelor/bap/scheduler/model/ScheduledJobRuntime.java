/*
 * Stand-in for the BAP workload scheduler (com.drabelor.bap.scheduler), a server outside this repository;
 * written from its callers in this project.
 */
package com.drabelor.bap.scheduler.model;

import java.util.Map;

/**
 * Dati di schedulazione del job in esecuzione, dalle variabili d'ambiente che lo schedulatore (TWS)
 * imposta al job: UNISON_CPU, UNISON_SCHED, UNISON_JOB ("cpu#stream.alias") e UNISON_JOBNUM (il PID).
 * Un valore assente resta vuoto (PID 0).
 */
public class ScheduledJobRuntime extends ScheduledJobSupport {

  private int pid;

  public ScheduledJobRuntime(Map<String, String> environment) {
    cpu = value(environment, "UNISON_CPU");
    stream = value(environment, "UNISON_SCHED");
    alias = value(environment, "UNISON_JOB");
    alias = alias.substring(alias.lastIndexOf('.') + 1);
    try {
      pid = Integer.parseInt(value(environment, "UNISON_JOBNUM"));
    } catch (NumberFormatException x) {
      pid = 0;
    }
  }

  public int getPID() {
    return pid;
  }

  private static String value(Map<String, String> environment, String name) {
    String value = environment.get(name);
    return value == null ? "" : value.trim();
  }
}
