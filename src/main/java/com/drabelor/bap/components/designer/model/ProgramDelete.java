/*
 * Deletion record for a program, carrying the program key, the copenome value, a JDBC timestamp
 * and the project key. It mirrors JobDelete with programKey in place of jobName and, like
 * JobDelete, does no validation and is Serializable.
 */
package com.drabelor.bap.components.designer.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class ProgramDelete implements Serializable
{
	private String programKey;
	private String copenome;
	/**
	 * The timestamp is stored by reference, not copied.
	 */
	private Timestamp timestamp;
	private String projectKey;
	public String getProgramKey()
	{
		return programKey;
	}

	public void setProgramKey(String programKey)
	{
		this.programKey = programKey;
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
	 * Copies all four arguments as given; the no-argument constructor leaves every field null.
	 */
	public ProgramDelete(String programKey, String copenome, Timestamp timestamp, String projectKey)
	{
		super();
		this.programKey = programKey;
		this.copenome = copenome;
		this.timestamp = timestamp;
		this.projectKey = projectKey;
	}

	public ProgramDelete()
	{
		super();
	}
	
	@Override
	public String toString()
	{
		return "JobDelete [programKey=" + programKey + ", copenome=" + copenome + ", projectKey=" + projectKey + ", timestamp="
				+ timestamp + "]";
	}
	

}
