/*
 * Data holder for a customer's settings built on AttributesModel, with one getter and setter per
 * field and no derived logic. The full constructor takes its seventeen values in an order that
 * differs from the field declarations, and toString prints every field.
 */
package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Date;
import java.sql.Time;

public class Customer extends AttributesModel {
	/**
	 * Fixed serialization id, so recompiling the class does not change the id that serialized
	 * instances are checked against.
	 */
	private static final long serialVersionUID = 1L;
	
	private String key;
	private String description;
	private String email;
	private String sysoutLocal;
	private String sysoutShare;
	private String folderbat;
	private String formula;
	private String schedulerKey;
	private String wsqueue;
	private String wsprint;
	/**
	 * The time fields use java.sql.Time and java.sql.Date, matching JDBC time and date column
	 * types directly.
	 */
	private Time jobTimeLim;
	private Time jobTimeLimAlt;
	private Date jobTimeLimAltVal;
	/**
	 * Booleans start as false and object fields as null until set, which is all the no-argument
	 * constructor leaves.
	 */
	private boolean jobTimeLimAltExec;
	private String wsevent;
	private boolean streamimmToStreamnag;
	private String periodKeyForImm;
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSysoutLocal() {
		return sysoutLocal;
	}

	public void setSysoutLocal(String sysoutLocal) {
		this.sysoutLocal = sysoutLocal;
	}

	public String getSysoutShare() {
		return sysoutShare;
	}

	public void setSysoutShare(String sysoutShare) {
		this.sysoutShare = sysoutShare;
	}

	public String getFolderbat() {
		return folderbat;
	}

	public void setFolderbat(String folderbat) {
		this.folderbat = folderbat;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getSchedulerKey() {
		return schedulerKey;
	}

	public void setSchedulerKey(String schedulerKey) {
		this.schedulerKey = schedulerKey;
	}
	
	public String getWsqueue() {
		return wsqueue;
	}

	public void setWsqueue(String wsqueue) {
		this.wsqueue = wsqueue;
	}

	public String getWsprint() {
		return wsprint;
	}

	public void setWsprint(String wsprint) {
		this.wsprint = wsprint;
	}

	public Time getJobTimeLim() {
		return jobTimeLim;
	}

	public void setJobTimeLim(Time jobTimeLim) {
		this.jobTimeLim = jobTimeLim;
	}

	public Time getJobTimeLimAlt() {
		return jobTimeLimAlt;
	}

	public void setJobTimeLimAlt(Time jobTimeLimAlt) {
		this.jobTimeLimAlt = jobTimeLimAlt;
	}

	public Date getJobTimeLimAltVal() {
		return jobTimeLimAltVal;
	}

	public void setJobTimeLimAltVal(Date jobTimeLimAltVal) {
		this.jobTimeLimAltVal = jobTimeLimAltVal;
	}

	public boolean isJobTimeLimAltExec() {
		return jobTimeLimAltExec;
	}

	public void setJobTimeLimAltExec(boolean jobTimeLimAltExec) {
		this.jobTimeLimAltExec = jobTimeLimAltExec;
	}

	public String getWsevent() {
		return wsevent;
	}

	public void setWsevent(String wsevent) {
		this.wsevent = wsevent;
	}

	public boolean isStreamimmToStreamnag() {
		return streamimmToStreamnag;
	}

	public void setStreamimmToStreamnag(boolean streamimmToStreamnag) {
		this.streamimmToStreamnag = streamimmToStreamnag;
	}

	public String getPeriodKeyForImm() {
		return periodKeyForImm;
	}

	public void setPeriodKeyForImm(String periodKeyForImm) {
		this.periodKeyForImm = periodKeyForImm;
	}

	/**
	 * Arguments are positional and differ from field order: jobTimeLim comes seventh, before
	 * schedulerKey, and sysoutShare eleventh, after wsprint; swapping two adjacent String
	 * arguments still compiles and stores values in the wrong fields.
	 */
	public Customer(String key, String description, String email, String sysoutLocal,
			String folderbat, String formula, Time jobTimeLim, String schedulerKey, String wsqueue, String wsprint,
			String sysoutShare, Time jobTimeLimAlt, Date jobTimeLimAltVal, boolean jobTimeLimAltExec, String wsevent, boolean streamimmToStreamnag,
			String periodKeyForImm) {
		this.key = key;
		this.description = description;
		this.email = email;
		this.sysoutLocal = sysoutLocal;
		this.folderbat = folderbat;
		this.formula = formula;
		this.schedulerKey = schedulerKey;
		this.wsqueue = wsqueue;
		this.wsprint = wsprint;
		this.sysoutShare = sysoutShare;
		this.jobTimeLim = jobTimeLim;
		this.jobTimeLimAlt = jobTimeLimAlt;
		this.jobTimeLimAltVal = jobTimeLimAltVal;
		this.jobTimeLimAltExec = jobTimeLimAltExec;
		this.wsevent = wsevent;
		this.streamimmToStreamnag = streamimmToStreamnag;
		this.periodKeyForImm = periodKeyForImm;
	}

	/**
	 * Leaves every field at its default so callers fill the object through the setters.
	 */
	public Customer() {
		super();
	}

	@Override
	public String toString() {
		// After key, description and email, the fields from folderbat to wsqueue print in
		// alphabetical order, followed by streamimmToStreamnag and periodKeyForImm, so the output
		// order matches neither the declarations nor the constructor.
		return "Customer [key=" + key + ", description=" + description + ", email=" + email + ", folderbat="
				+ folderbat + ", formula=" + formula + ", jobTimeLim=" + jobTimeLim + ", jobTimeLimAlt=" + jobTimeLimAlt 
				+ ", jobTimeLimAltExec=" + jobTimeLimAltExec + ", jobTimeLimAltVal=" + jobTimeLimAltVal 
				+ ", schedulerKey=" + schedulerKey
				+ ", sysoutLocal=" + sysoutLocal + ", sysoutShare=" + sysoutShare + ", wsevent=" + wsevent + ", wsprint=" + wsprint + ", wsqueue="
				+ wsqueue + ", streamimmToStreamnag=" + streamimmToStreamnag + ", periodKeyForImm=" + periodKeyForImm + "]";
	}	

}
