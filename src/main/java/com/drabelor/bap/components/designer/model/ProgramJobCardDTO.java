/*
 * Flat carrier that puts job-card, step and program-card values side by side in one object. It
 * holds job and step names, the program card name, the job card's name, mask, flags, repetition
 * count, type, value and default key, the program key, value order and filler, and the program
 * card's repetition, last flag, padding and mask. It has no logic: every field is set by the
 * eighteen-argument constructor or a setter and returned unchanged. Primitive ints and booleans
 * default to 0 and false, so after the no-argument constructor they cannot be told apart from real
 * zero or false values.
 */
package com.drabelor.bap.components.designer.model;

/**
 * Unlike the other models, this class declares no toString, so logging an instance prints only the
 * class name and identity hash.
 */
public class ProgramJobCardDTO {

	private String jobName;
	private String stepName;
	private String programCardName;
	private String jobCardName;
	private String jobCardMask;
	private boolean jobCardObbl;
	private boolean jobCardStream;
	private int jobCardRipe;
	private String jobCardType;

	/**
	 * jobCardValue and jobCardDefaultKey are independent Strings; nothing here falls back from one
	 * to the other when either is null.
	 */
	private String jobCardValue;
	private String jobCardDefaultKey;

	private String programKey;

	/**
	 * jobCardValueOrdi is a primitive int while ProgramCardValue.order is an Integer, so copying a
	 * null order into it throws NullPointerException on unboxing.
	 */
	private int jobCardValueOrdi;
	private String jobCardValueFiller;

	/**
	 * programCardRipe is an int, whereas ProgramCard keeps its ripetition as a String, so filling
	 * this field from that one needs a parse, which fails on non-numeric text.
	 */
	private int programCardRipe;
	private boolean programCardLast;
	private String programCardValuePadding;
	private String programCardValueMask;

	public ProgramJobCardDTO()
	{
		super();
	}

	/**
	 * Takes all eighteen fields in declaration order. Many neighbouring parameters share the
	 * String, int or boolean type, so a swapped pair compiles without error and must be checked by
	 * position.
	 */
	public ProgramJobCardDTO(String jobName, String stepName, String programCardName, String jobCardName,
			String jobCardMask, boolean jobCardObbl, boolean jobCardStream, int jobCardRipe, String jobCardType,
			String jobCardValue, String jobCardDefaultKey, String programKey, int jobCardValueOrdi,
			String jobCardValueFiller, int programCardRipe, boolean programCardLast, String programCardValuePadding,
			String programCardValueMask)
	{
		super();
		this.jobName = jobName;
		this.stepName = stepName;
		this.programCardName = programCardName;
		this.jobCardName = jobCardName;
		this.jobCardMask = jobCardMask;
		this.jobCardObbl = jobCardObbl;
		this.jobCardStream = jobCardStream;
		this.jobCardRipe = jobCardRipe;
		this.jobCardType = jobCardType;
		this.jobCardValue = jobCardValue;
		this.jobCardDefaultKey = jobCardDefaultKey;
		this.programKey = programKey;
		this.jobCardValueOrdi = jobCardValueOrdi;
		this.jobCardValueFiller = jobCardValueFiller;
		this.programCardRipe = programCardRipe;
		this.programCardLast = programCardLast;
		this.programCardValuePadding = programCardValuePadding;
		this.programCardValueMask = programCardValueMask;
	}

	public String getJobName()
	{
		return jobName;
	}

	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}

	public String getStepName()
	{
		return stepName;
	}

	public void setStepName(String stepName)
	{
		this.stepName = stepName;
	}

	public String getProgramCardName()
	{
		return programCardName;
	}

	public void setProgramCardName(String programCardName)
	{
		this.programCardName = programCardName;
	}

	public String getJobCardName()
	{
		return jobCardName;
	}

	public void setJobCardName(String jobCardName)
	{
		this.jobCardName = jobCardName;
	}

	public String getJobCardMask()
	{
		return jobCardMask;
	}

	public void setJobCardMask(String jobCardMask)
	{
		this.jobCardMask = jobCardMask;
	}

	public boolean isJobCardObbl()
	{
		return jobCardObbl;
	}

	public void setJobCardObbl(boolean jobCardObbl)
	{
		this.jobCardObbl = jobCardObbl;
	}

	public boolean isJobCardStream()
	{
		return jobCardStream;
	}

	public void setJobCardStream(boolean jobCardStream)
	{
		this.jobCardStream = jobCardStream;
	}

	public int getJobCardRipe()
	{
		return jobCardRipe;
	}

	public void setJobCardRipe(int jobCardRipe)
	{
		this.jobCardRipe = jobCardRipe;
	}

	public String getJobCardType()
	{
		return jobCardType;
	}

	public void setJobjobCardType(String jobCardType)
	{
		this.jobCardType = jobCardType;
	}

	public String getJobCardValue()
	{
		return jobCardValue;
	}

	public void setJobCardValue(String jobCardValue)
	{
		this.jobCardValue = jobCardValue;
	}

	public String getJobCardDefaultKey()
	{
		return jobCardDefaultKey;
	}

	public void setJobCardDefaultKey(String jobCardDefaultKey)
	{
		this.jobCardDefaultKey = jobCardDefaultKey;
	}

	public String getProgramKey()
	{
		return programKey;
	}

	public void setProgramKey(String programKey)
	{
		this.programKey = programKey;
	}

	public int getJobCardValueOrdi()
	{
		return jobCardValueOrdi;
	}

	public void setJobCardValueOrdi(int jobCardValueOrdi)
	{
		this.jobCardValueOrdi = jobCardValueOrdi;
	}

	public String getJobCardValueFiller()
	{
		return jobCardValueFiller;
	}

	public void setJobCardValueFiller(String jobCardValueFiller)
	{
		this.jobCardValueFiller = jobCardValueFiller;
	}

	public int getProgramCardRipe()
	{
		return programCardRipe;
	}

	public void setProgramCardRipe(int programCardRipe)
	{
		this.programCardRipe = programCardRipe;
	}

	public boolean isProgramCardLast()
	{
		return programCardLast;
	}

	public void setProgramCardLast(boolean programCardLast)
	{
		this.programCardLast = programCardLast;
	}

	public String getProgramCardValuePadding()
	{
		return programCardValuePadding;
	}

	public void setProgramCardValuePadding(String programCardValuePadding)
	{
		this.programCardValuePadding = programCardValuePadding;
	}

	public String getProgramCardValueMask()
	{
		return programCardValueMask;
	}

	public void setProgramCardValueMask(String programCardValueMask)
	{
		this.programCardValueMask = programCardValueMask;
	}
}
