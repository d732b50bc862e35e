/*
 * Carries the settings of one named job for a customer: boolean switches, a period key, a time
 * limit, a waiting count and a job stream name. It is a plain data holder on top of
 * AttributesModel. Every accessor reads or writes its field directly and nothing is validated, so
 * nulls and any int value are accepted.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Time;

public class CustomerJob extends AttributesModel {

	private static final long serialVersionUID = 1L;

	private String customerKey;

	private String jobName;

	private boolean immediate;

	private boolean holiday;

	private String periodKey;

	private boolean active;

	/**
	 * Only a time of day, as java.sql.Time; no date is stored with it.
	 */
	private Time jobTimeLim;

	/**
	 * Plain int, 0 when built with the no-argument constructor; no range is enforced.
	 */
	private int waiting;

	private boolean printer;

	private String jobStream;

	private boolean hidden;

	/**
	 * Leaves every boolean false, waiting at 0 and every reference null until the setters run.
	 */
	public CustomerJob() {
	}

	/**
	 * Arguments are positional and six of them are booleans, so swapped flags still compile; keep
	 * each call in step with this parameter list.
	 */
	public CustomerJob(String customerKey, String jobName, boolean immediate, boolean holiday, String periodKey, boolean active, Time jobTimeLim, int waiting,
			boolean printer, String jobStream, boolean hidden) {
		super();
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.immediate = immediate;
		this.holiday = holiday;
		this.periodKey = periodKey;
		this.active = active;
		this.jobTimeLim = jobTimeLim;
		this.waiting = waiting;
		this.printer = printer;
		this.jobStream = jobStream;
		this.hidden = hidden;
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

	public boolean isImmediate() {
		return immediate;
	}

	public void setImmediate(boolean immediate) {
		this.immediate = immediate;
	}

	public boolean isHoliday() {
		return holiday;
	}

	public void setHoliday(boolean holiday) {
		this.holiday = holiday;
	}

	public String getPeriodKey() {
		return periodKey;
	}

	public void setPeriodKey(String periodKey) {
		this.periodKey = periodKey;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Time getJobTimeLim() {
		return jobTimeLim;
	}

	public void setJobTimeLim(Time jobTimeLim) {
		this.jobTimeLim = jobTimeLim;
	}

	public int getWaiting() {
		return waiting;
	}

	public void setWaiting(int waiting) {
		this.waiting = waiting;
	}

	public boolean isPrinter() {
		return printer;
	}

	public void setPrinter(boolean printer) {
		this.printer = printer;
	}

	public String getJobStream() {
		return jobStream;
	}

	public void setJobStream(String jobStream) {
		this.jobStream = jobStream;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Lists every field in declaration order; null references print as null.
		builder.append("CustomerJob [customerKey=").append(customerKey).append(", jobName=").append(jobName).append(", immediate=").append(immediate)
				.append(", holiday=").append(holiday).append(", periodKey=").append(periodKey).append(", active=").append(active).append(", jobTimeLim=")
				.append(jobTimeLim).append(", waiting=").append(waiting).append(", printer=").append(printer).append(", jobStream=").append(jobStream)
				.append(", hidden=").append(hidden).append("]");
		return builder.toString();
	}
}
