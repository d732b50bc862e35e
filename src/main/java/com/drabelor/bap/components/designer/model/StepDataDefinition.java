package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Holds one data definition of a job step: disposition strings and allocation sizes. With the
 * no-arg constructor the strings start null and both sizes start at 0.
 */
public class StepDataDefinition extends AttributesModel {

	
	private static final long serialVersionUID = 1L;

	private String jobName;
	private String stepName;
	private String programKey;
	private String dataDefinitionname;
	private String name;
	private String dispAllocation;
	private String dispNormal;
	private String dispAbnormal;
	
	private String allocationType;
	/**
	 * These are primitive ints, so an unset size reads as 0 and cannot be told apart from an
	 * explicit zero.
	 */
	private int allocationPrimary;
	private int allocationSecondary;
	
	public StepDataDefinition() {
		super();
	}
	
	/**
	 * Arguments follow the field declaration order: the eight Strings first, then allocationType
	 * and the two sizes. Several neighbouring String arguments can be swapped without a compile
	 * error, so check the order at call sites.
	 */
	public StepDataDefinition(String jobName, String stepName, String programKey, String dataDefinitionname, String name, String dispAllocation, String dispNormal, String dispAbnormal,
			String allocationType, int allocationPrimary, int allocationSecondary) {
		super();
		this.jobName = jobName;
		this.stepName = stepName;
		this.programKey = programKey;
		this.dataDefinitionname = dataDefinitionname;
		this.name = name;
		this.dispAllocation = dispAllocation;
		this.dispNormal = dispNormal;
		this.dispAbnormal = dispAbnormal;
		this.allocationType = allocationType;
		this.allocationPrimary = allocationPrimary;
		this.allocationSecondary = allocationSecondary;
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
	 * @return the stepName
	 */
	public String getStepName() {
		return stepName;
	}

	/**
	 * @param stepName the stepName to set
	 */
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	/**
	 * @return the programKey
	 */
	public String getProgramKey() {
		return programKey;
	}

	/**
	 * @param programKey the programKey to set
	 */
	public void setProgramKey(String programKey) {
		this.programKey = programKey;
	}

	/**
	 * @return the dataDefinitionname
	 */
	public String getDataDefinitionname() {
		return dataDefinitionname;
	}

	/**
	 * @param dataDefinitionname the dataDefinitionname to set
	 */
	public void setDataDefinitionname(String dataDefinitionname) {
		this.dataDefinitionname = dataDefinitionname;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param description the name to set
	 */
	public void setName(String description) {
		// The parameter is named description, but it only sets name. No description field exists.
		this.name = description;
	}

	/**
	 * @return the dispAllocation
	 */
	public String getDispAllocation() {
		return dispAllocation;
	}

	/**
	 * @param dispAllocation the dispAllocation to set
	 */
	public void setDispAllocation(String dispAllocation) {
		this.dispAllocation = dispAllocation;
	}

	/**
	 * @return the dispNormal
	 */
	public String getDispNormal() {
		return dispNormal;
	}

	/**
	 * @param dispNormal the dispNormal to set
	 */
	public void setDispNormal(String dispNormal) {
		this.dispNormal = dispNormal;
	}

	/**
	 * @return the dispAbnormal
	 */
	public String getDispAbnormal() {
		return dispAbnormal;
	}

	/**
	 * @param dispAbnormal the dispAbnormal to set
	 */
	public void setDispAbnormal(String dispAbnormal) {
		this.dispAbnormal = dispAbnormal;
	}

	/**
	 * @return the allocationType
	 */
	public String getAllocationType() {
		return allocationType;
	}

	/**
	 * @param allocationType the allocationType to set
	 */
	public void setAllocationType(String allocationType) {
		this.allocationType = allocationType;
	}

	/**
	 * @return the allocationPrimary
	 */
	public int getAllocationPrimary() {
		return allocationPrimary;
	}

	/**
	 * @param allocationPrimary the allocationPrimary to set
	 */
	public void setAllocationPrimary(int allocationPrimary) {
		this.allocationPrimary = allocationPrimary;
	}

	/**
	 * @return the allocationSecondary
	 */
	public int getAllocationSecondary() {
		return allocationSecondary;
	}

	/**
	 * @param allocationSecondary the allocationSecondary to set
	 */
	public void setAllocationSecondary(int allocationSecondary) {
		this.allocationSecondary = allocationSecondary;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Fields are printed in alphabetical order, not declaration order. The name entry is
		// written as "name =" with a space, which matters to anything matching this text.
		builder.append("StepDataDefinition [");
		builder.append("allocationPrimary=").append(allocationPrimary);
		builder.append(", allocationSecondary=").append(allocationSecondary);
		builder.append(", allocationType=").append(allocationType);
		builder.append(", dataDefinitionname=").append(dataDefinitionname);
		builder.append(", dispAbnormal=").append(dispAbnormal);
		builder.append(", dispAllocation=").append(dispAllocation);
		builder.append(", dispNormal=").append(dispNormal);
		builder.append(", jobName=").append(jobName);
		builder.append(", name =").append(name);
		builder.append(", programKey=").append(programKey);
		builder.append(", stepName=").append(stepName);
		builder.append("]");
		return builder.toString();
	}
	
}
