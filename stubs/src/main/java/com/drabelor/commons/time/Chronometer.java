/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.time;

import com.drabelor.commons.string.Convert;

/**
 * Cronometro: tempo trascorso dall'avvio, fino allo stop se fermato.
 */
public class Chronometer {

  private long startTime;
  private long stopTime;

  public void start() {
    startTime = System.currentTimeMillis();
    stopTime = 0;
  }

  public void stop() {
    stopTime = System.currentTimeMillis();
  }

  /** Millisecondi trascorsi. */
  public long getElapsedTime() {
    if (startTime == 0)
      return 0;
    return (stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime;
  }

  /** Tempo trascorso come HH:mm:ss. */
  public String getElapsedTimeHMS() {
    return Convert.millisTimeToString(getElapsedTime());
  }
}
