package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Schedulatore definito nel sistema.
 */
public class Scheduler extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

	public Scheduler(String name, String description) {
		this.name = name;
		this.description = description;
	}
}
