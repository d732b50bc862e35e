package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Timestamp;

/**
 * Job in coda di un utente, con l'operatore che lo ha accodato.
 */
public class QueueJob extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String customerKey;
	private String jobName;
	private String copenome;
	private String type;
	private Timestamp timestamp;

	public QueueJob(String customerKey, String jobName, String copenome, String type, Timestamp timestamp) {
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.copenome = copenome;
		this.type = type;
		this.timestamp = timestamp;
	}

	/**
	 * @return utente.job
	 */
	public String getKey() {
		return customerKey + "." + jobName;
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public String getJobName() {
		return jobName;
	}

	public String getCopenome() {
		return copenome;
	}

	public String getType() {
		return type;
	}
}
