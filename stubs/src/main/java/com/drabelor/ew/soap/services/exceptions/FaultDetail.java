// Stand-in for the maker's command web service client (com.drabelor.ew.soap), see pool.ServicesFactory.
package com.drabelor.ew.soap.services.exceptions;

public class FaultDetail extends Exception {

	private static final long serialVersionUID = 1L;

	public FaultDetail(String message) {
		super(message);
	}

	public FaultDetail(String message, Throwable cause) {
		super(message, cause);
	}
}
