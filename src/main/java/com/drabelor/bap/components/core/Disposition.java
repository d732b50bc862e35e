package com.drabelor.bap.components.core;

/**
 * Starting, ending and abnormal-ending dispositions of a file; any of the three may be null.
 */
public class Disposition {

	/* Attributi primari di un File */
	/* Starting in MVS/CWE 1,2 or 3 characters:
	 * NEW - This is a new file
	 * MOD - File is to have data added to it
	 * OLD - Exclusive use is wanted of file
	 * SHR - Share use is wanted of file
	 * Ending in MVS, 2 or 3 characters is allowed:
	 * DEL - File is to be deleted
	 * CATLG - Catalog file even though the step abend
	 * KEEP - Keep file (MVS)
	 * UNCATLG - Uncatalog file
	 * PASS - Pass the file to later JCL step
	 * Abnormal Ending in MVS only, 2 or 3 characters
	 * CATLG - Catalog file even though the step abend
	 * DEL - File is to be deleted
	 * KEEP - Keep file (MVS)
	 * PASS - Pass the file to later JCL step
	 * UNCATLG - Uncatalog file
	 */
	/* Obbligatorio */
	private Dispositions starting;
	/* Facoltativi (possono, eventualmente, essere sostituiti da una virgola) */
	private Dispositions ending;
	private Dispositions abnormalEnding;
	
	public Dispositions getStarting() {
		return starting;
	}

	public void setStarting(Dispositions starting) {
		this.starting = starting;
	}

	public Dispositions getEnding() {
		return ending;
	}

	public void setEnding(Dispositions ending) {
		this.ending = ending;
	}

	public Dispositions getAbnormalEnding() {
		return abnormalEnding;
	}

	public void setAbnormalEnding(Dispositions abnormalEnding) {
		this.abnormalEnding = abnormalEnding;
	}

	/**
	 * Disponition (tipi di apertura dei file) 
	 * @param starting
	 * @param ending
	 * @param abnormalEnding
	 */
	public Disposition(Dispositions starting, Dispositions ending, Dispositions abnormalEnding) {
		super();
		setStarting(starting);
		setEnding(ending);
		setAbnormalEnding(abnormalEnding);		
	}

	/**
	 *	Buffer
	 * @return String
	 */
	public String getDispositionBuffer() {
		// Three two-character fields, with a missing one written as "-1" so the field stays 6
		// wide. SHR, KEEP and no abnormal ending give "0141-1".
		return (
			(hasStarting() ? getStarting().value() : "-1") +
			(hasEnding() ? getEnding().value() : "-1") +
			(hasAbnormalEnding() ? getAbnormalEnding().value() : "-1")
		);
	}
	
	public boolean hasStarting() {
		if (starting != null) return true;
		return false;
	}
	
	public boolean hasEnding() {
		if (ending != null) return true;
		return false;
	}
	
	public boolean hasAbnormalEnding() {
		if (abnormalEnding != null) return true;
		return false;
	}
}
