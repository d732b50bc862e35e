/*
 * Wraps a step's own metadata together with its owning job's metadata, its parameters, data
 * definitions and run conditions, and derives values from them. getMetaDataMap flattens job, step
 * and submit-context fields into named keys, and the logger and identity accessors delegate to the
 * job or step metadata. The constructors create only the step metadata, so setJobMetaData must be
 * called before any method that reads job data, or those methods throw NullPointerException.
 */
package com.drabelor.bap.components.core;

import com.drabelor.bap.components.core.metadata.JobMetaData;
import com.drabelor.bap.components.core.metadata.StepMetaData;
import com.drabelor.bap.components.core.runtime.RuntimeMessages;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.commons.string.Convert;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Wrapper class of stepMetaData and execution utilities for core running.
 *
 */
public class Step {

  private JobMetaData jobMetaData;
  private StepMetaData stepMetaData;

  public String elapsed() {
    return getStepMetaData().getTimer().getElapsedTimeHMS();
  }

  /**
   * All three collections start empty, so their getters return non-null objects until a setter
   * replaces them.
   */
  private ParameterCollection parameterCollection = new ParameterCollection();
  private DataDefinitionCollection ddCollection = new DataDefinitionCollection();
  private ConditionCollection conditions = new ConditionCollection();

  /**
   * Builds a new map on each call. The job metadata, its entry system metadata, the submit context
   * and both of that context's procedures must all be non-null, or a NullPointerException is
   * thrown.
   */
  public Map<String, String> getMetaDataMap() {
    Map<String, String> p = new HashMap<String, String>();
    p.put("JOB_ID", getJobMetaData().getJobId());
    p.put("JOB_NAME", getJobMetaData().getJobName());
    p.put("JOB_SESSION", getJobMetaData().getSessionId());
    p.put("JOB_CUSTOMER", getJobMetaData().getCustomerCode());
    p.put("STEP_NAME", name());
    p.put("STEP_RUNNER", getStepMetaData().getRunner());

    // The last four keys come from the submit context rather than from the job or step metadata.
    SubmitContext submitContext = getJobMetaData().getEntrySystemMetaData().getSubmitContext();

    p.put("COLUMN_PREFIX", submitContext.getProcedure().getSuffColumns());
    p.put("TABLE_SUFFIX", submitContext.getProcedure().getSuffTable());
    p.put("TABLE_SCHEMA", submitContext.getCustomerProcedure().getSchema());
    p.put("CUSTOMER_CODE", submitContext.getCustomerProcedure().getCustomerKey());
    return p;
  }

  public boolean hasLogger() {
    return getJobMetaData().hasLogger();
  }

  public Logger logger() {
    return getJobMetaData().getBaseLogger();
  }

  public String jobId() {
    return getJobMetaData().getJobId();
  }

  public String jobName() {
    return getJobMetaData().getJobName();
  }

  public String code() {
    return getStepMetaData().getCode();
  }

  public String name() {
    return getStepMetaData().getName();
  }

  public String runner() {
    return getStepMetaData().getRunner();
  }

  /**
   * If the args contain any '|', they are split on '|' only. For "a|b c", the separator is '|' and
   * the space is not used. Otherwise they are split on spaces.
   */
  public String[] getArgsArray() {
    if (getStepMetaData().getArgs().contains("|"))
      return Convert.stringToArray(getStepMetaData().getArgs(), '|');
    return Convert.stringToArray(getStepMetaData().getArgs(), ' ');
  }

  public StepMetaData getStepMetaData() {
    return stepMetaData;
  }

  public JobMetaData getJobMetaData() {
    return jobMetaData;
  }

  /**
   * Rejects null here, so the job-based accessors cannot see a null that was passed in explicitly.
   */
  public void setJobMetaData(JobMetaData jobMetaData) throws IllegalArgumentException {
    if (jobMetaData == null)
      throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Job Runtime metadata"));
    this.jobMetaData = jobMetaData;
  }

  public ParameterCollection getParameterCollection() {
    return parameterCollection;
  }

  public void setParameterCollection(ParameterCollection parameterCollection) {
    this.parameterCollection = parameterCollection;
  }

  public DataDefinitionCollection getDdCollection() {
    return ddCollection;
  }

  public void setDdCollection(DataDefinitionCollection ddCollection) {
    this.ddCollection = ddCollection;
  }

  public ConditionCollection getConditionCollection() {
    return conditions;
  }

  /**
   * Rejects a set in which a condition refers back to this step by its own name. The check runs
   * only when at least one condition has a refer-back, and it is skipped while the step has no
   * name. A null set is accepted.
   */
  public void setConditions(ConditionCollection conditions) throws BapConditionException {
    if (conditions != null && conditions.hasReferBackAtLeastOne()) {
      for (Condition cond : conditions.getConditions())
        if (name() != null && name().equals(cond.getReferBack().name()))
          throw new BapConditionException(RuntimeMessages.CONDITION_REFERBACK_SAME.format(jobId(), name(), name()));
    }
    this.conditions = conditions;
  }

  /**
   * Leaves the job metadata unset; only an empty step metadata is created.
   */
  public Step() {
    this.stepMetaData = new StepMetaData();
  }

  public Step(String name, Execs exec, String runner) throws BapRuntimeException {
    stepConstructor(name, exec, runner, null);
  }

  public Step(String name, Execs exec, String runner, String runnerParameter) throws BapRuntimeException {
    stepConstructor(name, exec, runner, runnerParameter);
  }

  /**
   * Converts an IllegalArgumentException from StepMetaData into BapRuntimeException, so callers
   * handle one exception type. The three-argument constructor passes a null runner parameter.
   */
  private void stepConstructor(String name, Execs exec, String runner, String runnerParameter) throws BapRuntimeException {
    try {
      this.stepMetaData = new StepMetaData(name, exec, runner, runnerParameter);
    }
    catch (IllegalArgumentException x) {
      throw new BapRuntimeException(x);
    }
  }

}
