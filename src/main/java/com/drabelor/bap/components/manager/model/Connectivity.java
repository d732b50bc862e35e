package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

public class Connectivity extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String key;
	private String driver;
	private String url;
	private String username;
	private String password;

	public String getKey() {
		return key;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Vero se la connettivita' indica un database raggiungibile (driver e url valorizzati).
	 */
	public boolean hasConnectivity() {
		return driver != null && driver.trim().length() > 0 && url != null && url.trim().length() > 0;
	}

	public Connectivity(String key, String driver, String url, String username, String password) {
		this.key = key;
		this.driver = driver;
		this.url = url;
		this.username = username;
		this.password = password;
	}

	@Override
	public String toString() {
		return "Connectivity [key=" + key + ", driver=" + driver + ", url=" + url + ", username=" + username + "]";
	}

}
