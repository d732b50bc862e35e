package com.drabelor.bap.components.submitter;

import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.dao.JobDao;

import org.apache.log4j.Logger;

/**
 * Fase di post processamento: determina il codice di uscita in base all'errore
 * eventualmente occorso e, in caso di ABEND, termina il job.
 * 
 */
public class SubmitPostProcessor {

	private Logger logger = Logger.getLogger(SubmitPostProcessor.class);

	private Throwable throwable;

	/**
	 * Imposta il throwable.
	 * 
	 * @param throwable
	 *            errore catturato a valle del processamento.
	 */
	public void init(final Throwable throwable) {
		this.throwable = throwable;
	}

	/**
	 * Esegue la fase di post processamento, rivalutando gli errori.
	 * 
	 * @param ctx
	 *            context di processamento.
	 * @param defaultExitCode
	 *            codice di uscita default proveniente dai processi.
	 * @return codice di ritorno.
	 */
	public int process(final SubmitContext ctx, final int defaultExitCode) {
		// With no error, the code returned by the processor is kept.
		int exitCode = defaultExitCode;

		if (throwable != null) {
			// Any error type other than SubmitException, including SubmitPreProcessorException,
			// ends with 12.
			exitCode = 12;

			if (throwable instanceof SubmitPreProcessorException) {
				exitCode = exitCode;
			} else if (throwable instanceof SubmitException) {
				SubmitException x = (SubmitException) throwable;
				// A SubmitException built without a code gives 0 here, which becomes 12 below.
				exitCode = x.getExitCode();
				//UNEXPECTED RETURN CODE
				if (exitCode < 1) {
					exitCode = 12;
				}
				//ABEND
				if (exitCode == 99) {
					// Only 99 terminates the job as ABEND; the returned code stays 99.
					trytoTerm(ctx);
				}
			}

			logger.error(throwable.getMessage(), throwable);
		}

		logger.info("Job highest return code " + exitCode);

		return exitCode;
	}

	/**
	 * Termina il job in stato ABEND.
	 * 
	 * @param ctx
	 *            context di processamento.
	 */
	private void trytoTerm(final SubmitContext ctx) {
		// Aggiorna il job solo se non e' stato avviato da path
		if (ctx != null && !ctx.isFromPath()) {
			// A failure while terminating is only logged and does not change the exit code.
			JobDao jobDao = new JobDao(ctx, ctx.getBaseCatalog()
					.getDataSource(), ctx.getBaseCatalog().getSchema());
			try {
				jobDao.term(ctx.getBaseCatalog().getCustomerCode(),
						ctx.getJobId(), States.TERM.value(), "ABEND",
						throwable.getMessage());
			} catch (Exception e) {
				ctx.getBaseLogger().getLogger().error(throwable);
			}
		}
	}
}
