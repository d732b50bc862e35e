/*
 * Plain serializable holder of four strings (customerKey, jobName, cardJobName and value), set
 * through the constructor or the setters and returned unchanged by the getters. Nothing is
 * validated, so a default-constructed instance has all four null.
 */
package com.drabelor.bap.components.designer.model;

import java.io.Serializable;

public class LastCardValue implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String customerKey;
	private String jobName;
	private String cardJobName;
	private String value;
	//fine variabile istanze

	public LastCardValue(){
	}

	public LastCardValue(String customerKey, String jobName, String cardJobName, String value) {
		super();
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.cardJobName = cardJobName;
		this.value = value;
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getCardJobName() {
		return cardJobName;
	}

	public void setCardJobName(String cardJobName) {
		this.cardJobName = cardJobName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Prints the fields in alphabetical order of their names rather than in declaration order.
	 */
	@Override
	public String toString() {
		return "LastCardValue [cardJobName=" + cardJobName + ", customerKey=" + customerKey + ", jobName=" + jobName
				+ ", value=" + value + "]";
	}

}
