package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Configurazione di import/export del designer: indirizzo del servizio, cartelle,
 * ritenzione e thread di import ed export.
 */
public class IEXConfig extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String serviceURL;
	private String importFolder;
	private boolean importRetention;
	private int importRetentionDays;
	private int importThreadMax;
	private int importThreadTimeout;
	private String exportFolder;
	private boolean exportRetention;
	private int exportRetentionDays;
	private int exportThreadMax;
	private int exportThreadTimeout;
	private String workingFolder;

	public IEXConfig(String serviceURL, String importFolder, boolean importRetention, int importRetentionDays,
			int importThreadMax, int importThreadTimeout, String exportFolder, boolean exportRetention,
			int exportRetentionDays, int exportThreadMax, int exportThreadTimeout, String workingFolder) {
		this.serviceURL = serviceURL;
		this.importFolder = importFolder;
		this.importRetention = importRetention;
		this.importRetentionDays = importRetentionDays;
		this.importThreadMax = importThreadMax;
		this.importThreadTimeout = importThreadTimeout;
		this.exportFolder = exportFolder;
		this.exportRetention = exportRetention;
		this.exportRetentionDays = exportRetentionDays;
		this.exportThreadMax = exportThreadMax;
		this.exportThreadTimeout = exportThreadTimeout;
		this.workingFolder = workingFolder;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public String getImportFolder() {
		return importFolder;
	}

	public boolean isImportRetention() {
		return importRetention;
	}

	public int getImportRetentionDays() {
		return importRetentionDays;
	}

	public int getImportThreadMax() {
		return importThreadMax;
	}

	public int getImportThreadTimeout() {
		return importThreadTimeout;
	}

	public String getExportFolder() {
		return exportFolder;
	}

	public boolean isExportRetention() {
		return exportRetention;
	}

	public int getExportRetentionDays() {
		return exportRetentionDays;
	}

	public int getExportThreadMax() {
		return exportThreadMax;
	}

	public int getExportThreadTimeout() {
		return exportThreadTimeout;
	}

	public String getWorkingFolder() {
		return workingFolder;
	}
}
