/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.logging;

import org.apache.log4j.Logger;

public final class LogFactory {

  private LogFactory() {
  }

  public static Log getLog(Class<?> clazz) {
    return new Log(Logger.getLogger(clazz));
  }
}
