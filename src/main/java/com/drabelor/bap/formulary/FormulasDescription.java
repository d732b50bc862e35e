/*
 * Holds an Italian description of each formula, under the same constant names as FormulasCode and
 * FormulasClass.
 */
package com.drabelor.bap.formulary;

/**
 * Descrizioni delle formule 
 * per il calcolo delle variabili
 */
public class FormulasDescription {
	
	public static final String CT       = "Ora di sistema";
	public static final String CCD      = "Data di sistema in formato EUR (gg.mm.ssaa)";
	public static final String CMLCD    = "Ultimo giorno di calendario del mese corrente";
	/**
	 * Working days are the days CalendarFormulary.isHoliday rejects, so the working-day formulas
	 * depend on the holiday tables being loaded first.
	 */
	public static final String CMLLD    = "Ultimo giorno lavorativo del mese corrente";
	public static final String CMFCD    = "Primo giorno di calendario del mese corrente";
	public static final String CMD20    = "Giorno 20 del mese corrente";
	public static final String PMLCD    = "Ultimo giorno di calendario del mese precedente";
	public static final String PMFCD    = "Primo giorno di calendario del mese precedente";
	public static final String PMLLD    = "Ultimo giorno lavorativo del mese precedente";
	public static final String PMFLD    = "Primo giorno lavorativo del mese precedente";
	public static final String PMD15    = "Giorno 15 del mese precedente";
	/**
	 * The week runs Monday to Sunday here: FormulaCwFcd subtracts the days since Monday, and
	 * FormulaCwLcd adds the days until Sunday.
	 */
	public static final String CWFCD    = "Primo giorno della settimana corrente";
	public static final String CWLCD    = "Ultimo giorno della settimana corrente";
	public static final String PWFLD    = "Primo giorno lavorativo settimana precedente";
	public static final String PWLLD    = "Ultimo giorno lavorativo settimana precedente";
	/**
	 * FormulaCcdS1ld finds this day by stepping back from yesterday for at most seven days.
	 */
	public static final String CCDS1LD = "Data di sistema in formato EUR (gg.mm.ssaa) -1 giorno lavorativo";

}
