package com.drabelor.bap.components.submitter;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Indicatore per messaggi.
 * 
 */
public enum Messages {

  /**
   * Each constant's name is also its key in the resource bundle, so adding a constant needs a
   * matching entry.
   */
  ERROR_XML_MISSING, 
  ERROR_LOG4J, 
  ERROR_ENTRYSYSTEM,
  ERROR_PRINTER_SERVICE,
  DEBUG_LOG4J,
  DEBUG_CONNECTION,
  DEBUG_RESOURCE_LOADED,
  ERROR_DATASOURCE,
  X_OPTION,P_OPTION,I_OPTION,
  EXCLUSIVE_OPTIONS,
  ATLEAST_OPTIONS,
  S_OPTION,U_OPTION,
  K_OPTION,
  O_OPTION;

  private static ResourceBundle rb;

  /**
   * Formatta una stringa letta dal file delle risorse.
   * 
   * @param args
   *            lista di argomenti.
   * @return stringa formattata.
   */
  public String format(final Object... args) {
    String s;
    // Loading and lookup share one lock, so concurrent first calls load the bundle only once.
    synchronized (Messages.class) {
      if (rb == null) {
        rb = ResourceBundle.getBundle(Messages.class.getName());
      }
      // A key missing from the bundle throws MissingResourceException.
      s = MessageFormat.format(rb.getString(name()), args);
    }

    return s;
  }
}
