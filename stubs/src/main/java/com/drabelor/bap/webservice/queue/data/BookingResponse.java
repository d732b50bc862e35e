// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

public class BookingResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String code, message;

	public BookingResponse(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() { return code; }
	public String getMessage() { return message; }
}
