/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.management.util;

import com.drabelor.commons.management.DynamicMBeanFacade;
import com.drabelor.commons.management.ManagementException;
import com.drabelor.commons.management.annotations.Description;
import com.drabelor.commons.management.annotations.ManagedAttribute;
import com.drabelor.commons.management.annotations.ManagedOperation;

import java.lang.reflect.Method;

/**
 * Configura un {@link DynamicMBeanFacade} dalle annotazioni dei metodi pubblici del suo oggetto:
 * {@link ManagedAttribute} sui getter (getX/isX danno l'attributo X), {@link ManagedOperation} sulle
 * operazioni, {@link Description} per la descrizione.
 */
public final class AnnotationParameterizer {

  private AnnotationParameterizer() {
  }

  public static void parameterize(DynamicMBeanFacade facade) throws ManagementException {
    for (Method m : facade.getTarget().getClass().getMethods()) {
      Description d = m.getAnnotation(Description.class);
      String description = d == null ? m.getName() : d.value();
      if (m.isAnnotationPresent(ManagedAttribute.class)) {
        if (m.getParameterTypes().length > 0 || m.getReturnType() == void.class)
          throw new ManagementException("Attributo gestito non e' un getter: " + m);
        facade.addAttribute(attributeName(m.getName()), m, description);
      }
      if (m.isAnnotationPresent(ManagedOperation.class))
        facade.addOperation(m, description);
    }
  }

  private static String attributeName(String method) {
    if (method.startsWith("get") && method.length() > 3)
      return method.substring(3);
    if (method.startsWith("is") && method.length() > 2)
      return method.substring(2);
    return method;
  }
}
