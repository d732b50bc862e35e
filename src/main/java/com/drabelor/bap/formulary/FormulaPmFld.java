/*
 * Returns the first working day of the previous month as dd.MM.yyyy.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormulaPmFld implements Calculable {

	public String computes() throws FormularyException {

		Calendar now = Calendar.getInstance();
		now.add(Calendar.MONTH,-1);
		
		// Tries days 1 to 7 of that month and stops at the first one isHoliday rejects. If all
		// seven are holidays, day 7 is returned.
		for (int i = 1; i<8; i++) { 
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
