package com.drabelor.bap.formulary;

public interface Calculable {
	/**
	 * Formato data Europeo
	 */
	public static final String PATTERN_DATE_EUR = "dd.MM.yyyy";
	/**
	 * Formato data ISO
	 */
	public static final String PATTERN_DATE_ISO = "yyyy-MM-dd";
	/**
	 * Formato data US
	 */
	public static final String PATTERN_DATE_US = "MM-dd-yyyy";
	/**
	 * Formato dell'ora
	 */
	public static final String PATTERN_TIME = "HH:mm";

	/**
	 * Returns the computed value as text; date formulas format it with these patterns.
	 */
	public abstract String computes() throws FormularyException;

}
