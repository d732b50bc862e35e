/*
 * Stand-in for the maker's j2ee5 web library (com.drabelor.j2ee5), written from its callers in this project.
 */
package com.drabelor.j2ee5.maf.taglibs;

import java.io.Serializable;

/** Una voce (valore ed etichetta) di una lista di scelta. */
public class OptionData implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String value;
  private final String label;

  public OptionData(String value, String label) {
    this.value = value;
    this.label = label;
  }
}
