/*
 * Holds one step of a customer's process job: customer key, job name, process job id, step name,
 * program key and program description, plus extra values in the inherited attribute map.
 * HistStepDAOImpl fills all six fields on select. On list it leaves the job name and program
 * description null and stores dates, times, return code, order and states as attributes.
 */
package com.drabelor.bap.components.history.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Step dell'attività.
 */ 
public class HistStep extends AttributesModel
{
	/** Codice seriale. */
	private static final long serialVersionUID = 1L;
	private String customerkey;
	private String jobName;
	private String processJobId;
	private String stepName;
	private String programKey;
	private String programDescriprion;

	public HistStep(){}
	
	/**
	 * The argument order matches the positional parameters that HistStepDAOImpl binds for insert
	 * and update.
	 */
	public HistStep(String customerkey, String jobName, String processJobId,
			String stepName, String programKey, String programDescriprion) {
		super();
		this.customerkey = customerkey;
		this.jobName = jobName;
		this.processJobId = processJobId;
		this.stepName = stepName;
		this.programKey = programKey;
		this.programDescriprion = programDescriprion;
	}

	public String getCustomerkey() {
		return customerkey;
	}

	/**
	 * The parameter is named customerKey, but it writes the field customerkey that getCustomerkey
	 * returns.
	 */
	public void setCustomerkey(String customerKey) {
		this.customerkey = customerKey;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String job) {
		this.jobName = job;
	}

	public String getProcessJobId() {
		return processJobId;
	}

	public void setProcessJobId(String processJobId) {
		this.processJobId = processJobId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getProgramKey() {
		return programKey;
	}

	public void setProgramKey(String programKey) {
		this.programKey = programKey;
	}

	public String getProgramDescriprion() {
		return programDescriprion;
	}

	public void setProgramDescriprion(String programDescriprion) {
		this.programDescriprion = programDescriprion;
	}

	/**
	 * Leaves out the attribute map, so values that list stores as attributes, such as dates and
	 * return codes, do not appear in this text.
	 */
	@Override
	public String toString() {
		return "HistStep [customerkey=" + customerkey + 
				", jobName=" + jobName + 
				", processJobId=" + processJobId +
				", programDescriprion=" + programDescriprion +
				", programKey=" + programKey +	
				", stepName=" + stepName + "]";
	}
	
	
}
