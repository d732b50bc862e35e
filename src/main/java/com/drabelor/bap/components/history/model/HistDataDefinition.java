/*
 * Holds a named program data definition attached to one step of a process job. It is identified by
 * customer key, job name, process job id and step name, and also carries a printer flag and a
 * printer type string. The type checks only compare that string against fixed spellings, so a null
 * or unrecognised type makes every check return false.
 */
package com.drabelor.bap.components.history.model;

import com.drabelor.commons.data.AttributesModel;

public class HistDataDefinition extends AttributesModel {
	/** Codice seriale. */
	private static final long serialVersionUID = 1L;
	private String customerkey;
	private String jobName;
	private String processJobId;
	private String stepName;
	private String programDataDefinitionName;
	private String programDataDefinitionDescriprion;
	private boolean printer;
	private String printerType;



	/**
	 * Matches only the lower-case spelling "pdf". isPdf below also accepts "PDF", and neither
	 * method accepts mixed case such as "Pdf".
	 */
	public boolean isPDF(){
		return "pdf".equals(printerType);
	}
	
	/**
	 * Same rule for "csv": lower case only, whereas isCsv also accepts "CSV".
	 */
	public boolean isCSV(){
		return "csv".equals(printerType);
	}
	
	public HistDataDefinition() {
		super();
	}

	
	/**
	 * printer is passed as a Boolean but stored as a primitive boolean, so passing null throws a
	 * NullPointerException during unboxing.
	 */
	public HistDataDefinition(String customerkey, String jobName,
			String processJobId, String stepName,
			String programDataDefinitionName,
			String programDataDefinitionDescriprion, Boolean printer,
			String printerType) {
		super();
		this.customerkey = customerkey;
		this.jobName = jobName;
		this.processJobId = processJobId;
		this.stepName = stepName;
		this.programDataDefinitionName = programDataDefinitionName;
		this.programDataDefinitionDescriprion = programDataDefinitionDescriprion;
		this.printer = printer;
		this.printerType = printerType;
	}


	public String getCustomerkey() {
		return customerkey;
	}

	public void setCustomerkey(String customerKey) {
		this.customerkey = customerKey;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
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

	public String getProgramDataDefinitionName() {
		return programDataDefinitionName;
	}

	public void setProgramDataDefinitionName(String programDataDefinitionName) {
		this.programDataDefinitionName = programDataDefinitionName;
	}

	public String getProgramDataDefinitionDescriprion() {
		return programDataDefinitionDescriprion;
	}

	public void setProgramDataDefinitionDescriprion(
			String programDataDefinitionDescriprion) {
		this.programDataDefinitionDescriprion = programDataDefinitionDescriprion;
	}

	public boolean isPrinter() {
		return printer;
	}

	public void setPrinter(boolean printer) {
		this.printer = printer;
	}

	/**
	 * True only for exactly "pdf" or "PDF". Because the literal is compared against the field, a
	 * null printerType returns false rather than throwing.
	 */
	public boolean isPdf(){
		return "pdf".equals(this.printerType) || "PDF".equals(this.printerType);
	}
	
	public boolean isCsv(){
		return "csv".equals(this.printerType) || "CSV".equals(this.printerType);
	}
	
	public String getPrinterType() {
		return printerType;
	}

	public void setPrinterType(String printerType) {
		this.printerType = printerType;
	}

	
	
	/**
	 * Prints the fields in declaration order, without the inherited attributes.
	 */
	@Override
	public String toString() {
		return "HistDataDefinition [customerkey=" + customerkey + 
				", jobName="+ jobName +	
				", processJobId=" + processJobId +
				", stepName="	+ stepName + 
				", programDataDefinitionName=" + programDataDefinitionName + 
				", programDataDefinitionDescriprion=" +	programDataDefinitionDescriprion +
				", printer=" + printer +
				", printerType=" + printerType + "]";
	}
}
