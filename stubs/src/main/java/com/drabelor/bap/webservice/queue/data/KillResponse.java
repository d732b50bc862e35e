// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

public class KillResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String code, batchman;
	private String[] message;

	public KillResponse(String code, String[] message, String batchman) {
		this.code = code;
		this.message = message;
		this.batchman = batchman;
	}

	public String getCode() { return code; }
	public String[] getMessage() { return message; }
	public String getBatchman() { return batchman; }
}
