package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Timestamp;

/**
 * Sessione di un operatore: accesso, indirizzo, stato e token.
 * Per l'aggiornamento la password dell'operatore e' nell'attributo "password".
 */
public class Session extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String sessionId;
	private Timestamp accessTime;
	private String userName;
	private String ipAddress;
	private String state;
	private String token;
	private Timestamp recordTime;

	public Session(String sessionId, Timestamp accessTime, String userName, String ipAddress, String state,
			String token, Timestamp recordTime) {
		this.sessionId = sessionId;
		this.accessTime = accessTime;
		this.userName = userName;
		this.ipAddress = ipAddress;
		this.state = state;
		this.token = token;
		this.recordTime = recordTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Timestamp getAccessTime() {
		return accessTime;
	}

	public String getUserName() {
		return userName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getState() {
		return state;
	}

	public String getToken() {
		return token;
	}
}
