/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.string;

import java.io.File;

public final class Concat {

  private Concat() {
  }

  /** Unisce cartella e nome con un solo separatore. */
  public static String buildPath(String path, String name) {
    if (path == null || path.length() == 0)
      return name;
    if (path.endsWith("/") || path.endsWith("\\"))
      return path + name;
    return path + File.separator + name;
  }
}
