package com.drabelor.bap.formulary;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Calendario del Formulario: giorni festivi fissi (chiave "giorno,mese" con mese a base zero),
 * giorni della settimana festivi, Pasqua e Lunedi' dell'Angelo.
 */
public class CalendarFormulary {

	private static final CalendarFormulary instance = new CalendarFormulary();

	// Giorni festivi fissi dell'anno
	private HashMap<String, String> holidays = new HashMap<String, String>();

	// Giorni della settimana festivi (Calendar.DAY_OF_WEEK)
	private HashMap<Integer, String> dayOfWeekHolidays = new HashMap<Integer, String>();

	/**
	 * Costruttore
	 */
	private CalendarFormulary() {
		super();
	}

	public static CalendarFormulary getInstance() {
		return instance;
	}

	public void setHolidays(HashMap<String, String> holidays) {
		this.holidays = holidays;
	}

	public void setDayOfWeekHolidays(HashMap<Integer, String> dayOfWeekHolidays) {
		this.dayOfWeekHolidays = dayOfWeekHolidays;
	}

	/**
	 * Vero se la data e' festiva
	 */
	public boolean isHoliday(Calendar calendar) {
		if (dayOfWeekHolidays.containsKey(calendar.get(Calendar.DAY_OF_WEEK)))
			return true;
		if (holidays.containsKey(calendar.get(Calendar.DATE) + "," + calendar.get(Calendar.MONTH)))
			return true;
		int year = calendar.get(Calendar.YEAR);
		return sameDay(calendar, EasterDay.getInstance().easter(year))
				|| sameDay(calendar, EasterDay.getInstance().angel(year));
	}

	/**
	 * Giorno della settimana all'europea: 1 = lunedi' ... 7 = domenica
	 */
	public int dayOfWeekEUR(Calendar calendar) {
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return day == 0 ? 7 : day;
	}

	/**
	 * Ultimo giorno del mese della data (la data passata non viene modificata)
	 */
	public Calendar lastDayOfMonth(Calendar calendar) {
		Calendar last = (Calendar) calendar.clone();
		last.set(Calendar.DATE, last.getActualMaximum(Calendar.DATE));
		return last;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

}
