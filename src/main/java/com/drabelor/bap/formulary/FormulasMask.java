package com.drabelor.bap.formulary;

/**
 * 
 * Costanti delle maschere delle formule
 *
 */
public class FormulasMask {

	/** Costante Maschera Ora **/
	public static final String TIME = "##:##";
	/** Costante Maschera Data **/
	public static final String DATE = "##.##.####";

	
}
