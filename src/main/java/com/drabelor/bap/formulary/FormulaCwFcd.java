/*
 * Returns the Monday of the current week as dd.MM.yyyy.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormulaCwFcd implements Calculable {

	public String computes() throws FormularyException {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		
		// (DAY_OF_WEEK+5)%7 counts the days since Monday, so Wednesday 10 gives 10-2=8 and Sunday
		// 14 gives 14-6=8. A result of 0 or less rolls back into the previous month because
		// Calendar is lenient by default.
		int firstdayweek = now.get(Calendar.DAY_OF_MONTH) 
		                   - (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		now.set(Calendar.DATE, firstdayweek);
		
		try {
			return new String(sdf.format(now.getTime()));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
