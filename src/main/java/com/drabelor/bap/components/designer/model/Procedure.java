/*
 * Data object extending AttributesModel that carries a procedure's key0, description, the
 * suffTable and suffColumns strings and verifierClassName. Values pass through getters and setters
 * unchanged with no validation, so callers must fill every field they later rely on.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class Procedure extends AttributesModel {
	private String key0; //key0 of Procedure
	private String description;
	private String suffTable;
	private String suffColumns;
	private String verifierClassName; //name of the java procedure
	
	public Procedure(){}

	/**
	 * Calls the superclass no-argument constructor first, then copies the five arguments as given;
	 * the empty constructor above leaves them all null.
	 */
	public Procedure(String key0, String description, String suffTable, String suffColumns,
			String verifierClassName) {
		super();
		this.key0 = key0;
		this.description = description;
		this.suffTable = suffTable;
		this.suffColumns = suffColumns;
		this.verifierClassName = verifierClassName;
	}

	public String getKey0() {
		return key0;
	}

	public void setKey0(String key0) {
		this.key0 = key0;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSuffTable() {
		return suffTable;
	}

	public void setSuffTable(String suffTable) {
		this.suffTable = suffTable;
	}

	
	public String getSuffColumns() {
		return suffColumns;
	}

	public void setSuffColumns(String suffColumns) {
		this.suffColumns = suffColumns;
	}

	public String getVerifierClassName() {
		return verifierClassName;
	}

	public void setVerifierClassName(String verifierClassName) {
		this.verifierClassName = verifierClassName;
	}

	/**
	 * Includes only the five fields declared in this class, not any state held by the superclass.
	 */
	@Override
	public String toString() {
		return "Procedure [key0=" + key0 + ", description=" + description + ", suffTable=" + suffTable
				+ ", suffColumns=" + suffColumns + ", verifierClassName=" + verifierClassName + "]";
	}
	
}
