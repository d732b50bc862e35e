package com.drabelor.bap.components.core;

/**
 * Possible types of run for entry system.
 *
 */
public enum TypeRuns {
  HOLD, SCAN, RUN;

  /**
   * Matches the exact, case-sensitive name. Unknown or null input returns null instead of throwing
   * as valueOf does.
   */
  public static TypeRuns getTypeRunByName(String typerun) {
    for (TypeRuns tr : values())
      if (tr.name().equals(typerun))
        return tr;
    return null;
  }
}
