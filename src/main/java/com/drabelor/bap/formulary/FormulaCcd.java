package com.drabelor.bap.formulary;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Codice: "Ccd"
 * Descrizione: "Data di sistema in formato EUR (gg.mm.ssaa)"
 */
public class FormulaCcd implements Calculable {

	/**
	 * Builds a new SimpleDateFormat per call because instances are not thread-safe; 5 March 2010
	 * gives 05.03.2010.
	 */
	public String computes() throws FormularyException {
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		try {
			return new String(sdf.format(now));
		} finally {
			now = null;
			sdf = null;
		}
	}

}
