/*
 * Yields the closest working day before today as dd.MM.yyyy. It starts from yesterday and steps
 * back while CalendarFormulary reports a holiday.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Codice: "CcdS1ld"
 * Descrizione: "Data di sistema in formato EUR (gg.mm.ssaa) -1 giorno lavorativo"
 */
public class FormulaCcdS1ld implements Calculable {

	public String computes() throws FormularyException {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE,-1);
		
		// The loop makes at most seven checks. With weekend holidays, a Monday run skips Sunday
		// and Saturday and stops on Friday. After seven holidays in a row, the eighth day back is
		// returned unchecked.
		for (int i = 1; i<8; i++) {
			boolean isholiday = CalendarFormulary.getInstance().isHoliday(now);
			if (!isholiday) {
				break;
			} else {
				now.add(Calendar.DATE,-1);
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
