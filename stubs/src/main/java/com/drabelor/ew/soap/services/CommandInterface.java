// Stand-in for the maker's command web service client (com.drabelor.ew.soap), see pool.ServicesFactory.
package com.drabelor.ew.soap.services;

import com.drabelor.ew.soap.services.exceptions.FaultDetail;
import com.drabelor.ew.soap.services.model.CommandRequest;

public interface CommandInterface {

	/** Esegue il comando e ne restituisce le righe di uscita. */
	String[] run(CommandRequest request) throws FaultDetail;
}
