/*
 * Decides whether a procedure may run immediately by asking a command service, at the URL given as
 * first argument, to list the entry for a group and user. verify needs exactly three arguments:
 * URL, group, user. It throws ExecutionDeferredException when the arguments are wrong, the service
 * call fails, the matching entry's third field parses as true, or no matching entry comes back. It
 * returns normally only when the entry exists and its flag is not true.
 */
package com.drabelor.bap.components.util;

import com.drabelor.ew.soap.pool.ServicesFactory;
import com.drabelor.ew.soap.services.CommandInterface;
import com.drabelor.ew.soap.services.exceptions.FaultDetail;
import com.drabelor.ew.soap.services.model.CommandRequest;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 
 * Verifica tramite il servizio comandi se l'online del gruppo/utente e' attivo
 * e in tal caso impedisce l'esecuzione immediata
 * 
 */
public class SRHVerifier extends ExecutionDeferredVerifierSupport {

	private static Logger logger = Logger.getLogger(SRHVerifier.class.getName());

	public SRHVerifier(String procedure, String[] args) {
		super(procedure, args);
	}

	/**
	 * The first placeholder takes the group, the second the user.
	 */
	public static final String COMMNAND = "list -g %s -u %s";

	public void verify(Object requestor) throws ExecutionDeferredException {

		String[] args = this.getArgs();

		if (args == null || args.length != 3) {

			logger.error(new StringBuilder(String.valueOf(this.getProcedure())).append(" ").append(this.printArgs()).append(": argomenti di verifica non validi")
					.toString());
			throw new ExecutionDeferredException("Verifica non valida");
		}

		String urlServices = args[0];
		String group = args[1];
		String user = args[2];

		CommandInterface command = null;

		String[] result = (String[]) null;

		try {

			// Service faults and any other failure are logged with procedure and arguments and
			// reach the caller as the same unavailable-service deferral.
			command = ServicesFactory.getCommandService(urlServices);
			result = command.run(new CommandRequest(String.format(COMMNAND,
					group, user)));

		} catch (FaultDetail t) {
			logger.error(new StringBuilder(String.valueOf(this.getProcedure())).append(" ")
					.append(this.printArgs()).toString(), t);
			throw new ExecutionDeferredException("Servizio non disponibile");

		} catch (Throwable t) {

			logger.error(new StringBuilder(String.valueOf(this.getProcedure())).append(" ")
					.append(this.printArgs()).toString(), t);
			throw new ExecutionDeferredException("Servizio non disponibile");
		}

		boolean found = false;

		if (result != null) {

			// The loop stops at the first line whose group and user both match; later lines are
			// not examined.
			for (int i = 0; i < result.length && !found; i++) {

				// startsWith is only a quick filter: a line without exactly three space-separated
				// tokens keeps empty fields and fails the exact match below. Example: "G1 U1 true"
				// for group G1 and user U1 defers execution, while "G1 U1 yes" lets it run, since
				// only "true" in any case parses as true.
				if (result[i].startsWith(group)) {
					String innerGroup = "";
					String innerUser = "";
					String verifier = "";

					StringTokenizer parser = new StringTokenizer(result[i], " ");

					if (parser.countTokens() == 3) {
						innerGroup = parser.nextToken();
						innerUser = parser.nextToken();
						verifier = parser.nextToken();
					}

					if (group.equals(innerGroup) && user.equals(innerUser)) {

						found = true;

						if (Boolean.parseBoolean(verifier)) {
							throw new ExecutionDeferredException(this
									.getProcedure()
									+ " "
									+ group
									+ "."
									+ user
									+ " online attivo, esecuzione immediata disabilitata");
						}

					}

				}

			}

		}

		// A null result or one with no matching line also ends here, so a missing verdict defers
		// execution instead of allowing it.
		if (!found) {
			throw new ExecutionDeferredException(this.getProcedure() + " "
					+ group + "." + user
					+ " , la richiesta non ha restituito un valore di verifica valido");
		}

	}
}
