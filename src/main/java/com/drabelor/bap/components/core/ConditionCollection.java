package com.drabelor.bap.components.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Collezione di condizioni applicabili ad uno step sotto forma di elenco ordinato
 */
public class ConditionCollection {

	/* Elenco di condizioni */
	private List<Condition> conds;
	
	/**
	 * Restituisce l'elenco delle condizioni
	 * @return
	 */
	public List<Condition> getConditions() {
		return conds;
	}

	/**
	 * Rimuove una condizione
	 * @param index
	 */
	public void remove(int index) {
		conds.remove(index);
	}

	public ConditionCollection() {
		/*
		 * Istanzia la lista di condizioni
		 */
		conds = new ArrayList<Condition>();
	}

	/**
	 * Aggiunge una condizione
	 * @param o
	 * @return
	 * @throws BapConditionException 
	 */
	public boolean addCondition(Condition o) throws BapConditionException {
		// A null condition is ignored and reported as not added.
		if (o == null) return false;
		return conds.add(o);
	}
	
	/**
	 * Verifica l'elenco delle condizioni con il buffer
	 * @param jobCodeBuffer
	 * @return
	 * @throws BapConditionException 
	 */
	public boolean evaluate(JobCodeBuffer jobCodeBuffer)  throws BapConditionException {
		// With no conditions the step may run. An empty buffer also lets conditions without
		// referBack pass.
		if (hasConditions()) {
			for (Condition cond : conds) {
				// A condition with referBack is judged only on that step's code, never on the
				// buffer.
				if (cond.hasReferBack()) {
					if (cond.evaluate()) {
						/* Condizione non soddisfatta */
						return false;
					} else {
						continue;
					}
				}
				/* Esegue la valutazione della condizione  */
				/* TODO Esegue su tutti i codice o solo l'ultimo ? */
				for (JobCodeBuffer.StepCode code : jobCodeBuffer.getBuffer()) {
					// The first buffered code that makes the comparison true stops the step.
					if (cond.evaluate(code.value)) {
						/* Condizione non soddisfatta */
						return false;						
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Stabilisce se l'elenco e' vuoto
	 * @return
	 */
	public boolean isEmpty() {
		return conds.isEmpty();
	}
	
	/**
	 * Restitusce vero se esiste almeno una condizione
	 * @return
	 */
	public boolean hasConditions() {
		if (!conds.isEmpty()) return true;
		return false;
	}
	
	/**
	 * Restitusce vero se esiste almeno una condizione con referenza back
	 * @return
	 */
	public boolean hasReferBackAtLeastOne() {
		for (Condition cond : conds) {
			if (cond.hasReferBack()) return true;
		}
		return false;
	}
}
