// Stand-in for the client of the BAP events REST server (outside this repository): written from its callers only,
// which just build it on the customer's events URL (wsevent).
package com.drabelor.bap.rest.events.client;

public class EventsClient {

	private final String url;

	public EventsClient(String url) {
		this.url = url;
	}
}
