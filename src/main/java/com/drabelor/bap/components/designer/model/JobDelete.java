/*
 * Holds four values describing a deleted job: the job name, the copenome value, a JDBC timestamp
 * and the project key. Getters and setters store and return each field unchanged with no checks,
 * so any field may be null. The class implements Serializable so instances can be written with
 * Java serialization.
 */
package com.drabelor.bap.components.designer.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class JobDelete implements Serializable
{

	private String jobName;
	private String copenome;
	private Timestamp timestamp;
	private String projectKey;
	
	
	public String getJobName()
	{
		return jobName;
	}
	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}
	public String getCopenome()
	{
		return copenome;
	}
	public void setCopenome(String copenome)
	{
		this.copenome = copenome;
	}
	public Timestamp getTimestamp()
	{
		return timestamp;
	}
	public void setTimestamp(Timestamp timestamp)
	{
		this.timestamp = timestamp;
	}
	public String getProjectKey()
	{
		return projectKey;
	}
	public void setProjectKey(String projectKey)
	{
		this.projectKey = projectKey;
	}
	/**
	 * Copies all four arguments as given; the no-argument constructor below leaves every field
	 * null instead.
	 */
	public JobDelete(String jobName, String copenome, Timestamp timestamp, String projectKey)
	{
		super();
		this.jobName = jobName;
		this.copenome = copenome;
		this.timestamp = timestamp;
		this.projectKey = projectKey;
	}
	public JobDelete()
	{
		super();
	}
	
	/**
	 * Prints projectKey before timestamp, which is not the order the fields are declared in.
	 */
	@Override
	public String toString()
	{
		return "JobDelete [jobName=" + jobName + ", copenome=" + copenome + ", projectKey=" + projectKey
				+ ", timestamp=" + timestamp + "]";
	}
	

}
