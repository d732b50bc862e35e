package com.drabelor.bap.components.core;

/**
 * Parametri di condition supportati dal core engine
 */
public enum Codes {

	ABEND("ABEND"),
	FLUSH("FLUSH"),
	RC_00("00"),
	RC_04("04"),
	RC_08("08"),
	RC_12("12"),
	RC_16("16"),
	RC_24("24");
	
	private String value;

	public String value() {
		return value;
	}

	Codes(String value) {
		this.value = value;
	}
	
	/**
	 * Looks up by enum name, such as "RC_04", not by value; returns null when nothing matches.
	 */
	public static Codes getCodeByName(String code) {
		for (Codes c : values()) {
			if (c.name().equals(code))
				return c;
		}
		return null;
	}
	
	/**
	 * Restitusce il valore come oggetto codice
	 * @param value
	 * @return
	 */
	public static Codes getCodeByValue(String value) {
		for (Codes c : values()) {
			if (c.value().equals(value))
				return c;
		}
		return null;		
	}
	
	/**
	 * Converte il codice in numero
	 * @param code
	 * @return
	 */
	public static int getCodeToInt(String code) {
		// Here ABEND maps to 101 and FLUSH to 100, not to MAX_VALUE as in CodeTester. Other
		// non-numeric text throws NumberFormatException.
		if (code.equals(ABEND.value())) {
			return 101;
		} else if (code.equals(FLUSH.value())) {
			return 100;			
		}
		return Integer.parseInt(code);
	}
	
}
