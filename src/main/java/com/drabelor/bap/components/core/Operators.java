package com.drabelor.bap.components.core;

/**
 * Operatori di confronto delle condizioni supportati dal core engine
 */
public enum Operators {

	LT,
	NE,
	GT,
	LE,
	GE,
	EQ;

	/**
	 * Restituisce l'operatore dato il nome
	 * @param operator
	 * @return
	 */
	public static Operators getOperatorByName(String operator) {
		for (Operators o : values()) {
			if (o.name().equals(operator))
				return o;
		}
		return null;
	}
}
