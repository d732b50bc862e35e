// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.fault;

public class Fault extends Exception {

	private static final long serialVersionUID = 1L;

	private String retmessage;

	public Fault(String retmessage, Throwable cause) {
		super(retmessage, cause);
		this.retmessage = retmessage;
	}

	public String getRetmessage() { return retmessage; }
}
