/*
 * Holds a single string value for a pair of keys, a customer key and a default value key, next to
 * whatever attributes AttributesModel carries; it only stores data and performs no checks.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

public class CustomerDefaultValue extends AttributesModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The three data fields are public, so callers can bypass the accessors, which add no logic of
	 * their own.
	 */
	public String customerKey;

	public String defaultValueKey;

	public String value;

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public String getDefaultValueKey() {
		return defaultValueKey;
	}

	public void setDefaultValueKey(String defaultValueKey) {
		this.defaultValueKey = defaultValueKey;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public CustomerDefaultValue() {
	}

	public CustomerDefaultValue(String customerKey, String defaultValueKey, String value) {
		this.customerKey = customerKey;
		this.defaultValueKey = defaultValueKey;
		this.value = value;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// The text starts with the label UserDefaultValue, so log searches must use that prefix.
		builder.append("UserDefaultValue [customerKey=").append(customerKey).append(", defaultValueKey=").append(defaultValueKey)
				.append(", value=").append(value).append("]");
		return builder.toString();
	}
}
