/*
 * Holds one value of a job card for a customer's job and process job id: its position, the value
 * itself, and an optional enumerator key, value and description. Unlike HistStep, HistJob,
 * HistBooking and HistDataDefinition, it implements Serializable directly instead of extending
 * AttributesModel, so it has no attribute map.
 */
package com.drabelor.bap.components.history.model;

import java.io.Serializable;

public class HistCardValue implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String customerkey;
	private String jobName;
	private String jobCardName;
	private String value;
	/**
	 * Defaults to 0 when the object is built with the no-argument constructor.
	 */
	private int order;
	private String enumeratorKey;
	private String enumeratorValue;
	private String enumeratorValueDescription;
	private String processJobId;
	
	public HistCardValue() {
		super();
	}
	
	
	/**
	 * The int order is the fourth argument, ahead of value. The String arguments on either side of
	 * it can be transposed without a compile error, because the compiler cannot tell them apart.
	 */
	public HistCardValue(String customerkey, String jobName,
			String jobCardName, int order, String value, String enumeratorKey,
			String enumeratorValue, String enumeratorValueDescription,
			String processJobId) {
		super();
		this.customerkey = customerkey;
		this.jobName = jobName;
		this.jobCardName = jobCardName;
		this.order = order;
		this.value = value;
		this.enumeratorKey = enumeratorKey;
		this.enumeratorValue = enumeratorValue;
		this.enumeratorValueDescription = enumeratorValueDescription;
		this.processJobId = processJobId;
	}

	public String getCustomerkey() {
		return customerkey;
	}

	public void setCustomerkey(String customerkey) {
		this.customerkey = customerkey;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobCardName() {
		return jobCardName;
	}
	
	public void setOrder(int order){
		this.order = order;
	}
	
	public int getOrder(){
		return this.order;
	}

	public void setJobCardName(String jobCardName) {
		this.jobCardName = jobCardName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEnumeratorKey() {
		return enumeratorKey;
	}

	public void setEnumeratorKey(String enumeratorKey) {
		this.enumeratorKey = enumeratorKey;
	}

	public String getEnumeratorValue() {
		return enumeratorValue;
	}

	public void setEnumeratorValue(String enumeratorValue) {
		this.enumeratorValue = enumeratorValue;
	}

	public String getEnumeratorValueDescription() {
		return enumeratorValueDescription;
	}

	public void setEnumeratorValueDescription(String enumeratorValueDescription) {
		this.enumeratorValueDescription = enumeratorValueDescription;
	}

	public String getProcessJobId() {
		return processJobId;
	}

	public void setProcessJobId(String processJobId) {
		this.processJobId = processJobId;
	}

	/**
	 * Lists the fields alphabetically by name, not in constructor order.
	 */
	@Override
	public String toString() {
		return "HistCardValue [" +
				"customerkey=" + customerkey +
				", enumeratorKey=" + enumeratorKey +
				", enumeratorValue=" + enumeratorValue +
				", enumeratorValueDescription="
				+ enumeratorValueDescription + 
				", jobCardName=" + jobCardName + 
				", jobName=" + jobName+
				", order=" + order +
				", processJobId="+ processJobId +
				", value=" + value + "]";
	}
}
