/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.signal;

import sun.misc.Signal;

/** Azione eseguita alla ricezione di un segnale del sistema operativo. */
public interface SignalAction {

  void work(Signal signal);

  /** Se dopo l'azione va eseguito anche il gestore installato in precedenza. */
  boolean runOldHandler();
}
