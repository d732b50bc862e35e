package com.drabelor.bap.components.core.model;

import java.io.Serializable;

/**
 * Model class for the parameter cards of an executed step
 */
public class Card implements Serializable {

	private static final long serialVersionUID = 1L;

	private String	jobStepName;
	private String	stepName;
	private String	jobId;
	private int		stepOrder;
	private String	awkschId;

	public Card(String jobStepName, String stepName, String jobId, int stepOrder, String awkschId) {
		this.jobStepName	= jobStepName	;
		this.stepName		= stepName		;
		this.jobId			= jobId			;
		this.stepOrder		= stepOrder		;
		this.awkschId		= awkschId		;
	}

	@Override
	public String toString() {
		return "Card [jobStepName=" + jobStepName + ", stepName=" + stepName + ", jobId=" + jobId
				+ ", stepOrder=" + stepOrder + ", awkschId=" + awkschId + "]";
	}
}
