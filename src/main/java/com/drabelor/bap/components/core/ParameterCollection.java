/*
 * Keeps Parameter objects in insertion order and exposes their stored, already padded strings
 * either joined into one buffer or as an array.
 */
package com.drabelor.bap.components.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of parameters for core running.
 *
 */
public class ParameterCollection {

  private List<Parameter> parms = new ArrayList<Parameter>();

  public List<Parameter> getParms() {
    return parms;
  }

  public String getParameterBuffer() {
    StringBuilder sb = new StringBuilder("");
    // With no parameters the buffer is the empty string.
    if (parms.size() > 0) {
      for (Parameter parm : parms) {
        sb.append(parm.getParameter());
      }
    }
    return sb.toString();

  }

  public String[] getParameterArray() {
    if (parms.size() > 0) {
      String[] array = new String[parms.size()];
      int index = 0;
      for (Parameter parm : parms) {
        array[index++] = parm.getParameter();
      }
      return array;
    }
    // An empty collection yields null here, not an empty array.
    return null;
  }

  /**
   * Null is ignored and reported as false. The same Parameter may be added more than once.
   */
  public boolean addParameter(Parameter parameter) throws BapException {
    if (parameter == null)
      return false;
    return this.parms.add(parameter);
  }

}
