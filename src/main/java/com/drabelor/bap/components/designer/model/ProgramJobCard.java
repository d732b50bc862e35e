/*
 * Combines a program's key and type with one card's settings (cardName, the last, stream and
 * required flags and an int repetition count) plus a list of ProgramCardValue entries. STP, CMD
 * and CLS each test programType with an exact, case-sensitive match. The value list starts null
 * and is created lazily by addCardValue, so getCardValueList returns null until a value is added
 * or a list is set.
 */
package com.drabelor.bap.components.designer.model;

import java.util.ArrayList;

public class ProgramJobCard {

	private String programKey;

	private String programType;

	private String cardName;

	private boolean last;

	private boolean stream;

	private boolean required;
	
	// number of repetitions
	private int ripetition;

	private ArrayList<ProgramCardValue> cardValueList;

	public String getProgramKey()
	{
		return programKey;
	}

	public void setProgramKey(String programKey)
	{
		this.programKey = programKey;
	}

	public String getProgramType()
	{
		return programType;
	}

	public void setProgramType(String programType)
	{
		this.programType = programType;
	}
	
	/**
	 * Calling equals on the literal makes a null programType return false rather than throw; a
	 * type of "stp" also returns false.
	 */
	public boolean STP()
	{
		return "STP".equals(programType);
	}
	
	public boolean CMD()
	{
		return "CMD".equals(programType);
	}
	
	public boolean CLS()
	{
		return "CLS".equals(programType);
	}

	public String getCardName()
	{
		return cardName;
	}

	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}

	public boolean isLast()
	{
		return last;
	}

	public void setLast(boolean last)
	{
		this.last = last;
	}

	public boolean isStream()
	{
		return stream;
	}

	public void setStream(boolean stream)
	{
		this.stream = stream;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public int getRipetition()
	{
		return ripetition;
	}

	public void setRipetition(int ripetition)
	{
		this.ripetition = ripetition;
	}

	public ArrayList<ProgramCardValue> getCardValueList()
	{
		return cardValueList;
	}

	public void setCardValueList(ArrayList<ProgramCardValue> cardValueList)
	{
		this.cardValueList = cardValueList;
	}

	/**
	 * Creates the list on first use, then appends to it. If a list was stored through
	 * setCardValueList, the value goes into that same list, which the caller may still hold.
	 * Duplicates and null entries are accepted.
	 */
	public void addCardValue(ProgramCardValue cardValue){
		if(this.cardValueList == null){
			cardValueList = new ArrayList<ProgramCardValue>();
		}
		cardValueList.add(cardValue);
	}

	public ProgramJobCard()
	{
		super();
	}

	public ProgramJobCard(String programKey, String programType, String cardName, boolean last, boolean stream,
			boolean required, int ripetition)
	{
		super();
		this.programKey = programKey;
		this.programType = programType;
		this.cardName = cardName;
		this.last = last;
		this.stream = stream;
		this.required = required;
		this.ripetition = ripetition;
	}

	@Override
	public String toString()
	{
		return "ProgramJobCard [programKey=" + programKey + ", programType=" + programType + ", cardName=" + cardName
				+ ", last=" + last + ", required=" + required + ", stream=" + stream + ", ripetition=" + ripetition
				+ ", cardValueList=" + cardValueList + "]";
	}

	

}
