/*
 * Describes a program through strings and JDBC timestamps: its key and name, who created and last
 * modified it and when, its type, a description, a documentation link and three project-related
 * values. Getters and setters store and return each field unchanged and apply no checks, so the
 * creation and modification pairs are only as consistent as the code that fills them. The class
 * extends AttributesModel and declares a serialVersionUID of 1.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Timestamp;

public class Program extends AttributesModel {

	/**
	 * Kept fixed so serialized instances stay readable; changing it makes streams written earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String key;
	private String name;
	private String userNameCreation;
	/**
	 * Timestamps are stored by reference, so a caller that later calls setTime on the object it
	 * passed in also changes this field.
	 */
	private Timestamp timestampCreation;
	private String userNameModification;
	private Timestamp timestampModification;
	private String programType;
	private String description;
	private String urlLinkDoc;
	private String projectKey;
	/**
	 * projectKeyLast is kept separate from projectKey; nothing here ties the two together, so
	 * callers must update each one themselves.
	 */
	private String projectKeyLast;
	private String projectUser;

	//fine variabili istanze

	public Program(){
	}

	/**
	 * Takes all twelve fields in declaration order; because several adjacent parameters are
	 * Strings, swapping two arguments still compiles, so check call sites by position.
	 */
	public Program(String key, String name, String userNameCreation, Timestamp timestampCreation,
			String userNameModification, Timestamp timestampModification, String programType, String description,
			String urlLinkDoc, String projectKey, String projectKeyLast, String projectUser) {
		super();
		this.key = key;
		this.name = name;
		this.userNameCreation = userNameCreation;
		this.timestampCreation = timestampCreation;
		this.userNameModification = userNameModification;
		this.timestampModification = timestampModification;
		this.programType = programType;
		this.description = description;
		this.urlLinkDoc = urlLinkDoc;
		this.projectKey = projectKey;
		this.projectKeyLast = projectKeyLast;
		this.projectUser = projectUser;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserNameCreation() {
		return userNameCreation;
	}

	public void setUserNameCreation(String userNameCreation) {
		this.userNameCreation = userNameCreation;
	}

	public Timestamp getTimestampCreation() {
		return timestampCreation;
	}

	public void setTimestampCreation(Timestamp timestampCreation) {
		this.timestampCreation = timestampCreation;
	}

	public String getUserNameModification() {
		return userNameModification;
	}

	public void setUserNameModification(String userNameModification) {
		this.userNameModification = userNameModification;
	}

	public Timestamp getTimestampModification() {
		return timestampModification;
	}

	public void setTimestampModification(Timestamp timestampModification) {
		this.timestampModification = timestampModification;
	}

	public String getProgramType() {
		return programType;
	}

	public void setProgramType(String programType) {
		this.programType = programType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrlLinkDoc() {
		return urlLinkDoc;
	}

	public void setUrlLinkDoc(String urlLinkDoc) {
		this.urlLinkDoc = urlLinkDoc;
	}

	public String getProjectKey() {
		return projectKey;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	public String getProjectKeyLast() {
		return projectKeyLast;
	}

	public void setProjectKeyLast(String projectKeyLast) {
		this.projectKeyLast = projectKeyLast;
	}

	public String getProjectUser() {
		return projectUser;
	}

	public void setProjectUser(String projectUser) {
		this.projectUser = projectUser;
	}

	/**
	 * projectUser is printed before projectKeyLast, the reverse of their declaration order.
	 */
	@Override
	public String toString() {
		return "Program [key=" + key + ", name=" + name + ", userNameCreation=" + userNameCreation
				+ ", timestampCreation=" + timestampCreation + ", userNameModification=" + userNameModification
				+ ", timestampModification=" + timestampModification + ", programType=" + programType + ", description="
				+ description + ", urlLinkDoc=" + urlLinkDoc + ", projectKey=" + projectKey + ", projectUser="
				+ projectUser + ", projectKeyLast=" + projectKeyLast + "]";
	}

}
