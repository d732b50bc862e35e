// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

public class CJPendResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String code, message;
	private String[] cjpend;

	public CJPendResponse(String code, String message, String[] cjpend) {
		this.code = code;
		this.message = message;
		this.cjpend = cjpend;
	}

	public String getCode() { return code; }
	public String getMessage() { return message; }
	public String[] getCjpend() { return cjpend; }
}
