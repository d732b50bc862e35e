package com.drabelor.bap.components.config;

/**
 * Shared constant names; ENV_CONFIG_FILE is the environment variable the config BapContext reads
 * for its root path.
 */
public class BapWebKeys {

	/* Nome file root di configurazione */
	public static final String CONFIG_FILE = "configroot";
	/* variabile di ambiente per il file di configurazione */
	public static final String ENV_CONFIG_FILE = "BAP_WEB_CONFIG";
	/* Nome file di configurazione */	
	public static final String CONFIG_MAF_LOG4J = "maf-logger";
	/* Chiave JNDI per il data-source dei cataloghi di Bap */
	public static final String CATALOG_ALIAS = "java:comp/env/catalog";
	/* Schema cataloghi di Bap */
	public static final String CATALOG_SCHEMA = "BAP";
	
	/**
	 * These names carry a package prefix, which keeps them apart from other keys in the same
	 * scope.
	 */
	public static final String CONTEXT_PROPERTIES_TREE = "com.drabelor.bap.web.CONTEXT_PROPERTIES_TREE";
	public static final String CONTEXT_LOGGER = "com.drabelor.bap.web.CONTEXT_LOGGER";
	public static final String SESSION_JOBCARDBOOKING = "com.drabelor.bap.web.JOBCARDBOOKING";
}
