package com.drabelor.bap.components.core.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Date;
import java.sql.Time;

/**
 * Model class for a job execution (process)
 */
public class Process extends AttributesModel
{
	private static final long serialVersionUID = 1L;

	private String customerKey;
	private String jobName;
	private String cpu;
	private String stream;
	private String alias;
	private String jobId;
	private String processId;
	private String stepId;
	private Date   dateStart;
	private Time   timeStart;
	private Date   dateEnd;
	private Time   timeEnd;
	private String maxRc;
	private String message;
	private String runClass;
	private String state;
	private String typeRun;
	private String user;
	private Date   dateInizio;
	private Time   timeInizio;
	private String sysoutPath;
	private String jmxURL;
	private String stepFrom;
	private String stepTo;

	public Process(String customerKey, String jobName, String cpu, String stream, String alias, String jobId,
			String processId, String stepId, Date dateStart, Time timeStart, Date dateEnd, Time timeEnd,
			String maxRc, String message, String runClass, String state, String typeRun, String user,
			Date dateInizio, Time timeInizio, String sysoutPath, String jmxURL, String stepFrom, String stepTo) {
		this.customerKey = customerKey;
		this.jobName = jobName;
		this.cpu = cpu;
		this.stream = stream;
		this.alias = alias;
		this.jobId = jobId;
		this.processId = processId;
		this.stepId = stepId;
		this.dateStart = dateStart;
		this.timeStart = timeStart;
		this.dateEnd = dateEnd;
		this.timeEnd = timeEnd;
		this.maxRc = maxRc;
		this.message = message;
		this.runClass = runClass;
		this.state = state;
		this.typeRun = typeRun;
		this.user = user;
		this.dateInizio = dateInizio;
		this.timeInizio = timeInizio;
		this.sysoutPath = sysoutPath;
		this.jmxURL = jmxURL;
		this.stepFrom = stepFrom;
		this.stepTo = stepTo;
	}

	@Override
	public String toString() {
		return "Process [customerKey=" + customerKey + ", jobName=" + jobName + ", cpu=" + cpu + ", stream=" + stream
				+ ", alias=" + alias + ", jobId=" + jobId + ", processId=" + processId + ", stepId=" + stepId
				+ ", dateStart=" + dateStart + ", timeStart=" + timeStart + ", dateEnd=" + dateEnd + ", timeEnd="
				+ timeEnd + ", maxRc=" + maxRc + ", message=" + message + ", runClass=" + runClass + ", state="
				+ state + ", typeRun=" + typeRun + ", user=" + user + ", dateInizio=" + dateInizio
				+ ", timeInizio=" + timeInizio + ", sysoutPath=" + sysoutPath + ", jmxURL=" + jmxURL
				+ ", stepFrom=" + stepFrom + ", stepTo=" + stepTo + "]";
	}
}
