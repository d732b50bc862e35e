/*
 * Process-wide configuration holder: one instance is built when the class loads, and it reads a
 * properties tree from the path named by an environment variable and serves it through the base
 * class getters.
 */
package com.drabelor.bap.components.config;

import com.drabelor.commons.properties.tree.PropertiesTree;

import org.apache.log4j.Logger;

public class BapContext extends BapContextBase {

	/* Logger di classe */
	Logger logger = Logger.getLogger(BapContext.class.getName());
	
	private static BapContext me = null;
	
	static {
		try {
			me = new BapContext();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static BapContext getInstance() {
		return BapContext.me;
	}
	
	/**
	 * If the variable is unset or loading fails, the problem is only logged and the context stays
	 * unset, so later getters throw NullPointerException.
	 */
	private BapContext() {
		logger.debug("Configurazione di ambiente " + BapWebKeys.ENV_CONFIG_FILE);
		try {
			setRootPath(System.getenv().get(BapWebKeys.ENV_CONFIG_FILE));
			if (getRootPath() != null) {
				logger.debug(BapWebKeys.ENV_CONFIG_FILE + " > " + getRootPath());
				setContext(new PropertiesTree(getRootPath()));
				logger.debug("Configurazione eseguita");
			} else {
				logger.warn("Configurazione non eseguita");
			}
		} catch (Exception e) {
			logger.error("Errore caricamento configurazione ", e);
		}
	}
}
