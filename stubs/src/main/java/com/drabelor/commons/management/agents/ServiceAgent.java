/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.management.agents;

import java.lang.management.ManagementFactory;
import java.util.Hashtable;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Agente JMX: un MBeanServer (proprio, col dominio dato, o quello della piattaforma) con gli adattatori
 * che lo rendono raggiungibile dall'esterno.
 */
public class ServiceAgent {

  /** Errore dell'agente o dei suoi adattatori. */
  public static class ServiceAgentException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceAgentException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  private final MBeanServer server;
  private RMIAdaptorDelegate adaptor;

  /**
   * @param domain dominio di default del server
   * @param newServer true per un MBeanServer proprio, false per quello della piattaforma
   */
  public ServiceAgent(String domain, boolean newServer) {
    this.server = newServer ? MBeanServerFactory.newMBeanServer(domain) : ManagementFactory.getPlatformMBeanServer();
  }

  public void registerAdaptor(RMIAdaptorDelegate adaptor) {
    this.adaptor = adaptor;
  }

  public void start() throws ServiceAgentException {
    if (adaptor != null)
      adaptor.start(server);
  }

  public void stop() throws ServiceAgentException {
    if (adaptor != null)
      adaptor.stop();
  }

  /** Registra la risorsa (un managed bean) col nome dato. */
  public void addResource(ObjectName name, Object resource) throws ServiceAgentException {
    try {
      server.registerMBean(resource, literal(name));
    } catch (JMException x) {
      throw new ServiceAgentException("Registrazione di " + name + " fallita", x);
    }
  }

  /** Un valore tra virgolette con * o ? (un url JDBC) renderebbe il nome un modello: li protegge. */
  private static ObjectName literal(ObjectName name) throws MalformedObjectNameException {
    if (!name.isPropertyValuePattern())
      return name;
    Hashtable<String, String> keys = new Hashtable<String, String>(name.getKeyPropertyList());
    for (Map.Entry<String, String> e : keys.entrySet()) {
      String value = e.getValue();
      if (value.startsWith("\""))
        e.setValue(ObjectName.quote(value.substring(1, value.length() - 1)));
    }
    return new ObjectName(name.getDomain(), keys);
  }
}
