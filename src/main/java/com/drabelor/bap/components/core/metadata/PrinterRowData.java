/*
 * Serializable value for one printer row: a control string, the row's data text and its row
 * number, all mutable through setters and printed by toString.
 */
package com.drabelor.bap.components.core.metadata;

import java.io.Serializable;

public class PrinterRowData implements Serializable {

  /**
   * Fixed serial version, so serialized rows stay readable while the field set is unchanged.
   */
  private static final long serialVersionUID = 1L;
  private String ctrl;
  private String data;
  private int row;

  public String getCtrl() {
      return ctrl;
  }

  public void setCtrl(String ctrl) {
      this.ctrl = ctrl;
  }

  public String getData() {
      return data;
  }

  public void setData(String data) {
      this.data = data;
  }

  public int getRow() {
      return row;
  }

  public void setRow(int row) {
      this.row = row;
  }

  public PrinterRowData(String ctrl, String data, int row) {
    super();
    this.ctrl = ctrl;
    this.data = data;
    this.row = row;
  }

@Override
public String toString() {
	return "PrinterRowData [ctrl=" + ctrl + ", data=" + data + ", row=" + row
			+ "]";
}
  
  
  
}
