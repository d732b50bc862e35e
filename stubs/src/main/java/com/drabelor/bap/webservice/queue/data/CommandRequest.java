// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

public class CommandRequest implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String data, customercode;

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getCustomercode() { return customercode; }
	public void setCustomercode(String customercode) { this.customercode = customercode; }
}
