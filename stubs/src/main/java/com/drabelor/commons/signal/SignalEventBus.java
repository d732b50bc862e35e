/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.signal;

import org.apache.log4j.Logger;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Installa le azioni sui segnali (TERM, INT, ...), concatenandole al gestore precedente.
 */
public final class SignalEventBus {

  private static final Logger logger = Logger.getLogger(SignalEventBus.class);
  private static final SignalEventBus INSTANCE = new SignalEventBus();

  private SignalEventBus() {
  }

  public static SignalEventBus instance() {
    return INSTANCE;
  }

  /** Installa l'azione sul segnale; un segnale che la JVM non consente di gestire viene solo segnalato nel log. */
  public void install(String signalName, final SignalAction action) {
    final SignalHandler[] old = new SignalHandler[1];
    try {
      old[0] = Signal.handle(new Signal(signalName), new SignalHandler() {
        @Override
        public void handle(Signal signal) {
          action.work(signal);
          if (action.runOldHandler() && old[0] != null && old[0] != SignalHandler.SIG_DFL
              && old[0] != SignalHandler.SIG_IGN)
            old[0].handle(signal);
        }
      });
    } catch (IllegalArgumentException x) {
      logger.warn("Segnale " + signalName + " non gestibile: " + x.getMessage());
    }
  }
}
