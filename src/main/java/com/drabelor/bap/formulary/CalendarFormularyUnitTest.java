/*
 * Manual check of the shared CalendarFormulary instance: main loads a fixed-date holiday table and
 * a weekday holiday table into it, asks isHoliday about two dates in 2010, and prints
 * lastDayOfMonth for the second. The tables are set first because every later query reads that one
 * instance.
 */
package com.drabelor.bap.formulary;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarFormularyUnitTest {

	public static void main(String[] args) {
		HashMap<String,String> holiDays = new HashMap<String,String>();
		
		// Each key joins a day and a zero-based Calendar month with a comma, so "1,0" sits beside
		// Primo dell'anno and "25,11" sits beside Natale Cristiano.
		holiDays.put(new String("1,0"),"Primo dell'anno");
		holiDays.put(new String("6,0"),"Giorno dell'Epifania");
		holiDays.put(new String("25,3"),"Festa della liberazione");
		holiDays.put(new String("1,4"),"Festa dei lavoratori");
		holiDays.put(new String("2,5"),"Festa della Repubblica");
		holiDays.put(new String("15,7"),"Ferragosto");
		holiDays.put(new String("1,10"),"Tutti i Santi");
		holiDays.put(new String("25,11"),"Natale Cristiano");
		holiDays.put(new String("26,11"),"Santo Stefano");
		
		// Inizializza i giorni festivi fissi dell'anno
		CalendarFormulary.getInstance().setHolidays(holiDays);
		
		// Assimila domenica e sabato a giorni festivi
		HashMap<Integer,String> dayOfWeekHolidays = new HashMap<Integer,String>();
		// Keys 1 and 7 equal Calendar.SUNDAY and Calendar.SATURDAY.
		dayOfWeekHolidays.put(new Integer(1), "Domenica");
		dayOfWeekHolidays.put(new Integer(7), "Sabato"); 
		CalendarFormulary.getInstance().setDayOfWeekHolidays(dayOfWeekHolidays);
		
		Calendar calendarTest = Calendar.getInstance();
		// Month 0 is January. 1 January 2010 is a Friday, so only the "1,0" entry fits it, and set
		// keeps the current time of day.
		calendarTest.set(2010, 0, 1);
		boolean primoGennaio = CalendarFormulary.getInstance().isHoliday(calendarTest);
		System.out.println("primoGennaio="+primoGennaio);
		
		calendarTest.set(2010, Calendar.AUGUST, 1);
		boolean vacact = CalendarFormulary.getInstance().isHoliday(calendarTest);
		System.out.println("01.08.2010="+vacact);

		Calendar dataLast = CalendarFormulary.getInstance().lastDayOfMonth(calendarTest);
		System.out.println("01.08.2010, last="+dataLast.getTime());
		
		
	}

}
