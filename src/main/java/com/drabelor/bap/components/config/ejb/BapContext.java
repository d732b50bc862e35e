/*
 * Configuration loaded from a path the caller passes in rather than from an environment variable;
 * each instance builds its own properties tree.
 */
package com.drabelor.bap.components.config.ejb;

import com.drabelor.bap.components.config.BapContextBase;
import com.drabelor.commons.properties.tree.PropertiesTree;

import org.apache.log4j.Logger;

public class BapContext extends BapContextBase {

	/* Logger di classe */
	Logger logger = Logger.getLogger(BapContext.class.getName());
	
	public BapContext(String rootPath) {
		logger.debug("Configurazione da " + rootPath);
		setRootPath(rootPath);
		try {
			// A null path or a load failure is only logged, which leaves the context unset so base
			// getters throw.
			if (getRootPath() != null) {
				setContext(new PropertiesTree(getRootPath()));
				logger.debug("Configurazione eseguita da " + getRootPath());
			} else {
				logger.warn("Configurazione non eseguita");
			}
		} catch (Exception e) {
			logger.error("Errore caricamento configurazione ", e);
		}
	}
}
