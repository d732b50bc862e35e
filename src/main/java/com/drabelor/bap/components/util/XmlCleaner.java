package com.drabelor.bap.components.util;

public class XmlCleaner {

	public static String clean(String s) {
		return clean(s, '?');
	}

	/***
	 * Sostituisce i caratteri non validi in XML con il carattere indicato
	 * 
	 * @param s
	 * @param substitute
	 * @return la stringa ripulita
	 */
	public static String clean(String s, char substitute) {

		StringBuffer out = new StringBuffer();
		int codePoint;
		// The loop steps by code point, so a valid surrogate pair is kept as one character. Lone
		// surrogates and disallowed control characters become the substitute. A null s throws.
		for (int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
			codePoint = s.codePointAt(i);
			if (codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD
					|| (codePoint >= 0x20 && codePoint <= 0xD7FF)
					|| (codePoint >= 0xE000 && codePoint <= 0xFFFD)
					|| (codePoint >= 0x10000 && codePoint <= 0x10FFFF)) {
				out.append(Character.toChars(codePoint));
			} else {
				out.append(substitute);
			}
		}

		return out.toString();
	}

}
