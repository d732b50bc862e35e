package com.drabelor.bap.components.core;

/**
 * Tipi di esecuzione di uno step: stored procedure, classe java, comando di sistema
 */
public enum Execs {

	STP,
	CLS,
	CMD;

	public static Execs getExecByName(String exec) {
		for (Execs e : values()) {
			if (e.name().equals(exec))
				return e;
		}
		return null;
	}
}
