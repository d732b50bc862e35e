package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Data del calendario di un job del cliente: giorno, mese e anno
 * (mese -1 = pianificazione settimanale, giorno = giorno della settimana EUR).
 */
public class CustomerJobCalendar extends AttributesModel {

	private static final long serialVersionUID = 1L;

	private String customerKey;
	private String jobName;

	private int date;
	private int month;
	private int year;

	public CustomerJobCalendar() {
		super();
	}

	public CustomerJobCalendar(String customerKey, String jobName, int date, int month, int year) {
		super();
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.date = date;
		this.month = month;
		this.year = year;
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public String getJobName() {
		return jobName;
	}

	public int getDate() {
		return date;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public String getDateString() {
		return String.format("%02d.%02d.%04d", date, month, year);
	}

	@Override
	public String toString() {
		return "CustomerJobCalendar [customerKey=" + customerKey + ", jobName=" + jobName + ", date=" + getDateString() + "]";
	}

}
