/*
 * Describes one card of a program, identified by programKey and name, with a description, a
 * ripetition string, an int priority and three flags: last, required and strim. Getters and
 * setters pass values through unchanged. The boolean flags use is-accessors, as JavaBeans tools
 * expect for primitive booleans.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class ProgramCard extends AttributesModel {

	private static final long serialVersionUID = 1L;
	private String programKey;
	private String name;
	private String description;
	/**
	 * ripetition is a String here, while ProgramJobCard holds its ripetition as an int, so moving
	 * a value between them needs an explicit conversion.
	 */
	private String ripetition;
	/**
	 * Primitive fields default to 0 and false when the no-argument constructor is used, so an
	 * unset priority cannot be told apart from a real 0.
	 */
	private int priority;
	private boolean last;
	private boolean required;
	private boolean strim;
	//fine variabili istanze

	public ProgramCard(){
	}

	public ProgramCard(String programKey, String name, String description, String ripetition, int priority,
			boolean last, boolean required, boolean strim) {
		super();
		this.programKey = programKey;
		this.name = name;
		this.description = description;
		this.ripetition = ripetition;
		this.priority = priority;
		this.last = last;
		this.required = required;
		this.strim = strim;
	}

	public String getProgramKey() {
		return programKey;
	}

	public void setProgramKey(String programKey) {
		this.programKey = programKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRipetition() {
		return ripetition;
	}

	public void setRipetition(String ripetition) {
		this.ripetition = ripetition;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isStrim() {
		return strim;
	}

	public void setStrim(boolean strim) {
		this.strim = strim;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		return "ProgramCard [description=" + description + ", last=" + last + ", name=" + name + ", priority="
				+ priority + ", programKey=" + programKey + ", required=" + required + ", ripetition=" + ripetition
				+ ", strim=" + strim + "]";
	}

}
