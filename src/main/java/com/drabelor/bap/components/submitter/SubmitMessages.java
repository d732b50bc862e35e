package com.drabelor.bap.components.submitter;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Indicatore per messaggi presenti nel bundle messages.
 * 
 */
public class SubmitMessages {

  public static final String LOG_MESSAGES = "com.drabelor.bap.components.submitter.Messages";
  /**
   * Loaded when the class initialises, so a missing bundle already fails the first use of the
   * class.
   */
  private static ResourceBundle bundle = ResourceBundle.getBundle(LOG_MESSAGES);

  /**
   * Restituisce il messaggio nel file properties dato il suo indice.
   * 
   * @param key
   *          indice del messaggio.
   * @param arguments
   *          eventuali messaggi.
   * @return il messaggio.
   */
  public static String getMessage(String key, Object... arguments) {

    String message = null;

    // An unknown key throws MissingResourceException.
    message = bundle().getString(key);

    // With null arguments the text is returned as written. With arguments, MessageFormat rules
    // apply, so single quotes act as escapes.
    if (arguments != null) {
      message = MessageFormat.format(message, arguments);
    }

    return message;

  }

  /**
   * Restituisce il messaggio nel file properties dato il suo indice.
   * 
   * @param key
   *          indice del messaggio.
   * @return il messaggio.
   */
  public static String getMessage(String key) {
    // The cast passes a null array, not an array holding one null, so the text is returned
    // unformatted.
    return getMessage(key, (Object[]) null);
  }

  /**
   * Restituisce il bundle.
   * 
   * @return il bundle.
   */
  private static ResourceBundle bundle() {
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(LOG_MESSAGES);
    }
    return bundle;
  }

}
