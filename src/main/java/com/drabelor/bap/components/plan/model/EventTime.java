/*
 * Represents a job event fixed at a date and a time of day, and derives a cron expression and
 * clock checks from them. getEventCalendar merges the day part of date with the hour, minute and
 * second of time. isExpired, getRemaining and isDueToExpire compare that instant with
 * getCurrentCalendar. Both date and time must be set first, because Calendar.setTime throws
 * NullPointerException on null. The timestamp field is only stored and printed.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;

public class EventTime extends AttributesModel {

	private String customerKey;

	private String jobName;

	private String jobId;

	private String copenome;

	private Date date;

	private Time time;

	private Timestamp timestamp;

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

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getCopenome() {
		return copenome;
	}

	public void setCopenome(String copenome) {
		this.copenome = copenome;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public EventTime() {
	}

	public EventTime(String customerKey, String jobName, String jobId, String copenome, Date date, Time time, Timestamp timestamp) {
		super();
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.jobId = jobId;
		this.copenome = copenome;
		this.date = date;
		this.time = time;
		this.timestamp = timestamp;
	}

	// builds a "minute hour day month *" cron expression for the event
	public String getCrontab() {
		// Fields are not zero-padded and seconds are dropped: time 07:05:30 with day of month 9
		// and Calendar.MONTH 0 gives "5 7 9 1 *". MONTH is zero-based, hence the +1.
		Calendar date = Calendar.getInstance(Locale.ITALY);
		date.setTime(getDate());
		Calendar time = Calendar.getInstance(Locale.ITALY);
		time.setTime(getTime());
		StringBuilder crontab = new StringBuilder();
		crontab.append(time.get(Calendar.MINUTE)).append(" ");
		crontab.append(time.get(Calendar.HOUR_OF_DAY)).append(" ");
		crontab.append(date.get(Calendar.DAY_OF_MONTH)).append(" ");
		crontab.append(date.get(Calendar.MONTH) + 1).append(" ");
		crontab.append("*");
		return crontab.toString();
	}

	public boolean isExpired() {
		final Calendar eventCalendar = getEventCalendar();
		final Calendar currentCalendar = getCurrentCalendar();
		// The comparison is strictly after, so at the exact event millisecond the event is not yet
		// expired.
		if (currentCalendar.after(eventCalendar)) {
			return true;
		}
		return false;
	}

	// milliseconds until the event; negative once passed
	public long getRemaining() {
		return getEventCalendar().getTimeInMillis() - getCurrentCalendar().getTimeInMillis();
	}

	public boolean isDueToExpire() {
		return isDueToExpire(120L);
	}

	public boolean isDueToExpire(long seconds) {
		// Integer division truncates: 119999 ms remaining gives 119, which is below 120 and
		// returns true, while 120999 ms gives 120 and returns false. A just-passed event, say -500
		// ms, gives 0, which is below any positive limit.
		if ((getRemaining() / 1000L) < seconds) {
			return true;
		}
		return false;
	}

	// combines the event date with the time of day of the event time
	protected Calendar getEventCalendar() {
		Calendar eventCalendar = Calendar.getInstance(Locale.ITALY);
		// Only the day part of date is kept; hour, minute and second come from time and
		// milliseconds are zeroed. So a current time 0.7 s into the event second already counts as
		// after the event.
		eventCalendar.setTime(getDate());
		Calendar time = Calendar.getInstance(Locale.ITALY);
		time.setTime(getTime());
		eventCalendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		eventCalendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		eventCalendar.set(Calendar.SECOND, time.get(Calendar.SECOND));
		eventCalendar.set(Calendar.MILLISECOND, 0);
		return eventCalendar;
	}

	protected Calendar getCurrentCalendar() {
		// Uses the default time zone; overriding this in a subclass changes the current time used
		// by isExpired, getRemaining and isDueToExpire.
		return Calendar.getInstance(Locale.ITALY);
	}

	@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();
			builder.append("EventTime [copenome=").append(copenome)
					.append(", customerKey=").append(customerKey)
					.append(", date=").append(date)
					.append(", jobId=").append(jobId)
					.append(", jobName=").append(jobName)
					.append(", time=").append(time)
					.append(", timestamp=").append(timestamp)
					.append("]");
			return builder.toString();
		}
}
