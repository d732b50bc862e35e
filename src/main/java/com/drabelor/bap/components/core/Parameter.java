/*
 * Holds one string value right-padded with a fill character to a fixed width, 80 and a space by
 * default. setParameter rejects null or over-long values and stores only the padded form, and
 * setPadding refuses a width shorter than the stored value.
 */
package com.drabelor.bap.components.core;

import com.drabelor.commons.string.Pad;

/**
 * Parameter model for core running. Define a simple string class with padding.
 */
public class Parameter {

  private int padding = 80;
  private char sequence = ' ';
  private String parameter;

  public int getPadding() {
    return padding;
  }

  /**
   * The stored value is already padded, so this compares the new width with the padded length.
   * Changing the width does not re-pad the stored value.
   */
  public void setPadding(int padding) throws BapException {
    if (this.parameter != null && this.parameter.length() > padding)
      throw new BapException(Messages.PADDING_SHORT.format(padding, "Parameter", this.parameter.length()));
    this.padding = padding;
  }

  public char getSequence() {
    return sequence;
  }

  public void setSequence(char sequence) {
    this.sequence = sequence;
  }

  public String getParameter() {
    return parameter;
  }

  public void setParameter(String parameter) throws BapException {
    if (parameter == null)
      throw new BapException(Messages.BAD_REQUEST.format("SET PARAMETER TO NULL"));
    // The length is checked before padding: with width 80, an 85-character value throws. A later
    // setSequence does not re-pad the stored value.
    if (parameter.length() > this.padding)
      throw new BapException(Messages.PADDING_EXCEEDED.format("Parameter", parameter.length(), this.padding));
    this.parameter = Pad.right(parameter, getPadding(), sequence);
  }

  public Parameter(String parameter) throws BapException {
    setParameter(parameter);
  }

  public Parameter() {
  }

}
