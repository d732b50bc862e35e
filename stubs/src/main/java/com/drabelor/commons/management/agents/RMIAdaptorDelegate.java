/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.management.agents;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * Connettore JMX RMI in ascolto solo su localhost: un registro RMI sulla porta data e il connettore
 * pubblicato con il nome del dominio. {@link #getClientURL()} e' l'URL per JConsole.
 */
public class RMIAdaptorDelegate {

  private static final String HOST = "localhost";

  private final String name;
  private int port;
  private Registry registry;
  private JMXConnectorServer connector;

  public RMIAdaptorDelegate(String name) {
    this.name = name;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getClientURL() {
    return "service:jmx:rmi:///jndi/rmi://" + HOST + ":" + port + "/" + name;
  }

  void start(MBeanServer server) throws ServiceAgent.ServiceAgentException {
    if (System.getProperty("java.rmi.server.hostname") == null)
      System.setProperty("java.rmi.server.hostname", HOST);
    RMIServerSocketFactory loopback = new LoopbackSocketFactory();
    try {
      registry = LocateRegistry.createRegistry(port, null, loopback);
      Map<String, Object> env = new HashMap<String, Object>();
      env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
      connector = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(getClientURL()), env, server);
      connector.start();
    } catch (IOException x) {
      stop();
      throw new ServiceAgent.ServiceAgentException("Avvio del connettore JMX RMI sulla porta " + port + " fallito", x);
    }
  }

  void stop() throws ServiceAgent.ServiceAgentException {
    try {
      if (connector != null)
        connector.stop();
    } catch (IOException x) {
      throw new ServiceAgent.ServiceAgentException("Arresto del connettore JMX RMI fallito", x);
    } finally {
      connector = null;
      try {
        if (registry != null)
          UnicastRemoteObject.unexportObject(registry, true);
      } catch (NoSuchObjectException ignored) {
        // gia' chiuso
      }
      registry = null;
    }
  }

  /** Socket di ascolto legati all'indirizzo di loopback. */
  private static final class LoopbackSocketFactory implements RMIServerSocketFactory {
    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
      return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof LoopbackSocketFactory;
    }

    @Override
    public int hashCode() {
      return LoopbackSocketFactory.class.hashCode();
    }
  }
}
