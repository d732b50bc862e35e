package com.drabelor.bap.formulary;

/**
 * 
 * Costanti dei tipi delle formule
 *
 */
public class FormulasType {

	/** Costante Tipo Ora **/
	public static final String TIME = "TIM";
	/** Costante Tipo Data **/
	public static final String DATE = "DAT";

	
}
