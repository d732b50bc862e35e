package com.drabelor.bap.components.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffer dei codici di ritorno degli step eseguiti dal job, nell'ordine di esecuzione
 */
public class JobCodeBuffer {

	/**
	 * Codice di ritorno di uno step
	 */
	public static class StepCode {
		public String name;
		public String value;

		public StepCode(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	/* Elenco dei codici */
	private List<StepCode> buffer = new ArrayList<StepCode>();

	public List<StepCode> getBuffer() {
		return buffer;
	}

	/**
	 * Aggiunge il codice di ritorno di uno step
	 * @param name
	 * @param code
	 */
	public void addStepCode(String name, String code) {
		buffer.add(new StepCode(name, code));
	}
}
