/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

public final class ExceptionUtil {

  private ExceptionUtil() {
  }

  /** L'eccezione originale sotto gli involucri della riflessione e dei proxy. */
  public static Throwable unwrapThrowable(Throwable t) {
    while (true) {
      if (t instanceof InvocationTargetException && ((InvocationTargetException) t).getTargetException() != null)
        t = ((InvocationTargetException) t).getTargetException();
      else if (t instanceof UndeclaredThrowableException
          && ((UndeclaredThrowableException) t).getUndeclaredThrowable() != null)
        t = ((UndeclaredThrowableException) t).getUndeclaredThrowable();
      else
        return t;
    }
  }
}
