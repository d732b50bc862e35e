/*
 * Links a customer's folder key and a glob string to a job name; it only stores these values on
 * top of AttributesModel.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * When XStream processes this class's annotations, instances map to an XML element named
 * eventfile.
 */
@XStreamAlias("eventfile")
public class EventFile extends AttributesModel {

	private String customerKey;
	private String folderKey;
	/**
	 * Stored only as a plain string; no pattern matching happens in this class.
	 */
	private String glob;
	private String jobName;

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public String getFolderKey() {
		return folderKey;
	}

	public void setFolderKey(String folderKey) {
		this.folderKey = folderKey;
	}

	public String getGlob() {
		return glob;
	}

	public void setGlob(String glob) {
		this.glob = glob;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public EventFile() {
	}

	/**
	 * Arguments follow field order; all are Strings, so a swapped pair still compiles.
	 */
	public EventFile(String customerKey, String folderKey, String glob, String jobName) {
		super();
		this.customerKey = customerKey;
		this.folderKey = folderKey;
		this.glob = glob;
		this.jobName = jobName;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("EventFile [customerKey=").append(customerKey).append(", folderKey=").append(folderKey).append(", glob=").append(glob).append(", jobName=")
				.append(jobName).append("]");
		return builder.toString();
	}
}
