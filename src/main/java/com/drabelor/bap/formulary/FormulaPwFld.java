/*
 * Returns the first working day of the previous Monday-to-Sunday week as dd.MM.yyyy.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormulaPwFld implements Calculable {

	public String computes() throws FormularyException {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE,-7);
		// Aims one day before that week's Monday, because the loop advances before each check.
		// Wednesday 10 gives 10-2-1=7, so the first check falls on Monday 8.
		int firstdayweek = now.get(Calendar.DAY_OF_MONTH) 
                           - (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 - 1;
		now.set(Calendar.DATE, firstdayweek);
		
		// Steps forward up to 30 days and stops at the first day that is not a holiday.
		for (int i = 1; i < 31 ;i++) { // Giorni del mese 
			now.add(Calendar.DATE,1);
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
