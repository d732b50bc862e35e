package com.drabelor.bap.components.core;

import com.drabelor.bap.components.core.metadata.DataSourceSupport;
import com.drabelor.bap.components.core.metadata.EntrySystemMetaData;
import com.drabelor.bap.components.core.metadata.LoggerSupport;
import com.drabelor.bap.components.core.metadata.SystemProcessMetaData;
import com.drabelor.bap.components.core.runtime.EntrySystemRuntime;
import com.drabelor.bap.components.submitter.SubmitContext;

/**
 * Punto di ingresso del core engine: unisce la configurazione di sistema (il context di submit,
 * oppure catalogo, processi e logger forniti dal chiamante) all'{@link EntrySystemRuntime}.
 */
public class EntrySystem {

	private EntrySystemMetaData entrySystemMetaData = new EntrySystemMetaData();
	private EntrySystemRuntime entrySystemRuntime;
	private SubmitContext context;

	/**
	 * Entry system senza context, da configurare con i metodi load e set (attivazione differita)
	 * @throws BapEntryException
	 */
	public EntrySystem() throws BapEntryException {
		try {
			entrySystemRuntime = new EntrySystemRuntime(entrySystemMetaData);
		} catch (BapRuntimeException x) {
			throw new BapEntryException(x);
		}
	}

	/**
	 * Entry system configurato dal context di submit
	 * @param context
	 * @throws BapEntryException
	 */
	public EntrySystem(SubmitContext context) throws BapEntryException {
		this();
		this.context = context;
		try {
			entrySystemMetaData.setSubmitContext(context);
			loadSystemConfiguration(context.getBaseCatalog(), context.getSystemProcessMetaData());
			if (context.getAlternateCatalog() != null)
				entrySystemMetaData.setAlternateCatalog(context.getAlternateCatalog());
			entrySystemMetaData.setBaseLogger(context.getBaseLogger());
			entrySystemMetaData.setAlternateLogger(context.getAlternateLogger());
			setUserConfiguration(context.getRuntimeClass(), context.getSessionId(), entrySystemMetaData.getUserId());
			entrySystemMetaData.setPrinterWs(context.isPrint() ? context.getBapPrinter() : null);
			entrySystemMetaData.setPrintReport(context.getPrintReport());
			entrySystemMetaData.setHidden(context.getCustomerJob() != null && context.getCustomerJob().isHidden());
		} catch (IllegalArgumentException x) {
			throw new BapEntryException(x);
		}
	}

	/**
	 * Esegue il job del context: da path (-x) oppure, se il context ha un job id, l'esecuzione differita del job attivato
	 * @throws BapEntryException
	 * @throws BapRuntimeException
	 */
	public void run() throws BapEntryException, BapRuntimeException {
		if (context.isFromPath()) {
			entrySystemRuntime.setJxlPath(context.getJxlPath());
			entrySystemRuntime.doRun();
		} else {
			entrySystemRuntime.setExternalJobId(context.getJobId());
			entrySystemRuntime.doLazyRun();
		}
	}

	/**
	 * Imposta catalogo di base e parametri dei processi
	 * @param catalog
	 * @param systemProcessMetaData
	 * @throws BapEntryException
	 */
	public void loadSystemConfiguration(DataSourceSupport catalog, SystemProcessMetaData systemProcessMetaData) throws BapEntryException {
		if (catalog == null)
			throw new BapEntryException(Messages.ARGUMENT_NULL.format("Base Catalog"));
		if (systemProcessMetaData == null)
			throw new BapEntryException(Messages.ARGUMENT_NULL.format("System Process Metadata"));
		entrySystemMetaData.setBaseCatalog(catalog);
		entrySystemMetaData.setSystemProcessMetaData(systemProcessMetaData);
	}

	/**
	 * Imposta il logger
	 * @param logger
	 */
	public void loadLoggerConfiguration(LoggerSupport logger) {
		entrySystemMetaData.setBaseLogger(logger);
		entrySystemMetaData.setAlternateLogger(logger);
	}

	/**
	 * Imposta classe di runtime, sessione e utente dell'esecuzione
	 * @param runtimeClass
	 * @param sessionId
	 * @param userId
	 */
	public void setUserConfiguration(String runtimeClass, String sessionId, String userId) {
		entrySystemMetaData.setRuntimeClass(runtimeClass);
		entrySystemMetaData.setSessionId(sessionId);
		entrySystemMetaData.setUserId(userId);
	}

	/**
	 * Attiva il job senza eseguirlo
	 * @param jobName nome del job
	 * @param jxl descrittore del job
	 * @return il job id assegnato
	 * @throws BapEntryException
	 * @throws BapRuntimeException
	 */
	public String lazyActivation(String jobName, String jxl) throws BapEntryException, BapRuntimeException {
		try {
			entrySystemMetaData.setActivatingJobName(jobName);
		} catch (IllegalArgumentException x) {
			throw new BapEntryException(x);
		}
		entrySystemMetaData.setJxl(jxl);
		return entrySystemRuntime.doLazyActivation();
	}

	/**
	 * Codice di ritorno dell'ultimo job eseguito, o della fase di ingresso se nessun job e' stato costruito
	 * @return
	 */
	public int getLastJobCodeToInt() {
		if (entrySystemRuntime.getLastJob() == null)
			return getEntryCodeToInt();
		return entrySystemRuntime.getLastJob().getJobMetaData().getCodeToInt();
	}

	/**
	 * Codice di ritorno della fase di ingresso
	 * @return
	 */
	public int getEntryCodeToInt() {
		return entrySystemMetaData.getCodeToInt();
	}
}
