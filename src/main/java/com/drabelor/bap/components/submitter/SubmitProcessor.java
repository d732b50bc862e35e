package com.drabelor.bap.components.submitter;

import com.drabelor.bap.components.core.BapEntryException;
import com.drabelor.bap.components.core.BapRuntimeException;
import com.drabelor.bap.components.core.EntrySystem;

/**
 * Fase di processing in cui avviene esclusivamente lo start dell'entrysystem.
 * 
 */
public class SubmitProcessor {

	/**
	 * Esegue il processamento tramite l'entrysystem costruito sul context.
	 * 
	 * @param ctx
	 *            struttura dati con il risultato dalla fase di "preprocessing".
	 * @return codice di uscita dell'ultimo job.
	 * @throws SubmitException
	 *             eccezioni con codice di ritorno.
	 */
	public int process(final SubmitContext ctx) throws SubmitException {

		int exitCode;
		EntrySystem entrySystem = null;

		try {
			// If construction fails, entrySystem stays null and the catch blocks fall back to 16.
			entrySystem = new EntrySystem(ctx);
			entrySystem.run();
			exitCode = entrySystem.getLastJobCodeToInt();
		} catch (BapEntryException x) {
			// Entry errors take the entry code; a value below 1 later becomes 12.
			throw new SubmitException(
					Messages.ERROR_ENTRYSYSTEM.format("BapEntryException"), x,
					entrySystem == null ? 16 : entrySystem.getEntryCodeToInt());
		} catch (BapRuntimeException x) {
			// Runtime errors take the last job's code instead of the entry code.
			throw new SubmitException(
					Messages.ERROR_ENTRYSYSTEM.format("BapRuntimeException"), x,
					entrySystem == null ? 16 : entrySystem.getLastJobCodeToInt());
		} catch (Exception x) {
			// Any other exception always gives 16.
			throw new SubmitException(
					Messages.ERROR_ENTRYSYSTEM.format("Exception"), x, 16);
		} finally {
			entrySystem = null;
		}

		return exitCode;
	}
}
