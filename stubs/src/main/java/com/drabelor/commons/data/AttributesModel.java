/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base dei modelli: oltre alle proprieta' proprie, un insieme di attributi liberi per nome.
 */
public class AttributesModel implements Serializable {
  private static final long serialVersionUID = 1L;

  private final Map<String, Object> attributes = new HashMap<String, Object>();

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public void setStringAttribute(String name, String value) {
    setAttribute(name, value);
  }
}
