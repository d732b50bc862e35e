/*
 * Holds the short code of each formula, the key under which Formulary stores and computes it. Each
 * constant name matches its entry in FormulasClass.
 */
package com.drabelor.bap.formulary;

/**
 * Codici di mappatura con le classi di implementazione 
 * per il calcolo delle variabili
 */
public class FormulasCode {
	
	/**
	 * Codes are compared as HashMap keys, so case matters: "ct" would not find "Ct".
	 */
	public static final String CT     = "Ct";
	public static final String CCD    = "Ccd";
	public static final String CMLCD  = "CmLcd";
	public static final String CMLLD  = "CmLld";
	public static final String CMFCD  = "CmFcd";
	public static final String CMD20  = "Cmd20";
	public static final String PMLCD  = "PmLcd";
	public static final String PMFCD  = "PmFcd";
	public static final String PMLLD  = "PmLld";
	public static final String PMFLD  = "PmFld";
	public static final String PMD15  = "Pmd15";
	public static final String CWFCD  = "CwFcd";
	public static final String CWLCD  = "CwLcd";
	public static final String PWFLD  = "PwFld";
	public static final String PWLLD  = "PwLld";
	public static final String CCDS1LD = "CcdS1ld";
	
}
