/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.logger;

import java.util.Properties;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.RootLogger;

/**
 * Gerarchia log4j privata, separata da quella di default, configurata dalle Properties date.
 */
public class LoggerHierarchyServer {

  public Hierarchy configure(Properties configuration) {
    Hierarchy hierarchy = new Hierarchy(new RootLogger(Level.DEBUG));
    new PropertyConfigurator().doConfigure(configuration, hierarchy);
    return hierarchy;
  }
}
