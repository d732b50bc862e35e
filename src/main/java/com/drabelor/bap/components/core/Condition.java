package com.drabelor.bap.components.core;

/**
 *  Condizione individuale di uno step di BAP 
 */
public class Condition {

	/* Codice di ritorno programma da confrontare */
	private Codes code;
	/* Step di riferimento se si utilizza la modalita' MVS di condizione */
	private Step referBack;
	/* Operatore con cui si confrontano il codice e il codice di riferimento */
	private Operators operator;
	
	public Codes getCode() {
		return code;
	}

	public void setCode(Codes code) throws BapConditionException {
		if (code == null) {
			throw new BapConditionException(Messages.CONDITION_CODE_NULL.format());
		}
		this.code = code;
	}
	
	/**
	 * Restituisce true se esiste un riferimento e quindi 
	 * la valutazione della condizione deve basarsi sul codice prodotto dello step richiamato
	 * @return
	 */
	public boolean hasReferBack() {
		if (referBack != null) return true;
		return false;
	}

	/**
	 * Step per cui esegure la condizione
	 * @return
	 */
	public Step getReferBack() {
		return referBack;
	}

	public void setReferBack(Step referBack) {
		this.referBack = referBack;
	}

	/**
	 * Operatore di confronto
	 * @return
	 */
	public Operators getOperator() {
		return operator;
	}

	public void setOperator(Operators operator) throws BapConditionException {
		if (operator == null) {
			throw new BapConditionException(Messages.CONDITION_OPERATOR_NULL.format());
		}
		this.operator = operator;
	}


	/**
	 * Costruttore base
	 */
	public Condition() {
	}

	/**
	 * Costruttore che imposta direttemente tutti i parametri
	 * @param code
	 * @param operator
	 * @param referBack
	 * @throws BapConditionException 
	 */
	public Condition(Codes code, Operators operator, Step referBack) throws BapConditionException {
		// Operator and code are checked before referBack is stored; a null one throws out of the
		// constructor.
		setOperator(operator);
		setCode(code);
		setReferBack(referBack);
	}
	
	/**
	 * Valuta la condizione sul codice dello step di riferimento
	 * @return
	 * @throws BapConditionException 
	 */
	public boolean evaluate() throws BapConditionException {
		// The empty string skips the independent branch, so this always tests against referBack's
		// code and needs referBack to be set.
		return this.evaluate("");
	}
	
	/**
	 * 
	 * @param code
	 * @return
	 * @throws BapConditionException 
	 */
	public boolean evaluate(String code) throws BapConditionException {
		
		/* Controlla se uno dei due codici e' ABEND 
		 * e verifica la correttezza del parametro condition */
		if (code != null && code.length() > 0) {
			// ABEND may only be compared with EQ. This check runs only when a non-empty code is
			// passed.
			if (code.equals(Codes.ABEND.value()) || this.code == Codes.ABEND) {
				if (operator != Operators.EQ) {
					throw new BapConditionException(Messages.CONDITION_ABEND_NEQ.format(operator.name()));
				}
			}
			/* Impostazione del parametro per la valutazione della condizione */
			if (referBack == null) {
				/* Valutazione sul codice indipendente */
				return evaluate(this.code.value(), operator, code);
			}
		}
		/* Valutazione sul codice dipendente */
		return evaluate(this.code.value(), operator, referBack.getStepMetaData().getCode());
	}

	/**
	 * Verifica se la condizione e' soddisfatta o meno
	 * @param jobCodeBuffer
	 * @return
	 * @throws BapConditionException 
	 */
	public boolean evaluate(JobCodeBuffer jobCodeBuffer) throws BapConditionException {
		// A true comparison means the step must not go on, so a match on any buffered code returns
		// false. An empty buffer gives true.
		for (JobCodeBuffer.StepCode stepCode : jobCodeBuffer.getBuffer()) {
			if (evaluate(code.value(), operator, stepCode.value)) {
				/* Condizione non soddisfatta, basta una condizione su n (n>=1) 
				 * condizioni per invalidare il proseguimento */
				return false;
			}
		}
		/* Condizione soddisfatta */
		return true;
	}
	
	/**
	 * Valuta la condizione
	 * @param code
	 * @param operator
	 * @param value
	 * @return 
	 * @throws NumberFormatException
	 * @throws BapConditionException 
	 */
	private boolean evaluate(String code, Operators operator, String value) throws NumberFormatException, BapConditionException {
		return CodeTester.evaluate(code, operator, value);
	}
}
