/*
 * Holds the fully qualified class name of each formula implementation. The constant names match
 * those in FormulasCode and FormulasDescription, so CCDS1LD pairs FormulaCcdS1ld with the code
 * "CcdS1ld" and its description.
 */
package com.drabelor.bap.formulary;

/**
 * Codici di mappatura con le classi di implementazione 
 * per il calcolo delle variabili
 */
public class FormulasClass {
	
	/**
	 * Each value must match its class exactly. A class name that Formulary cannot find is only
	 * reported on standard error, and its code stays unregistered.
	 */
	public static final String CT     = "com.drabelor.bap.formulary.FormulaCt";
	public static final String CCD    = "com.drabelor.bap.formulary.FormulaCcd";
	public static final String CMLCD  = "com.drabelor.bap.formulary.FormulaCmLcd";
	public static final String CMLLD  = "com.drabelor.bap.formulary.FormulaCmLld";
	public static final String CMFCD  = "com.drabelor.bap.formulary.FormulaCmFcd";
	public static final String CMD20  = "com.drabelor.bap.formulary.FormulaCmd20";
	public static final String PMLCD  = "com.drabelor.bap.formulary.FormulaPmLcd";
	public static final String PMFCD  = "com.drabelor.bap.formulary.FormulaPmFcd";
	public static final String PMLLD  = "com.drabelor.bap.formulary.FormulaPmLld";
	public static final String PMFLD  = "com.drabelor.bap.formulary.FormulaPmFld";
	public static final String PMD15  = "com.drabelor.bap.formulary.FormulaPmd15";
	public static final String CWFCD  = "com.drabelor.bap.formulary.FormulaCwFcd";
	public static final String CWLCD  = "com.drabelor.bap.formulary.FormulaCwLcd";
	public static final String PWFLD  = "com.drabelor.bap.formulary.FormulaPwFld";
	public static final String PWLLD  = "com.drabelor.bap.formulary.FormulaPwLld";
	public static final String CCDS1LD  = "com.drabelor.bap.formulary.FormulaCcdS1ld";
	
}
