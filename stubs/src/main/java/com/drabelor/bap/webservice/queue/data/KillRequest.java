// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

public class KillRequest implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String jobid;

	public String getJobid() { return jobid; }
	public void setJobid(String jobid) { this.jobid = jobid; }
}
