package com.drabelor.bap.components.core;

/**
 * Giudica se un determinato codice di ritorno rispetta una condizione 
 * 
 */
public final class CodeTester {

	/**
	 * Giudica se un determinato codice di ritorno rispetta una condizione 
	 * @param code
	 * @param operator
	 * @param value
	 * @return
	 * @throws BapConditionException 
	 */
	public static boolean evaluate(String code, Operators operator, String value) throws BapConditionException {
		
		/* Condizioni per lo scarico del buffer */
		if (code.equals(Codes.FLUSH.value())) {
			// FLUSH on either side makes the test true whatever the operator.
			return true;
		}
		if (value.equals(Codes.FLUSH.value())) {
			return true;
		}
		/* Assegnazione processati */
		int intCode;
		/* Entrambi i codici contengono il numero (int) corrispondente */
		if (code.equals(Codes.ABEND.value())) {
			// ABEND counts as Integer.MAX_VALUE, above every numeric code, so ABEND GT 16 is true
			// and ABEND EQ ABEND is true.
			intCode = Integer.MAX_VALUE;
		} else {
			try {
				intCode = Integer.parseInt(code);
			} catch (NumberFormatException x) {
				// Any other non-numeric text, including an empty string, becomes a
				// BapConditionException.
				throw new BapConditionException(Messages.CONDITION_CODE_NOT_NUMERIC.format(code, x));
			}
		}
		int intValue;
		if (value.equals(Codes.ABEND.value())) {
			intValue = Integer.MAX_VALUE;
		} else {
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException x) {
				throw new BapConditionException(Messages.CONDITION_CODE_NOT_NUMERIC.format(value, x));
			}
		}
		
		return evaluate(intCode, operator, intValue);
	}
	
	/**
	 * Giudica se un determinato codice di ritorno rispetta una condizione 
	 * @param code
	 * @param operator
	 * @param value
	 * @return
	 */
	public static boolean evaluate(int code, Operators operator, int value) {
		// An operator matching none of the branches, or null, falls through to false.
		if (operator == Operators.LT) {
			if (code < value) {
				return true;
			} else {
				return false;
			}
		} else if (operator == Operators.NE) {
			if (code != value) {
				return true;
			} else {
				return false;
			}		
		} else if (operator == Operators.GT) {
			if (code > value) {
				return true;
			} else {
				return false;
			}
		} else if (operator == Operators.LE) {
			if (code <= value) {
				return true;
			} else {
				return false;
			}
		} else if (operator == Operators.GE) {
			if (code >= value) {
				return true;
			} else {
				return false;
			}			
		} else if (operator == Operators.EQ) {
			if (code == value) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
