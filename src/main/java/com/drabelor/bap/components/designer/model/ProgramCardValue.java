/*
 * Holds one value definition for a program card: the programKey and programCardName it belongs to,
 * an order, and padding and mask strings. All are passed through getters and setters unchanged,
 * and the class extends AttributesModel.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class ProgramCardValue extends AttributesModel {

	private static final long serialVersionUID = 1L;
	private String programKey;
	private String programCardName;
	/**
	 * order is a boxed Integer and may be null; assigning a null order to an int, such as
	 * ProgramJobCardDTO's jobCardValueOrdi, throws NullPointerException on unboxing.
	 */
	private Integer order;
	private String padding;
	private String mask;
	//fine variabili istanze

	public ProgramCardValue(){
	}

	public ProgramCardValue(String programKey, String programCardName, Integer order, String padding,
			String mask) {
		super();
		this.programKey = programKey;
		this.programCardName = programCardName;
		this.order = order;
		this.padding = padding;
		this.mask = mask;
	}

	public String getProgramKey() {
		return programKey;
	}

	public void setProgramKey(String programKey) {
		this.programKey = programKey;
	}

	public String getProgramCardName() {
		return programCardName;
	}

	public void setProgramCardName(String programCardName) {
		this.programCardName = programCardName;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getPadding() {
		return padding;
	}

	public void setPadding(String padding) {
		this.padding = padding;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	/**
	 * Prints the fields in alphabetical order of their names.
	 */
	@Override
	public String toString() {
		return "ProgramCardValue [mask=" + mask + ", order=" + order + ", padding=" + padding + ", programCardName="
				+ programCardName + ", programKey=" + programKey + "]";
	}

}
