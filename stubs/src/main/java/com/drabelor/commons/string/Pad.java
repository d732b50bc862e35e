/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.string;

/**
 * Riempimento di stringhe a una lunghezza fissa; un valore piu' lungo resta intero, null vale "".
 */
public final class Pad {

  private Pad() {
  }

  public static String left(String value, int length, char fill) {
    String s = value == null ? "" : value;
    return literal(String.valueOf(fill), length - s.length()) + s;
  }

  public static String left(String value, int length) {
    return left(value, length, ' ');
  }

  /** Numero allineato a destra con zeri a sinistra. */
  public static String left(int value, int length) {
    return left(String.valueOf(value), length, '0');
  }

  public static String right(String value, int length, char fill) {
    String s = value == null ? "" : value;
    return s + literal(String.valueOf(fill), length - s.length());
  }

  /** Il testo ripetuto count volte. */
  public static String literal(String text, int count) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++)
      sb.append(text);
    return sb.toString();
  }
}
