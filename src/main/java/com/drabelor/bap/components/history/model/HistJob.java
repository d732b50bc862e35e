/*
 * Identifies one run of a customer's job by customer key, job name and process job id, with a
 * short description. Extra values go in the inherited attribute map.
 */
package com.drabelor.bap.components.history.model;

import com.drabelor.commons.data.AttributesModel;

public class HistJob extends AttributesModel {

	private static final long serialVersionUID = 1L;
	private String customerkey ;
	private String jobName ;
	private String processJobId;
	private String jobDescriprionShort;
	
	public HistJob(){}
		

	public HistJob(String customerkey, String jobName, String processJobId,
			String jobDescriprionShort) {
		super();
		this.customerkey = customerkey;
		this.jobName = jobName;
		this.processJobId = processJobId;
		this.jobDescriprionShort = jobDescriprionShort;
	}





	public String getCustomerkey() {
		return customerkey;
	}

	public void setCustomerkey(String customerKey) {
		this.customerkey = customerKey;
	}

	/**
	 * The job name accessors use a lower-case j, so callers must write getjobName and setjobName;
	 * this class has no getJobName or setJobName.
	 */
	public String getjobName() {
		return jobName;
	}

	public void setjobName(String jobName) {
		this.jobName = jobName;
	}

	public String getProcessJobId() {
		return processJobId;
	}

	public void setProcessJobId(String processJobId) {
		this.processJobId = processJobId;
	}

	public String getJobDescriprionShort() {
		return jobDescriprionShort;
	}

	public void setJobDescriprionShort(String jobDescriprionShort) {
		this.jobDescriprionShort = jobDescriprionShort;
	}
	
	
	/**
	 * Leaves out the inherited attributes, so only the four declared fields appear in the text.
	 */
	@Override
	public String toString() {
		return "HistJob [customerkey=" + customerkey + 
				", jobDescriprionShort="+ jobDescriprionShort +
				", jobName=" + jobName + 
				", processJobId=" + processJobId +
				"]";
	}
}
