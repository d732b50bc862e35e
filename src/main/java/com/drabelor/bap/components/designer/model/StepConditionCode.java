package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Plain holder for one condition code of a job step. The no-arg constructor leaves every field
 * null.
 */
public class StepConditionCode extends AttributesModel {

	private static final long serialVersionUID = 1L;
	
	private String jobName;
	private String stepJobName;
	private String code;
	private String oper;
	private String stepReference;
	
	public StepConditionCode() {
		super();
	}

	/**
	 * Arguments follow the field declaration order. All five are Strings, so swapped arguments
	 * still compile.
	 */
	public StepConditionCode(String jobName, String stepJobName, String code, String oper, String stepReference) {
		super();
		this.jobName = jobName;
		this.stepJobName = stepJobName;
		this.code = code;
		this.oper = oper;
		this.stepReference = stepReference;
	}

	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * @return the stepJobName
	 */
	public String getStepJobName() {
		return stepJobName;
	}

	/**
	 * @param stepJobName the stepJobName to set
	 */
	public void setStepJobName(String stepJobName) {
		this.stepJobName = stepJobName;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the oper
	 */
	public String getOper() {
		return oper;
	}

	/**
	 * @param oper the oper to set
	 */
	public void setOper(String oper) {
		this.oper = oper;
	}

	/**
	 * @return the stepReference
	 */
	public String getStepReference() {
		return stepReference;
	}

	/**
	 * @param stepReference the stepReference to set
	 */
	public void setStepReference(String stepReference) {
		this.stepReference = stepReference;
	}

	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The label printed is "ConditionCode", not the class name. Fields are written in
		// alphabetical order, not declaration order.
		builder.append("ConditionCode [");
		builder.append("code=").append(code);
		builder.append(", jobName=").append(jobName);
		builder.append(", oper=").append(oper);
		builder.append(", stepJobName=").append(stepJobName);
		builder.append(", stepReference=").append(stepReference);
		builder.append("]");
		return builder.toString();
	}

		
}
