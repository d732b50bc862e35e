// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

public class BookingRequest implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String data, sessionid, customercode, jobname, step, endstep, copenome, notify;
	private boolean hidden, debug;
	private int debugport;
	private JobCardValueList[] jobCardValueElement;

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String sessionid) { this.sessionid = sessionid; }
	public String getCustomercode() { return customercode; }
	public void setCustomercode(String customercode) { this.customercode = customercode; }
	public String getJobname() { return jobname; }
	public void setJobname(String jobname) { this.jobname = jobname; }
	public void setStep(String step) { this.step = step; }
	public void setEndstep(String endstep) { this.endstep = endstep; }
	public String getCopenome() { return copenome; }
	public void setCopenome(String copenome) { this.copenome = copenome; }
	public void setNotify(String notify) { this.notify = notify; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public void setDebug(boolean debug) { this.debug = debug; }
	public void setDebugport(int debugport) { this.debugport = debugport; }
	public void setJobCardValueElement(JobCardValueList[] jobCardValueElement) { this.jobCardValueElement = jobCardValueElement; }
}
