package com.drabelor.bap.components.booking;

import com.drabelor.bap.formulary.CalendarFormulary;
import com.drabelor.bap.formulary.calendar.Configuration;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Classe rappresentativa della data da elaborare.
 * Di default è la data di sistema, formattata nel formato europeo dd.MM.yyyy.
 *
 */
public class BookingDate implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Pattern formato data europeo dd.MM.yyyy
	 */
	private static String PATTERN_DATE_EUR = "dd.MM.yyyy";

	/**
	 * One formatter is shared by all instances. It always renders day.month.four-digit year, so
	 * day 5 of month 3 gives 05.03.yyyy.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
	private String bookingDate;

	/**
	 * Oggetto calendar
	 */
	private Calendar calendar = Calendar.getInstance();
	private Date date;
	
	/**
	 * Oggetto CalendarFormulary, oggetto di utilità
	 */
	private CalendarFormulary calendarFormulary = CalendarFormulary.getInstance();
	
	/**
	 * Festivita' e fine settimana del calendario
	 */
	static {
		// Runs once at class load, so the base calendar configuration is set before any instance
		// calls isHoliday or lastDayOfMonth.
		Configuration.setBase();
	}
	
	/**
	 * @return Calendar
	 */
	public Calendar getCalendar() {
		return calendar;
	}
	
	/**
	 * @return Date
	 */
	public Date getDate() {
		return date;
	}
	
	/**
	 * Formatta l'oggetto calendar sulla mask sdf
	 */
	private void formatDate() {
		// The text is built once, at construction. Later changes to the Calendar returned by
		// getCalendar do not reach toString or getDate.
		bookingDate = new String(sdf.format(calendar.getTime()));
	}
	
	/**
	 * @return boolean
	 * true il giorno rappresentato dall'oggetto calendar e' festivo
	 * false il giorno e' lavorativo
	 */
	public boolean isHoliday() {
		return calendarFormulary.isHoliday(calendar);
	}

	/**
	 * @return int
	 * restituisce l'ultimo giorno del mese della data rappresentata dall'oggetto calendar
	 */
	public int lastDayOfMonth() {
		return calendarFormulary.lastDayOfMonth(calendar).get(Calendar.DATE);
	}

	/**
	 * @return boolean
	 * true e' l'ultimo giorno del mese della data rappresentata dall'oggetto calendar
	 * false non e' l'ultimo giorno del mese
	 */
	public boolean isLastDayOfMonth() {
		// Only the day of month is compared. Day 30 in a month whose last day is 30 gives true.
		if (calendarFormulary.lastDayOfMonth(calendar).get(Calendar.DATE) == calendar.get(Calendar.DATE))
			return true;
		else
			return false;
	}
	
	/**
	 * Costruttore
	 */
	public BookingDate() {
		calendar = Calendar.getInstance();
		date = new Date(calendar.getTimeInMillis());
		formatDate();
	}

	/**
	 * Costruttore
	 */
	public BookingDate(Calendar calendar) {
		// The given Calendar is stored by reference, so the caller and this object share the same
		// instance.
		this.calendar = calendar;
		date = new Date(calendar.getTimeInMillis());
		formatDate();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return bookingDate;
	}
	
}
