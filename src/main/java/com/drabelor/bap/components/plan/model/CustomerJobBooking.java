/*
 * Records one booking of a named job for a customer on a given date. It holds auto and valid
 * flags, a processor id, a user name, and an insertion date and time kept in two separate fields.
 * It is a plain data holder over AttributesModel, with direct accessors and no validation.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Date;
import java.sql.Time;

public class CustomerJobBooking extends AttributesModel {

	private static final long serialVersionUID = 1L;

	private String customerKey;

	private String jobName;

	/**
	 * The booked day as java.sql.Date, separate from the dateIns and timeIns pair below.
	 */
	private Date date;

	private boolean auto;

	private boolean valid;

	private String processorId;

	private String userName;

	private Date dateIns;

	private Time timeIns;

	public CustomerJobBooking() {
	}

	/**
	 * Arguments are positional: the three Date and Time values and the two booleans can be swapped
	 * without a compile error, so match this order exactly.
	 */
	public CustomerJobBooking(String customerKey, String jobName, Date date, boolean auto, boolean valid, String processorId, String userName, Date dateIns,
			Time timeIns) {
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

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Field order here differs from declaration order and starts with auto, so anything that
		// reads this text must not assume declaration order.
		builder.append("CustomerJobBooking [auto=").append(auto).append(", customerKey=").append(customerKey).append(", date=").append(date)
				.append(", jobName=").append(jobName).append(", processorId=").append(processorId).append(", userName=").append(userName).append(", valid=")
				.append(valid).append(", dateIns=").append(dateIns).append(", timeIns=").append(timeIns).append("]");
		return builder.toString();
	}

}
