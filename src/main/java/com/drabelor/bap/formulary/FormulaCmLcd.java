/*
 * Returns the last calendar day of the current month as dd.MM.yyyy, formatting what
 * CalendarFormulary.lastDayOfMonth gives back for today.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormulaCmLcd implements Calculable {

	public String computes() throws FormularyException {
		Calendar now = Calendar.getInstance();
		Calendar lastdaymonth =CalendarFormulary.getInstance().lastDayOfMonth(now);

		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		try {
			return new String(sdf.format(lastdaymonth.getTime()));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
