/*
 * Asks the queue web service to kill one job by id and returns the reply. Failures become a
 * KillException whose message names the job id.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.data.KillRequest;
import com.drabelor.bap.webservice.queue.data.KillResponse;
import com.drabelor.bap.webservice.queue.fault.Fault;

import java.rmi.RemoteException;

/**
 * Cancellazione dei job
 * 
 */
public class ServiceKill {
	
	protected ManagerContext bookingContext;

	/**
	 * @param bookingContext
	 */
	public ServiceKill(ManagerContext bookingContext) {
		super();
		this.bookingContext = bookingContext;
	}
	
	/**
	 * 
	 * @param wsService
	 * @param jobId
	 * @throws KillException
	 */
	public KillResponse call(BapQueueInterface wsService, String jobId) throws KillException {
		KillRequest killRequest = new KillRequest();
		killRequest.setJobid(jobId);

		KillResponse killResponse = null;
		
		try {
			killResponse = wsService.kill(killRequest);
			
			if(killResponse.getCode().equals("KO")) {
				String err = "Error kill " + jobId + ": ";
				
				// The reply message is an array; only its first entry is reported, or "not
				// detected" when it is empty, giving for example "Error kill 123: not detected".
				if(killResponse.getMessage().length > 0)
					err += killResponse.getMessage()[0];
				else
					err += "not detected";
				
				throw new KillException(err);
			}
		} catch (Fault e) {
			// Faults and remote errors keep the same job id prefix and carry the original
			// exception as cause.
			throw new KillException(new StringBuilder("Errore kill ")
				.append(jobId)
				.append(": ")
				.append(e.getRetmessage())
				.toString(), 
			e);
		} catch (RemoteException e) {
			throw new KillException(new StringBuilder("Errore kill ")
				.append(jobId)
				.append(": ")
				.append(e.getMessage())
				.toString(), 
			e);
		} finally {
			killRequest = null;
		}
		
		return killResponse;
	}
	
}
