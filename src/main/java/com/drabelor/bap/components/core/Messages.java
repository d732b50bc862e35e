package com.drabelor.bap.components.core;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Indicatore per messaggi del core engine.
 */
public enum Messages {

	ARGUMENT_NULL,
	ARGUMENT_LENGTH,
	BAD_REQUEST,
	CMD_EXECUTED,
	CONDITION_ABEND_NEQ,
	CONDITION_CODE_NOT_NUMERIC,
	CONDITION_CODE_NULL,
	CONDITION_OPERATOR_NULL,
	CONDITION_INVALID,
	DUPLICATE_DD_NAME,
	DUPLICATE_STEP_NAME,
	PADDING_EXCEEDED,
	PADDING_SHORT,
	RESTART_STEP_NOT_FOUND,
	JXL_INVALID;

	private static ResourceBundle rb;

	/**
	 * Formatta una stringa letta dal file delle risorse.
	 * 
	 * @param args
	 *            lista di argomenti.
	 * @return stringa formattata.
	 */
	public String format(final Object... args) {
		synchronized (Messages.class) {
			if (rb == null) {
				rb = ResourceBundle.getBundle(Messages.class.getName());
			}
			return MessageFormat.format(rb.getString(name()), args);
		}
	}
}
