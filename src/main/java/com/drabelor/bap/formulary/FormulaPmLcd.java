/*
 * Returns the last calendar day of the previous month as dd.MM.yyyy, formatting the Calendar that
 * lastDayOfMonth returns for a date one month back.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormulaPmLcd implements Calculable {

	public String computes() throws FormularyException {
		GregorianCalendar now = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		now.add(Calendar.MONTH,-1);
		Calendar a = CalendarFormulary.getInstance().lastDayOfMonth(now);
		
		try {
			return new String(sdf.format(a.getTime()));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
