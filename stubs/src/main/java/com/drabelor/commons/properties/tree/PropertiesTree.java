/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.properties.tree;

import com.drabelor.commons.properties.PropertiesLoader;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Configurazione letta da un file di properties o, se la radice e' una cartella, da tutti i file
 * .properties del suo albero.
 */
public class PropertiesTree {

  private final Properties properties = new Properties();

  public PropertiesTree(String rootPath) throws IOException {
    load(new File(rootPath));
  }

  private void load(File file) throws IOException {
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      if (children != null)
        for (File child : children)
          if (child.isDirectory() || child.getName().endsWith(".properties"))
            load(child);
    } else {
      properties.putAll(PropertiesLoader.load(file));
    }
  }

  public String getProperty(String key) {
    return properties.getProperty(key);
  }
}
