/*
 * Returns the first day of the previous month as dd.MM.yyyy. The day is set to 1 and then one
 * month is subtracted, so a January run yields 1 December of the year before.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormulaPmFcd implements Calculable {

	public String computes() throws FormularyException {
		GregorianCalendar now = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		now.set(Calendar.DATE, 1);
		now.add(Calendar.MONTH,-1);

		try {
			return new String(sdf.format(now.getTime()));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
