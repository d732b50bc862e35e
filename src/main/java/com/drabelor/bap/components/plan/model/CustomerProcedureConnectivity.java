/*
 * Holds one named connectivity entry of a customer procedure, with its connectivity key, schema
 * and worker key. It is a plain data holder on AttributesModel, with direct accessors and no
 * validation.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

public class CustomerProcedureConnectivity extends AttributesModel {

	private String customerKey;

	private String procedureKey;

	private String name;

	private String connectivityKey;

	private String schema;

	private String workerKey;

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public String getProcedureKey() {
		return procedureKey;
	}

	public void setProcedureKey(String procedureKey) {
		this.procedureKey = procedureKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConnectivityKey() {
		return connectivityKey;
	}

	public void setConnectivityKey(String connectivityKey) {
		this.connectivityKey = connectivityKey;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getWorkerKey() {
		// Returns the raw field. Unlike CustomerProcedure, it has no fallback to the customer key,
		// so it may be null.
		return workerKey;
	}

	public void setWorkerKey(String workerKey) {
		this.workerKey = workerKey;
	}

	public CustomerProcedureConnectivity() {
	}

	/**
	 * Six String arguments in field order; because all share one type, a swapped pair still
	 * compiles, so keep callers in this order.
	 */
	public CustomerProcedureConnectivity(String customerKey, String procedureKey, String name, String connectivityKey, String schema, String workerKey) {
		super();
		this.customerKey = customerKey;
		this.procedureKey = procedureKey;
		this.name = name;
		this.connectivityKey = connectivityKey;
		this.schema = schema;
		this.workerKey = workerKey;
	}

	@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();
			// Fields print in alphabetical order, starting with connectivityKey, not in
			// declaration order.
			builder.append("CustomerProcedureConnectivity [connectivityKey=").append(connectivityKey)
					.append(", customerKey=").append(customerKey)
					.append(", name=").append(name)
					.append(", procedureKey=").append(procedureKey)
					.append(", schema=").append(schema)
					.append(", workerKey=").append(workerKey)
					.append("]");
			return builder.toString();
		}
}
