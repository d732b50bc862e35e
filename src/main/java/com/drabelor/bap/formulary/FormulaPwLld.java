/*
 * Returns the last working day of the previous week as dd.MM.yyyy.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormulaPwLld implements Calculable {

	public String computes() throws FormularyException {

		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE,-7);
		
		// Lands on that week's Sunday, so Wednesday 10 gives 10+4=14.
		int lastdayweek = now.get(Calendar.DAY_OF_MONTH) 
                          + (7 - now.get(Calendar.DAY_OF_WEEK)+1) % 7;

		now.set(Calendar.DATE, lastdayweek);
		
		// The step back comes before each check, so Sunday is never tested. With weekend holidays,
		// Saturday 13 is rejected and Friday 12 is returned, within at most 30 steps.
		for (int i = 1; i < 31; i++) { 
			now.add(Calendar.DATE,-1);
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
