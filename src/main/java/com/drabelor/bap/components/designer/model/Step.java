/*
 * Carries a job name plus the four per-step values noted on the fields below. Getters and setters
 * store and return them unchanged with no validation.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class Step extends AttributesModel {

	private static final long serialVersionUID = 1L;
	private String jobName;
	private String name; //step name
	private String programKey; //identifies the program to execute
	private int order; //step sequence in the job
	private String argoment; // String containing the arguments of the step
	//fine variabili istanze

	public Step(){
	}

	/**
	 * Copies the five arguments as given; the no-argument constructor leaves the strings null and
	 * order at 0.
	 */
	public Step(String jobName, String name, String programKey, int order, String argoment) {
		super();
		this.jobName = jobName;
		this.name = name;
		this.programKey = programKey;
		this.order = order;
		this.argoment = argoment;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProgramKey() {
		return programKey;
	}

	public void setProgramKey(String programKey) {
		this.programKey = programKey;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Any int is accepted, including negatives and values repeated across steps of the same job,
	 * so callers that sort steps by order must resolve ties themselves.
	 */
	public void setOrder(int order) {
		this.order = order;
	}
	public String getArgoment() {
		return argoment;
	}

	public void setArgoment(String argoment) {
		this.argoment = argoment;
	}

	@Override
	public String toString() {
		return "Step [argoment=" + argoment + ", jobName=" + jobName + ", programKey=" + programKey + ", name=" + name
				+ ", order=" + order + "]";
	}

}
