/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.util;

import com.drabelor.commons.security.UUIDGenerator;

public final class UniqueId {

  private UniqueId() {
  }

  /** Identificativo casuale di length cifre esadecimali. */
  public static String getUnique(int length) {
    return (String) new UUIDGenerator(String.valueOf(length), "").generateSecureToken();
  }
}
