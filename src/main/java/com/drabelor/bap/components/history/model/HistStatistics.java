/*
 * Holds execution counts for one job name: total runs, failed runs and successful runs. Nothing
 * here checks that execKO plus execOk equals totExec.
 */
package com.drabelor.bap.components.history.model;

public class HistStatistics {
	private static final long serialVersionUID = 1L;
	private String jobName;
	private int totExec;
	private int execKO;
	private int execOk;
	
	/**
	 * Arguments are total, failures, then successes. All three are plain ints stored without range
	 * checks, so negative or inconsistent counts are kept as given.
	 */
	public HistStatistics(String jobName, int totExec, int execKO, int execOk){
		this.jobName = jobName;
		this.totExec=totExec;
		this.execKO=execKO;
		this.execOk=execOk;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public int getTotExec() {
		return totExec;
	}

	public void setTotExec(int totExec) {
		this.totExec = totExec;
	}

	public int getExecKO() {
		return execKO;
	}

	public void setExecKO(int execKO) {
		this.execKO = execKO;
	}

	public int getExecOk() {
		return execOk;
	}

	public void setExecOk(int execOk) {
		this.execOk = execOk;
	}
	
	@Override
	public String toString(){
		return " HistStatistics [totExec="+ totExec + 
				", execKO="+ execKO +
				", jobName=" + jobName +
				", execOk=" + execOk + "]";
	}

}
