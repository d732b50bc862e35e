/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.management;

import com.drabelor.commons.reflection.ExceptionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Managed bean dinamico davanti a un oggetto qualsiasi: espone gli attributi (getter) e le operazioni
 * che gli vengono aggiunti, di solito da {@link com.drabelor.commons.management.util.AnnotationParameterizer}.
 * {@link #destroyHandler} lo toglie dal server in cui e' stato registrato.
 */
public class DynamicMBeanFacade implements DynamicMBean, MBeanRegistration {

  private final Object target;
  private final String description;
  private final Map<String, Method> attributes = new LinkedHashMap<String, Method>();
  private final Map<String, Method> operations = new LinkedHashMap<String, Method>();
  private final Map<Method, String> descriptions = new LinkedHashMap<Method, String>();

  private volatile MBeanServer server;
  private volatile ObjectName name;

  /** Deregistra il bean dal server, se registrato. */
  public final Runnable destroyHandler = new Runnable() {
    @Override
    public void run() {
      try {
        if (server != null && name != null && server.isRegistered(name))
          server.unregisterMBean(name);
      } catch (Exception ignored) {
        // gia' deregistrato
      }
    }
  };

  public DynamicMBeanFacade(Object target, String description) throws ManagementException {
    if (target == null)
      throw new ManagementException("Managed bean senza oggetto: " + description);
    this.target = target;
    this.description = description;
  }

  public Object getTarget() {
    return target;
  }

  public void addAttribute(String attributeName, Method getter, String attributeDescription) {
    getter.setAccessible(true);
    attributes.put(attributeName, getter);
    descriptions.put(getter, attributeDescription);
  }

  public void addOperation(Method operation, String operationDescription) {
    operation.setAccessible(true);
    operations.put(operation.getName(), operation);
    descriptions.put(operation, operationDescription);
  }

  @Override
  public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException,
      ReflectionException {
    Method getter = attributes.get(attribute);
    if (getter == null)
      throw new AttributeNotFoundException(attribute);
    return call(getter, null);
  }

  @Override
  public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
    throw new AttributeNotFoundException("Attributo di sola lettura: " + attribute.getName());
  }

  @Override
  public AttributeList getAttributes(String[] names) {
    AttributeList list = new AttributeList();
    for (String n : names) {
      try {
        list.add(new Attribute(n, getAttribute(n)));
      } catch (Exception ignored) {
        // gli attributi illeggibili mancano dalla lista, come da contratto JMX
      }
    }
    return list;
  }

  @Override
  public AttributeList setAttributes(AttributeList list) {
    return new AttributeList();
  }

  @Override
  public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException,
      ReflectionException {
    Method operation = operations.get(actionName);
    if (operation == null)
      throw new ReflectionException(new NoSuchMethodException(actionName), actionName);
    return call(operation, params);
  }

  private Object call(Method method, Object[] params) throws MBeanException, ReflectionException {
    try {
      return method.invoke(target, params);
    } catch (IllegalAccessException x) {
      throw new ReflectionException(x);
    } catch (IllegalArgumentException x) {
      throw new ReflectionException(x);
    } catch (Exception x) {
      Throwable t = ExceptionUtil.unwrapThrowable(x);
      throw new MBeanException(t instanceof Exception ? (Exception) t : new RuntimeException(t), t.getMessage());
    }
  }

  @Override
  public MBeanInfo getMBeanInfo() {
    List<MBeanAttributeInfo> attrs = new ArrayList<MBeanAttributeInfo>();
    for (Map.Entry<String, Method> e : attributes.entrySet()) {
      Method m = e.getValue();
      attrs.add(new MBeanAttributeInfo(e.getKey(), m.getReturnType().getName(), descriptions.get(m), true, false,
          m.getName().startsWith("is")));
    }
    List<MBeanOperationInfo> ops = new ArrayList<MBeanOperationInfo>();
    for (Method m : operations.values())
      ops.add(new MBeanOperationInfo(descriptions.get(m), m));
    return new MBeanInfo(target.getClass().getName(), description,
        attrs.toArray(new MBeanAttributeInfo[attrs.size()]), null,
        ops.toArray(new MBeanOperationInfo[ops.size()]), null);
  }

  @Override
  public ObjectName preRegister(MBeanServer server, ObjectName name) {
    this.server = server;
    this.name = name;
    return name;
  }

  @Override
  public void postRegister(Boolean registrationDone) {
    if (!Boolean.TRUE.equals(registrationDone))
      server = null;
  }

  @Override
  public void preDeregister() {
  }

  @Override
  public void postDeregister() {
    server = null;
  }
}
