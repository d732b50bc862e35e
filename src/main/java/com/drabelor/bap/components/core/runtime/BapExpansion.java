package com.drabelor.bap.components.core.runtime;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Espansione delle variabili d'ambiente in un testo: nello stile batch di Windows (%VAR%)
 * o in quello delle shell Unix ($VAR e ${VAR}). Una variabile non definita resta com'e'.
 */
public final class BapExpansion {

	private static final Pattern WIN = Pattern.compile("%([^%]+)%");
	private static final Pattern UNX = Pattern.compile("\\$\\{([^}]+)\\}|\\$([A-Za-z_][A-Za-z0-9_]*)");

	private BapExpansion() {
	}

	public static String winExpand(String text) {
		return expand(text, WIN, System.getenv());
	}

	public static String unxExpand(String text) {
		return expand(text, UNX, System.getenv());
	}

	private static String expand(String text, Pattern pattern, Map<String, String> variables) {
		if (text == null)
			return null;
		Matcher matcher = pattern.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String name = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
			String value = variables.get(name);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
