package com.drabelor.bap.components.manager.model;

import com.drabelor.bap.scheduler.model.ScheduledJobSupport;
import com.drabelor.commons.data.AttributesModel;

public class CustomerScheduler extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String customerKey;
	private String schedulerKey;
	private String cpuKey;
	private String user;
	private String password;
	private String streamagg;
	private String streamnag;
	private String streamimm;
	private String twsHostname;
	private String twsPort;
	private String twsProtocol;
	private String twsProxy;
	private String twsProxyPort;
	private String twsTimeout;

	public String getCustomerKey() {
		return customerKey;
	}

	public String getSchedulerKey() {
		return schedulerKey;
	}

	public String getCpuKey() {
		return cpuKey;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getStreamagg() {
		return streamagg;
	}

	public String getStreamnag() {
		return streamnag;
	}

	public String getStreamimm() {
		return streamimm;
	}

	public String getTwsHostname() {
		return twsHostname;
	}

	public String getTwsPort() {
		return twsPort;
	}

	public String getTwsProtocol() {
		return twsProtocol;
	}

	public String getTwsProxy() {
		return twsProxy;
	}

	public String getTwsProxyPort() {
		return twsProxyPort;
	}

	public String getTwsTimeout() {
		return twsTimeout;
	}

	/**
	 * Lo schedulatore dell'utente, visto dal job che ha avviato.
	 */
	public ScheduledJobSupport getSchedulerRuntime() {
		return new ScheduledJobSupport();
	}

	public CustomerScheduler(String customerKey, String schedulerKey, String cpuKey, String user, String password,
			String streamagg, String streamnag, String streamimm, String twsHostname, String twsPort,
			String twsProtocol, String twsProxy, String twsProxyPort, String twsTimeout) {
		this.customerKey = customerKey;
		this.schedulerKey = schedulerKey;
		this.cpuKey = cpuKey;
		this.user = user;
		this.password = password;
		this.streamagg = streamagg;
		this.streamnag = streamnag;
		this.streamimm = streamimm;
		this.twsHostname = twsHostname;
		this.twsPort = twsPort;
		this.twsProtocol = twsProtocol;
		this.twsProxy = twsProxy;
		this.twsProxyPort = twsProxyPort;
		this.twsTimeout = twsTimeout;
	}

	@Override
	public String toString() {
		return "CustomerScheduler [customerKey=" + customerKey + ", schedulerKey=" + schedulerKey + ", cpuKey="
				+ cpuKey + ", user=" + user + ", streamagg=" + streamagg + ", streamnag=" + streamnag
				+ ", streamimm=" + streamimm + ", twsHostname=" + twsHostname + ", twsPort=" + twsPort
				+ ", twsProtocol=" + twsProtocol + ", twsProxy=" + twsProxy + ", twsProxyPort=" + twsProxyPort
				+ ", twsTimeout=" + twsTimeout + "]";
	}

}
