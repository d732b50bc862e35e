package com.drabelor.bap.formulary.calendar;

import com.drabelor.bap.formulary.CalendarFormulary;

import java.util.HashMap;

/**
 * 
 * Gestione Configurazione principale del Formulario
 * 
 */
public class Configuration {

	/**
	 * Costruttore
	 */	
	private Configuration() {
		
		super();
		
	}

	/**
	 * Impostazioni di base
	 */	
	public static final void setBase() {

		// Chiave "giorno,mese" con mese a base zero (0 = gennaio)
		HashMap<String, String> holiDays = new HashMap<String, String>();

		// Only holidays falling on the same day and month every year fit this map. Keys must match
		// the "day,month" form exactly, with no padding or spaces: Christmas is "25,11", not
		// "25,12" or "25, 11".
		holiDays.put(new String("1,0"), "Primo dell'anno"); // Primo dell'anno
		holiDays.put(new String("6,0"), "Giorno dell'Epifania"); // Giorno dell'Epifania
		holiDays.put(new String("25,3"), "Festa della liberazione"); // Festa
																		// della
																		// liberazione
		holiDays.put(new String("1,4"), "Festa dei lavoratori"); // Festa dei
																	// lavoratori
		holiDays.put(new String("2,5"), "Festa della Repubblica"); // Festa della
																		// Repubblica
		holiDays.put(new String("15,7"), "Ferragosto"); // Ferragosto
		holiDays.put(new String("1,10"), "Tutti i Santi"); // Tutti i Santi
		holiDays.put(new String("8,11"), "Immacolata concezione"); // Immacolata
																			// concezione
		holiDays.put(new String("25,11"), "Natale Cristiano");
		holiDays.put(new String("26,11"), "Santo Stefano"); // Santo Stefano

		// Setta la mappa dei giorni festivi del calendario
		CalendarFormulary.getInstance().setHolidays(holiDays);

		HashMap<Integer, String> dayOfWeekHolidays = new HashMap<Integer, String>();

		// Keys 1 and 7 follow java.util.Calendar numbering, where SUNDAY is 1 and SATURDAY is 7.
		dayOfWeekHolidays.put(new Integer(1), "Domenica"); // Sunday
		dayOfWeekHolidays.put(new Integer(7), "Sabato"); // Saturday

		// Setta la mappa dei giorni festivi come giorni della settimana
		CalendarFormulary.getInstance().setDayOfWeekHolidays(dayOfWeekHolidays);

	}

}
