package com.drabelor.bap.components.util;

/**
 * Implementazione del verificatore di esecuzione differita di default. Questo verificatore non solleva mai eccezioni,
 * quindi l'esecuzione immediata risulta sempre disponibile.
 * 
 */
public class DummyVerifier extends ExecutionDeferredVerifierSupport {

	public DummyVerifier(String procedure, String[] args) { super(procedure, args); }

	/**
	 * Never throws, so the manager always reports immediate execution as available.
	 */
	public void verify(Object requestor) throws ExecutionDeferredVerifier.ExecutionDeferredException { }
}
