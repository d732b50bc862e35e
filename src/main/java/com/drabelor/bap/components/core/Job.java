package com.drabelor.bap.components.core;

import com.drabelor.bap.components.core.metadata.JobMetaData;
import com.drabelor.bap.scheduler.model.ScheduledJobRuntime;

import org.apache.log4j.Logger;

/**
 * Wrapper class of jobMetaData and of the job steps for core running.
 *
 */
public class Job {

  private JobMetaData jobMetaData = new JobMetaData();
  private StepCollection stepCollection = new StepCollection();

  public JobMetaData getJobMetaData() {
    return jobMetaData;
  }

  public void setJobMetaData(JobMetaData jobMetaData) throws IllegalArgumentException {
    if (jobMetaData == null)
      throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Job Runtime metadata"));
    this.jobMetaData = jobMetaData;
  }

  public StepCollection getStepCollection() {
    return stepCollection;
  }

  public String id() {
    return getJobMetaData().getJobId();
  }

  public String name() {
    return getJobMetaData().getJobName();
  }

  public String userId() {
    return getJobMetaData().getUserId();
  }

  public String runtimeClass() {
    return getJobMetaData().getRuntimeClass();
  }

  public String elapsed() {
    return getJobMetaData().getTimer().getElapsedTimeHMS();
  }

  public boolean hasLogger() {
    return getJobMetaData().hasLogger();
  }

  public Logger logger() {
    return getJobMetaData().getBaseLogger();
  }

  public ScheduledJobRuntime getScheduledJobRuntime() {
    return getJobMetaData().getEntrySystemMetaData().getScheduledJobRuntime();
  }

}
