/*
 * Associates a customer's folder key with a folder string, a copenome value and a timestamp. It is
 * a plain data holder over AttributesModel with direct, unchecked accessors.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Timestamp;

public class EventFolder extends AttributesModel {

	private String customerKey;

	private String key;

	private String folder;

	private String copenome;

	/**
	 * A java.sql.Timestamp, so date, time and nanoseconds are kept in one value.
	 */
	private Timestamp timestamp;

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getCopenome() {
		return copenome;
	}

	public void setCopenome(String copenome) {
		this.copenome = copenome;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public EventFolder() {
	}

	/**
	 * Four String arguments come before the timestamp; they are positional, so keep callers in
	 * this order.
	 */
	public EventFolder(String customerKey, String key, String folder, String copenome, Timestamp timestamp) {
		super();
		this.customerKey = customerKey;
		this.key = key;
		this.folder = folder;
		this.copenome = copenome;
		this.timestamp = timestamp;
	}

	@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();
			// Fields print alphabetically, beginning with copenome, rather than in declaration
			// order.
			builder.append("EventFolder [copenome=").append(copenome)
					.append(", customerKey=").append(customerKey)
					.append(", folder=").append(folder)
					.append(", key=").append(key)
					.append(", timestamp=").append(timestamp)
					.append("]");
			return builder.toString();
		}
}
