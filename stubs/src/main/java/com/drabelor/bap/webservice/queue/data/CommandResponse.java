// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

public class CommandResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String code, message;
	private String[] command;

	public CommandResponse(String code, String message, String[] command) {
		this.code = code;
		this.message = message;
		this.command = command;
	}

	public String getCode() { return code; }
	public String getMessage() { return message; }
	public String[] getCommand() { return command; }
}
