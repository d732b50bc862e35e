/*
 * Holds one user's account data (name, credentials, registration date, email, customer key,
 * profile and two flags) on top of the attribute support inherited from AttributesModel. The role
 * checks all read the single profile string and report whether it contains a fixed four-letter
 * code. A null profile makes every role check return false.
 */
package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Date;

/**
 * Dettaglio utente per nome, credenziali, ecc...
 * 
 *
 */
public class User extends AttributesModel {

	/**
	 * Fixed serialization version. Keep it unchanged unless serialized instances from earlier
	 * builds should stop deserializing.
	 */
	private static final long serialVersionUID = 1L;
	
	private String name;
	private String credentials;
	private Date registration;
	private String email;
	private String customerKey;

	/**
	 * Free-form string that the isXxx checks search with contains(), so one profile can carry
	 * several codes at once.
	 */
	private String profile;
	
	private boolean supervisor;
	private boolean openConsole;

	/**
	 * The match is a case-sensitive substring test. For a profile of "INFOINVI", both isInvi and
	 * isInfo return true, while "invi" matches nothing. No separator is needed between codes. The
	 * other five checks follow the same pattern with their own code.
	 */
	public boolean isInvi() {
		if (profile != null ) 
			return profile.contains("INVI");

		return false;
	}

	public boolean isInfo() {
		if (profile != null ) 
			return profile.contains("INFO");

		return false;
	}
	
	public boolean isAmmi() {
		if (profile != null ) 
			return profile.contains("AMMI");

		return false;
	}

	public boolean isInse() {
		if (profile != null ) 
			return profile.contains("INSE");

		return false;
	}

	public boolean isOper() {
		if (profile != null ) 
			return profile.contains("OPER");

		return false;
	}
	
	public boolean isSche() {
		if (profile != null ) 
			return profile.contains("SCHE");

		return false;
	}

	
	/**
	 * Leaves every reference field null and both flags false, so all role checks return false
	 * until setProfile is called.
	 */
	public User() {
	}

	
	/**
	 * Stores each argument as given, with no validation. The registration field keeps the same
	 * java.sql.Date reference the caller passed in.
	 */
	public User(String name, String credentials, Date registration,	String email, String customerKey, String profile,boolean supervisor, boolean openConsole) {
		this.name = name;
		this.credentials = credentials;
		this.registration = registration;
		this.email = email;
		this.customerKey = customerKey;
		this.profile = profile;
		this.supervisor = supervisor;
		this.openConsole = openConsole;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public Date getRegistration() {
		return registration;
	}
	
	public void setRegistration(Date registration) {
		this.registration = registration;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public boolean isSupervisor() {
		return supervisor;
	}

	public void setSupervisor(boolean supervisor) {
		this.supervisor = supervisor;
	}

	public boolean isOpenConsole() {
		return openConsole;
	}

	public void setOpenConsole(boolean openConsole) {
		this.openConsole = openConsole;
	}
	
	/**
	 * Prints every field in declaration order; null fields appear as the text "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("User [name=");
		builder.append(name);
		builder.append(", credentials=");
		builder.append(credentials);
		builder.append(", registration=");
		builder.append(registration);
		builder.append(", email=");
		builder.append(email);
		builder.append(", customerKey=");
		builder.append(customerKey);
		builder.append(", profile=");
		builder.append(profile);
		builder.append(", supervisor=");
		builder.append(supervisor);
		builder.append(", openConsole=");
		builder.append(openConsole);
		builder.append("]");
		return builder.toString();
	}

}
