// Stand-in for the maker's command web service client (com.drabelor.ew.soap), see pool.ServicesFactory.
package com.drabelor.ew.soap.services.model;

public class CommandRequest {

	private final String command;

	public CommandRequest(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
