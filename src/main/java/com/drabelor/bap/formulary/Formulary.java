/*
 * Registry that turns a formula code into its computed string. The constructor walks
 * FormulasMap.values(), loads each class name by reflection, instantiates it and stores it under
 * its code. computes then looks the code up and delegates to that Calculable.
 */
package com.drabelor.bap.formulary;

import java.util.HashMap;

public class Formulary {

	// Mappa delle formule
	private HashMap<String, Calculable> formulas = new HashMap<String, Calculable>();

	/**
	 * Costruttore / caricamento formule
	 * 
	 * @throws FormularyException
	 */
	public Formulary() throws FormularyException {
		for (FormulasMap c : FormulasMap.values()) {
			try {
				Class<?> clazz = Class.forName(c.getClassName());
				// A repeated code keeps the class loaded last.
				formulas.put(c.getCode(), (Calculable) clazz.newInstance());
			} catch (InstantiationException ii) {
				throw new FormularyException(ii);
			} catch (IllegalAccessException iae) {
				throw new FormularyException(iae);
			} catch (java.lang.ClassNotFoundException cnf) {
				// A missing class is only reported, so its code stays out of the map and computes
				// later rejects it as not handled.
				System.err.println(Formulary.class.getName()
						+ " ClassNotFoundException: " + cnf.getMessage());
			} catch (Exception ex) {
				// This also wraps a ClassCastException when the loaded class does not implement
				// Calculable.
				throw new FormularyException(ex);
			}
		}
	}
	
	/**
	 * Calcolo della formula
	 * @param formulaCode Codice formula 
	 * @return String
	 * @throws FormularyException
	 */
	public String computes(String formulaCode) throws FormularyException {
		if (formulaCode == null) {
			throw new FormularyException("Il codice della formula e' null");
		} else if (formulas.get(formulaCode) == null) {
			throw new FormularyException(
					"Il codice della formula fornita '" + formulaCode
							+ "' non e' gestito");
		}
		return formulas.get(formulaCode).computes();
	}

}
