/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.logging;

import org.apache.log4j.Logger;

/** Log sopra log4j. */
public class Log {

  private final Logger logger;

  Log(Logger logger) {
    this.logger = logger;
  }

  public void info(Object message) {
    logger.info(message);
  }

  public void error(Object message, Throwable t) {
    logger.error(message, t);
  }
}
