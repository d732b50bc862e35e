/*
 * Decides whether a customer procedure may run immediately and stores the answer on an
 * AttributesModel as "verifier" and "verifierMessage". verifyImmediateExecution loads the
 * CustomerProcedure through getCustomerProcedure, runs its verifier support if it has one, and
 * caches the boolean and message per procedure key in two maps held by the instance. Later calls
 * for the same key skip the database and the verifier and reuse the cached pair.
 */
package com.drabelor.bap.components.util;

import com.drabelor.bap.components.plan.dao.CustomerProcedureDAO;
import com.drabelor.bap.components.plan.dao.CustomerProcedureDAOFactory;
import com.drabelor.bap.components.plan.model.CustomerProcedure;
import com.drabelor.commons.data.AttributesModel;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ExecutionDeferredVerifierManager {
	private static final Logger logger = Logger.getLogger(ExecutionDeferredVerifierManager.class.getName());
	
	/**
	 * Both caches are keyed by procedureKey alone, so once a key is resolved its result is reused
	 * for any customerKey passed later to the same instance.
	 */
	Map<String, String> verifierMessage = new HashMap<String, String>();
	Map<String, Boolean> verifierMap = new HashMap<String, Boolean>();
	
	protected DataSource dataSource;
	protected String schema;

	public ExecutionDeferredVerifierManager(DataSource dataSource, String schema) {
		this.dataSource = dataSource;
		this.schema = schema;
	}
	
	/**
	 * The outcome is true only when the procedure exists and its verifier either is absent or
	 * returns without throwing. Any other outcome caches false along with an explanatory message.
	 */
	public void verifyImmediateExecution(Object requestor, String customerKey, String procedureKey, AttributesModel object) {
		boolean verifier;
		String message = "";

		if(!verifierMap.containsKey(procedureKey)) {
			CustomerProcedure customerProcedure = getCustomerProcedure(customerKey, procedureKey);
			
			if(customerProcedure != null) {
				ExecutionDeferredVerifierSupport deferredVerifierSupport = null;
				
				try {
					deferredVerifierSupport = customerProcedure.getVerifierSupport();
					
					// A procedure with no verifier support still counts as available for immediate
					// execution.
					if(deferredVerifierSupport != null) deferredVerifierSupport.verify(requestor);
					
					verifier = true;
					message = customerKey + "." + procedureKey.trim() + " esecuzione immediata disponile";
				} catch(Exception x) {
					verifier = false;
					
					// A refusal from the verifier keeps the verifier's own message for the caller
					// and is not logged; any other exception is logged with its stack trace under
					// a generic message.
					if(x instanceof ExecutionDeferredVerifier.ExecutionDeferredException) message = x.getMessage();
					else {
						message = "Procedura " + customerKey + "." + procedureKey + " non verificabile per mancanza del supporto";
						logger.error(message, x);
					}
				} finally {
					deferredVerifierSupport = null;
				}
			} else {
				verifier = false;
				message = "Procedura " + customerKey + "." + procedureKey + " non verificabile";
			}

			verifierMap.put(procedureKey, verifier);
			verifierMessage.put(procedureKey, message);
		}

		// The attributes are read from the caches in every case, so a cache hit and a fresh check
		// set the same values.
		object.setAttribute("verifier", verifierMap.get(procedureKey));
		object.setAttribute("verifierMessage", verifierMessage.get(procedureKey));
	}

	/**
	 * Any exception from the factory or the select is logged, without its stack trace, and turned
	 * into a null result, which the caller treats as a procedure that cannot be verified.
	 */
	protected CustomerProcedure getCustomerProcedure(String customerKey, String procedureKey) {
		CustomerProcedureDAO customerProcedureDAO = null;
		CustomerProcedure customerProcedure = null;
		
		try {
			customerProcedureDAO = CustomerProcedureDAOFactory.getDAO(dataSource, schema);
			
			customerProcedure = customerProcedureDAO.select(customerKey, procedureKey);
		} catch(Exception x) {
			logger.error("Errore durante la selezione della procedura utente " + customerKey + "." + procedureKey);
		} finally {
			customerProcedureDAO = null;
		}
		
		return customerProcedure;
	}
	
}
