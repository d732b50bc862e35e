/*
 * Cancels the job ids listed in the context. process walks the ids in order and calls kill for
 * each. It counts cancelled, discarded and failed ids, then logs a summary. kill looks up the
 * queue service for a job id using the context's datasource and catalog schema. It sends the
 * cancel through ServiceKill and reports success unless the reply code is KO. init must run first
 * to set the context and the ServiceKill.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.util.CustomerServiceManager;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.data.KillResponse;
import com.drabelor.data.type.TypeFormatter;

import org.apache.log4j.Logger;

public class KillProcessor {

	/**
	 * Logger
	 */
	private Logger logger = ManagerLogger.getLogger("CommandProcessor");

	/**
	 * Oggetto contenente l'ambiente di esecuzione corrente e tutti
	 * i parametri fondamentali per l'elaborazione (endpoint, utente, ecc.)
	 */
	private ManagerContext managerContext;
	
	/**
	 * Oggetto per la configurazione del servizio Web 
	 */
	private ServiceKill serviceKill;
	
	/**
	 * 
	 * @param managerContext
	 * @throws KillException
	 */
	public void init(ManagerContext managerContext) throws KillException {
		this.managerContext = managerContext;
		this.serviceKill = new ServiceKill(managerContext);
	}

	/**
	 * Cancella i job indicati nel context
	 */
	public void process() {

		int total = 0; int cancel = 0; int error = 0; int discard = 0;

		logger.info("*******************************************************");		
		logger.info("* Cancellazione jobs " + managerContext.getBookingDate().toString());

		String[] jobIds = managerContext.getJobToKill();
		
		// A null job list is handled like an empty one: total stays 0 and only the no-jobs warning
		// is logged.
		if (jobIds != null) {
			
			for (int i = 0; i < jobIds.length; i++) {
				
				total++;
				
				try {
					// A KO reply counts as discarded, and a KillException counts as an error
					// before the loop moves on. For ids a, b and c, where a is cancelled, b gets
					// KO and c fails its lookup, the summary shows 1, 1 and 1, with a total of 3.
					if (kill(jobIds[i]))
						cancel++;
					else 
						discard++;
				} catch (KillException e) {
					logger.warn("* " + jobIds[i] + " errore cancellazione: " + e.getMessage());
					error++;
				}
									
			}
			
		}

		logger.info("*******************************************************");
		
		if (total > 0) {
			
			logger.info("* cancellati  " + TypeFormatter.format(cancel, 5));
			logger.info("* scartati    " + TypeFormatter.format(discard, 5));
			logger.info("* in errore   " + TypeFormatter.format(error, 5));
			logger.info("* totale elaborati        " + TypeFormatter.format(total, 7));
			
		} else {
			
			logger.warn("* nessun job da cancellare ");
			
		}

	}

	/**
	 * 
	 * @param jobId
	 * @return true se il job e' stato cancellato
	 * @throws KillException
	 */
	private boolean kill(String jobId) throws KillException {

		boolean killed = false; 
		
		logger.debug("***** Elaborazione jobId  [" + jobId + "] *****");
		
		KillResponse response = null;
		BapQueueInterface wsService = null;
		
		try {
			
			// Any lookup failure is wrapped in a KillException, so process counts it as an error
			// for this id.
			wsService = CustomerServiceManager.getBapQueueServiceByJobId(managerContext.getDatasource(), managerContext.getCatalogSchema(), jobId);
			
		} catch (Exception e) {
			throw new KillException(e.getMessage(), e);
		}

		try {
			
			String msg = null; String code = null; String batchman = null;
			
			response = serviceKill.call(wsService, jobId);

			code = response.getCode();			
			if (code.equals("KO")) {
				if (response.getMessage() != null) {
					// Each KO message line is logged as a warning with its zero-based index
					// formatted to width 2.
					for(int i = 0; i < response.getMessage().length; i++) {
						msg = response.getMessage()[i];
						logger.warn("* attenzione " + TypeFormatter.format(i, 2) + " " + jobId + ": " + msg);
					}
				}

			} else {

				// Any code other than KO, not only OK, is treated as a successful cancel, and the
				// returned batchman value is logged.
				batchman = response.getBatchman();
				logger.info("* " + jobId + " " + batchman);
				killed = true;
			}
							
		} finally {
			
			response = null;
			
		}
				
		logger.debug("*** Fine elaborazione " + jobId + " ******************");

		return killed;
		
	}
	
}
