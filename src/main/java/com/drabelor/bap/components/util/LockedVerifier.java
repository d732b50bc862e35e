/*
 * Rejects every verification with a deferral, so the named procedure can never run immediately,
 * whatever the requestor or arguments.
 */
package com.drabelor.bap.components.util;

/**
 * Impedisce sempre l'esecuzione immediata della procedura
 */
public class LockedVerifier extends ExecutionDeferredVerifierSupport {

	public LockedVerifier(String procedure, String[] args) {
		super(procedure, args);
	}

	@Override
	public void verify(Object requestor) throws ExecutionDeferredException {
		throw new ExecutionDeferredException(this.getProcedure() + " online attivo, esecuzione immediata disabilitata");
	}
}
