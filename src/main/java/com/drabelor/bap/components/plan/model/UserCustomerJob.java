package com.drabelor.bap.components.plan.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Job del cliente assegnato a un operatore.
 */
public class UserCustomerJob extends AttributesModel {

	private static final long serialVersionUID = 1L;

	private String customerKey;

	private String jobName;

	private String userName;

	public UserCustomerJob(String customerKey, String jobName, String userName) {
		super();
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.userName = userName;
	}
}
