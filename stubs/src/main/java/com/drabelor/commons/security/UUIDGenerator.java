/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.security;

import java.security.SecureRandom;

/**
 * Identificativi casuali sicuri: length cifre esadecimali, a gruppi di 8 uniti dal separatore.
 */
public class UUIDGenerator {

  private static final SecureRandom RANDOM = new SecureRandom();

  private final int length;
  private final String separator;

  public UUIDGenerator(String length, String separator) {
    this.length = Integer.parseInt(length);
    this.separator = separator;
  }

  public Object generateSecureToken() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < length; i++) {
      if (i > 0 && i % 8 == 0)
        sb.append(separator);
      sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
    }
    return sb.toString();
  }
}
