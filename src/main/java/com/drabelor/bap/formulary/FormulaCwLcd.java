/*
 * Returns the Sunday that ends the current week as dd.MM.yyyy.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormulaCwLcd implements Calculable {

	public String computes() throws FormularyException {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		
		// (SATURDAY-DAY_OF_WEEK+1)%7 counts the days left until Sunday, so Wednesday 10 gives
		// 10+4=14 and a Sunday stays put. A day past the month end rolls into the next month.
		int lastdayweek = now.get(Calendar.DAY_OF_MONTH) 
		                 + ((Calendar.SATURDAY 
		                 - now.get(Calendar.DAY_OF_WEEK) +1) % 7);

		now.set(Calendar.DATE, lastdayweek);
		
		try {
			return new String(sdf.format(now.getTime()));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
