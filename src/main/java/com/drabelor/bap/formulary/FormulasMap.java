package com.drabelor.bap.formulary;

/**
 * 
 * Associazione tra le formule ed i loro attributi
 * 
 */
public enum FormulasMap {

	/**
	 * Each constant pairs a type with its matching mask. TIME uses "##:##" (hours and minutes, 5
	 * characters) and DATE uses "##.##.####" (day, month, four-digit year, 10 characters). Keep
	 * the two in step when adding a formula.
	 */
	CT("Ct", "com.drabelor.bap.formulary.FormulaCt", "Ora di sistema", FormulasType.TIME, FormulasMask.TIME),
	CCD("Ccd", "com.drabelor.bap.formulary.FormulaCcd", "Data di sistema in formato EUR (gg.mm.ssaa)", FormulasType.DATE, FormulasMask.DATE),
	CMLCD("CmLcd", "com.drabelor.bap.formulary.FormulaCmLcd", "Ultimo giorno di calendario del mese corrente", FormulasType.DATE, FormulasMask.DATE),
	CMLLD("CmLld", "com.drabelor.bap.formulary.FormulaCmLld", "Ultimo giorno lavorativo del mese corrente", FormulasType.DATE, FormulasMask.DATE),
	CMFCD("CmFcd", "com.drabelor.bap.formulary.FormulaCmFcd", "Primo giorno di calendario del mese corrente", FormulasType.DATE, FormulasMask.DATE),
	CMD20("Cmd20", "com.drabelor.bap.formulary.FormulaCmd20", "Giorno 20 del mese corrente", FormulasType.DATE, FormulasMask.DATE),
	PMLCD("PmLcd", "com.drabelor.bap.formulary.FormulaPmLcd", "Ultimo giorno di calendario del mese precedente", FormulasType.DATE, FormulasMask.DATE),
	PMFCD("PmFcd", "com.drabelor.bap.formulary.FormulaPmFcd", "Primo giorno di calendario del mese precedente", FormulasType.DATE, FormulasMask.DATE),
	PMLLD("PmLld", "com.drabelor.bap.formulary.FormulaPmLld", "Ultimo giorno lavorativo del mese precedente", FormulasType.DATE, FormulasMask.DATE),
	PMFLD("PmFld", "com.drabelor.bap.formulary.FormulaPmFld", "Primo giorno lavorativo del mese precedente", FormulasType.DATE, FormulasMask.DATE),
	PMD15("Pmd15", "com.drabelor.bap.formulary.FormulaPmd15", "Giorno 15 del mese precedente", FormulasType.DATE, FormulasMask.DATE),
	CWFCD("CwFcd", "com.drabelor.bap.formulary.FormulaCwFcd", "Primo giorno della settimana corrente", FormulasType.DATE, FormulasMask.DATE),
	CWLCD("CwLcd", "com.drabelor.bap.formulary.FormulaCwLcd", "Ultimo giorno della settimana corrente", FormulasType.DATE, FormulasMask.DATE),
	PWFLD("PwFld", "com.drabelor.bap.formulary.FormulaPwFld", "Primo giorno lavorativo settimana precedente", FormulasType.DATE, FormulasMask.DATE),
	PWLLD("PwLld", "com.drabelor.bap.formulary.FormulaPwLld", "Ultimo giorno lavorativo settimana precedente", FormulasType.DATE, FormulasMask.DATE),
	CCDS1LD("CcdS1ld", "com.drabelor.bap.formulary.FormulaCcdS1ld", "Data di sistema in formato EUR (gg.mm.ssaa) -1 giorno lavorativo", FormulasType.DATE, FormulasMask.DATE);
		
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @return the mask
	 */
	public String getMask() {
		return mask;
	}

	/**
	 * codice formula
	 */
	private String code;
	
	/**
	 * classe della formula
	 */
	private String className;
	
	/**
	 * descrizione della formula
	 */
	private String description;

	/**
	 * tipo della formula
	 */	
	private String type;
	
	/**
	 * mascheratura della formula
	 */	
	private String mask;

	/**
	 * Costruttore
	 * @param code codice della formula
	 * @param className classe della formula
	 * @param description descrizione della formula
	 * @param type tipo della formula
	 * @param mask mascheratura della formula
	 */
	FormulasMap(String code, String className, String description, String type, String mask) {
		this.code = code;
		// The class name is a plain string, so the compiler does not check that the class exists.
		// It must be updated by hand if a formula class is renamed or moved.
		this.className = className;
		this.description = description;
		this.type = type;
		this.mask = mask;
	}
	
	/**
	 * Recupero formula sulla base del codice
	 * @param code codice della formula
	 * @return formula cercata
	 */
	public static FormulasMap getFormulasMapByCode(String code) {
		// Scans constants in declaration order and returns the first whose code matches exactly,
		// case included. If two constants ever shared a code, the later one could never be found.
		for (FormulasMap c : FormulasMap.values()) {
			if (c.getCode().equals(code)) {
				return c;
			}
		}
		// Reached for an unknown code and for a null code, since equals never matches null.
		// Callers must handle the null return.
		return null;
	}

}
