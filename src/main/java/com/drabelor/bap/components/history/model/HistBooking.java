/*
 * Holds one booking record for a customer's job. It carries a booking date, the auto and valid
 * flags, a processor id, and user name, date and time values stored twice: once in the Ins fields
 * and once in the Vari fields. Further values can be kept in the inherited AttributesModel
 * attributes. The no-argument constructor leaves every reference null and both flags false, while
 * the full constructor sets every field.
 */
package com.drabelor.bap.components.history.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Date;
import java.sql.Time;

public class HistBooking extends AttributesModel {
	
	
	private static final long serialVersionUID = 1L;
	private String customerKey;
	private String jobName;
	/**
	 * This date is separate from dateIns and dateVari. Like them it is a java.sql.Date, the JDBC
	 * type for a SQL DATE, while the two time fields use java.sql.Time.
	 */
	private Date date;
	private boolean auto;
	private boolean valid;
	private String processorId;
	private String userName;
	private Date dateIns;
	private Time timeIns;
	private String userNameVari;
	private Date dateVari;
	private Time timeVari;
	
	public HistBooking(){}

	/**
	 * The two booleans come right after the date, and the two groups of user, date and time follow
	 * in Ins-then-Vari order. Several neighbouring arguments share a type, so the compiler cannot
	 * catch two of them being swapped.
	 */
	public HistBooking(String customerKey, String jobName, Date date,
			boolean auto, boolean valid, String processorId, String userName,
			Date dateIns, Time timeIns, String userNameVari, Date dateVari,
			Time timeVari) {
		super();
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.date = date;
		this.auto = auto;
		this.valid = valid;
		this.processorId = processorId;
		this.userName = userName;
		this.dateIns = dateIns;
		this.timeIns = timeIns;
		this.userNameVari = userNameVari;
		this.dateVari = dateVari;
		this.timeVari = timeVari;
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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getProcessorId() {
		return processorId;
	}

	public void setProcessorId(String processorId) {
		this.processorId = processorId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getDateIns() {
		return dateIns;
	}

	public void setDateIns(Date dateIns) {
		this.dateIns = dateIns;
	}

	public Time getTimeIns() {
		return timeIns;
	}

	public void setTimeIns(Time timeIns) {
		this.timeIns = timeIns;
	}

	public String getUserNameVari() {
		return userNameVari;
	}

	public void setUserNameVari(String userNameVari) {
		this.userNameVari = userNameVari;
	}

	public Date getDateVari() {
		return dateVari;
	}

	public void setDateVari(Date dateVari) {
		this.dateVari = dateVari;
	}

	public Time getTimeVari() {
		return timeVari;
	}

	public void setTimeVari(Time timeVari) {
		this.timeVari = timeVari;
	}

	/**
	 * Prints all twelve fields but none of the inherited attributes.
	 */
	@Override
	public String toString() {
		return "CustomerJobBooking [auto=" + auto + ", customerKey="
				+ customerKey + ", date=" + date + ", jobName=" + jobName
				+ ", processorId=" + processorId + ", userName=" + userName
				+ ", valid=" + valid + ", dateIns=" + dateIns + ", timeIns="
				+ timeIns + ", userNameVari=" + userNameVari + ", dateVari="
				+ dateVari + ", timeVari=" + timeVari + "]";
	}
}
