/*
 * Returns the last working day of the previous month as dd.MM.yyyy.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormulaPmLld implements Calculable {

	public String computes() throws FormularyException {
		Calendar now = Calendar.getInstance();
		// add clamps the day, so from 31 March this lands at the end of February, still inside the
		// previous month.
		now.add(Calendar.MONTH,-1);

		Calendar lastdaymonth =CalendarFormulary.getInstance().lastDayOfMonth(now);
		int lastday = lastdaymonth.get(Calendar.DAY_OF_MONTH);

		// Counts down from the last day to the first non-holiday. If no day qualifies, day 1
		// stays.
		for (int i = lastday; i > 0; i--) {
			now.set(Calendar.DAY_OF_MONTH, i);
			boolean isholiday = CalendarFormulary.getInstance().isHoliday(now);
			if (!isholiday) {
				break;
			}
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		try {
			return new String(sdf.format(now.getTime()));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
