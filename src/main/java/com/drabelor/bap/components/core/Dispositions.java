/*
 * Maps each file disposition keyword to the two-digit code that Disposition concatenates into its
 * buffer; lookup by exact, case-sensitive name returns null when nothing matches.
 */
package com.drabelor.bap.components.core;

public enum Dispositions 
{
	SHR("01"),
	OLD("03"),
	NEW("05"),
	MOD("07"),
	DEL("11"),
	CATLG("23"),
	PASS("31"),
	KEEP("41"), 
	UNKNOWN("97");
	
	
	private String value;

	public String value() {
		return value;
	}

	Dispositions(String value) {
		this.value = value;
	}
	
	public static Dispositions getDispostionByName(String disp) {
		for (Dispositions b : values()) {
			if (b.name().equals(disp))
				return b;
		}
		return null;
	}
	
}
