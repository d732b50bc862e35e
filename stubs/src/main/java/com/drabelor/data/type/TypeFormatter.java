/*
 * Stand-in for the maker's data library (com.drabelor.data), written from its callers in this project.
 */
package com.drabelor.data.type;

/**
 * Formattazione a larghezza fissa per i tabulati: i numeri allineati a destra, il resto a sinistra;
 * il valore piu' lungo della larghezza viene troncato.
 */
public final class TypeFormatter {

  private TypeFormatter() {
  }

  public static String format(Object value, int width) {
    String text = value == null ? "" : value.toString();
    if (text.length() >= width)
      return text.substring(0, width);
    StringBuilder pad = new StringBuilder(width);
    for (int i = text.length(); i < width; i++)
      pad.append(' ');
    return value instanceof Number ? pad + text : text + pad;
  }
}
