/*
 * Returns day 15 of the previous month as dd.MM.yyyy. Every month has a 15th, so subtracting the
 * month after setting the day never shifts it.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormulaPmd15 implements Calculable {

	public String computes() throws FormularyException {
		GregorianCalendar now = new GregorianCalendar();
		now.set(Calendar.DATE, 15);
		now.add(Calendar.MONTH,-1);
		
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		try {
			return new String(sdf.format(now.getTime()));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
