package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Elemento del class path della JVM di una cpu.
 */
public class VMClassPath extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String cpuKey;
	private String key;
	private String path;
	private boolean required;
	private String description;

	public VMClassPath(String cpuKey, String key, String path, boolean required, String description) {
		this.cpuKey = cpuKey;
		this.key = key;
		this.path = path;
		this.required = required;
		this.description = description;
	}

	public String getCpuKey() {
		return cpuKey;
	}

	public String getKey() {
		return key;
	}

	public String getPath() {
		return path;
	}

	public boolean isRequired() {
		return required;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "VMClassPath [cpuKey=" + cpuKey + ", key=" + key + ", path=" + path + ", required=" + required
				+ ", description=" + description + "]";
	}
}
