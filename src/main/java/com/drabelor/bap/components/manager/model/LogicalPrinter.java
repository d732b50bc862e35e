package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Stampante logica dell'utente: pool, timeout, cartella, pagina e listener.
 * La pagina di stampa e' nell'attributo "page".
 */
public class LogicalPrinter extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String customerKey;
	private int poolSize;
	private int timeout;
	private String folder;
	private String pageKey;
	private int pageSize;
	private String listeners;

	public LogicalPrinter(String customerKey, int poolSize, int timeout, String folder, String pageKey, int pageSize,
			String listeners) {
		this.customerKey = customerKey;
		this.poolSize = poolSize;
		this.timeout = timeout;
		this.folder = folder;
		this.pageKey = pageKey;
		this.pageSize = pageSize;
		this.listeners = listeners;
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getFolder() {
		return folder;
	}

	public String getPageKey() {
		return pageKey;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getListeners() {
		return listeners;
	}

	@Override
	public String toString() {
		return "LogicalPrinter [customerKey=" + customerKey + ", poolSize=" + poolSize + ", timeout=" + timeout
				+ ", folder=" + folder + ", pageKey=" + pageKey + ", pageSize=" + pageSize + ", listeners=" + listeners + "]";
	}
}
