package com.drabelor.bap.components.util;

import java.util.Arrays;

/**
 * Base dei verificatori di esecuzione differita: la procedura del cliente e gli argomenti
 * di verifica configurati per essa. Le sottoclassi sono caricate per riflessione con il
 * costruttore (String, String[]).
 */
public abstract class ExecutionDeferredVerifierSupport implements ExecutionDeferredVerifier {

	private final String procedure;

	private final String[] args;

	public ExecutionDeferredVerifierSupport(String procedure, String[] args) {
		this.procedure = procedure;
		this.args = args;
	}

	public String getProcedure() {
		return procedure;
	}

	public String[] getArgs() {
		return args;
	}

	public String printArgs() {
		return Arrays.toString(args);
	}
}
