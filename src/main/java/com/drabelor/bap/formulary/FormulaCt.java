/*
 * Returns the current system time as hours and minutes on a 24-hour clock, using
 * Calculable.PATTERN_TIME.
 */
package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Codice: "Ct"
 * Descrizione: "Ora di sistema"
 */
public class FormulaCt implements Calculable {

	public String computes() throws FormularyException {
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_TIME);
		try {
			return new String(sdf.format(now));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
