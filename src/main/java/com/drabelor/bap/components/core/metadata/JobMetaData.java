package com.drabelor.bap.components.core.metadata;

import com.drabelor.bap.components.core.BapConditionException;
import com.drabelor.bap.components.core.CodeTester;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Condition;
import com.drabelor.bap.components.core.JobCodeBuffer;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.Operators;
import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.TypeRuns;
import com.drabelor.commons.string.Convert;
import com.drabelor.commons.string.Pad;
import com.drabelor.commons.time.Chronometer;

import org.apache.log4j.Logger;

/**
 * JobMetaData holds the data of a running job and gives access to the
 * entry system meta data it was submitted with.
 *
 */

public class JobMetaData
{

  
  /**
   * Nearly every delegating getter below dereferences this, so it must be set before any of them
   * is called.
   */
  private EntrySystemMetaData entrySystemMetaData;

  public void setEntrySystemMetaData(EntrySystemMetaData entrySystemMetaData)
  {
    this.entrySystemMetaData = entrySystemMetaData;
  }
  
  public EntrySystemMetaData getEntrySystemMetaData()
  {
    return entrySystemMetaData;
  }
    
  public DataSourceSupport getBaseCatalog()
  {
    // May be null if the base catalog was never set. The alternate catalog instead defaults to one
    // with no datasource.
    return entrySystemMetaData.getBaseCatalog();
  }
  
  public String getCustomerCode(){
      return entrySystemMetaData.getCustomerCode();
  }
  
  public DataSourceSupport getAlternateCatalog()
  {
    return entrySystemMetaData.getAlternateCatalog();
  }
  
  public Logger getBaseLogger()
  {
    // Needs a base LoggerSupport to be set. Returns null when that support holds no logger, which
    // hasLogger() detects.
    return entrySystemMetaData.getBaseLogger().getLogger();
  }
  
  public boolean hasLogger()
  {
    return entrySystemMetaData.getBaseLogger().hasLogger();
  }
  
  public LoggerSupport getAlternateLogger()
  {
    return entrySystemMetaData.getAlternateLogger();
  }
  
  public boolean isRedirectOutput()
  {
    // Both redirect getters read SystemProcessMetaData: the flag comes from redirectSysout and the
    // folder from sysoutLocal.
    return entrySystemMetaData.getSystemProcessMetaData().isRedirectSysout();
  }
  
  public String getRedirectOutputFolder()
  {
    return entrySystemMetaData.getSystemProcessMetaData().getSysoutLocal();
  }

  public boolean isClearEnvironment() {
    return entrySystemMetaData.getSystemProcessMetaData().isClearEnvironment();
  }
  
  
  private JobCodeBuffer jobCodeBuffer = new JobCodeBuffer();

  public JobCodeBuffer getJobCodeBuffer(){
    return jobCodeBuffer;
  }
  
  
  private Chronometer timer = new Chronometer();

  /**
   * Get the job timer.
   *
   * @return Chronometer timer of the job.
   */
  public Chronometer getTimer()
  {
    return timer;
  }
  
  
  // INTERNAL ATTRIBUTES
  
  /**
   * Get the return code as an integer.
   *
   * @return  int code value of the job.
   */
  public int getCodeToInt()
  {
    // Derived from the padded form, so a code "8" is passed on as "00008".
    return Codes.getCodeToInt(getCode());
  }
  
    
  /**
   * Get the return code, left padded with zeros to 5 characters.
   *
   * @return  String return code of the job.
   */
  private String code="00";
  public String getCode()
  {
    return Pad.left(code, 5, '0');
  }
  
  /**
   * Set the return code; it is only taken when greater than the current one.
   *
   * @param code String return code.
   */
  public void setCode(String code)
  {
    try
    {
      // Keeps the higher code: starting from "00", setting "08" then "04" leaves "08". If the
      // comparison throws BapConditionException, the current code stays as it is.
      if(CodeTester.evaluate(code, Operators.GT, this.code)) this.code = code;
    }
    catch(BapConditionException bce)
    {
    }
    
  }
  
  
  /**
   * Get the message associated with the code.
   *
   * @return String message.
   */
  private String message;
  public String getMessage()
  {
    return message;
  }

  
  /**
   * Set the message associated with the code.
   *
   * @param message String message.
   */
  public void setMessage(String message)
  {
    this.message = message;
  }

  
  /**
   * Get the job id of the current execution run.
   * 
   * @return String job id of the currently running job.
   */
  public String getJobId()
  {
    return this.entrySystemMetaData.getJobId();
  }
  
  
  /**
   * Get the job name of the current execution run.
   * 
   * @return String name of the currently running job.
   */
  private String jobName;
  public String getJobName()
  {
    return jobName;
  }
  
  /**
   * Set the job name of the current execution run, 1 to 8 characters.
   * 
   * @param jobName String name of the currently running job.
   */
  public void setJobName(String jobName)
  {
    if(jobName == null) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Job Name"));
    // 1 to 8 characters. The placeholder "jobName" set by setDefault() has 7, so construction
    // passes this check.
    if(jobName.length() < 1 || jobName.length() > 8) throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Job Name", jobName.length()));
    this.jobName = jobName;
  }
  
  
  
  /**
   * Name of the step to restart from; null, empty or "*" means none.
   */
  private String restartStepName;
  public String getRestartStepName()
  {
    return restartStepName;
  }
  
  public void setRestartStepName(String restartStepName)
  {
    this.restartStepName = restartStepName;
  }
  
  public boolean hasRestartStep()
  {
    if(this.restartStepName == null) return false;
    if(this.restartStepName.length() == 0) return false;
    // "*" counts as no restart step, just like null and empty. hasEndStep() applies the same three
    // rules.
    if(this.restartStepName.equals("*")) return false;
    return true;
  }
  
  
  /**
   * Name of the end step; null, empty or "*" means none.
   */
  private String endStepName;
  public String getEndtepName()
  {
    return endStepName;
  }
  
  public void setEndStepName(String endStepName)
  {
    this.endStepName = endStepName;
  }
  
  public boolean hasEndStep()
  {
    if(this.endStepName == null) return false;
    if(this.endStepName.length() == 0) return false;
    if(this.endStepName.equals("*")) return false;
    return true;
  }
  
  
  /**
   * Notify names, separated by ';'.
   */
  private String notify;
  public String getNotify()
  {
    return notify;
  }
  
  public String[] getNotifyNames()
  {
    // Splits the ';' separated list. Check hasNotify() first, since null and empty mean no names.
    return Convert.stringToArray(getNotify(), ';');
  }
  
  public void setNotify(String notify)
  {
    this.notify = notify;
  }
  
  public boolean hasNotify()
  {
    if(this.notify == null) return false;
    if(this.notify.length() == 0) return false;
    return true;
  }
  
  
  
  private TypeRuns typeRun;
  public void setTypeRun(TypeRuns typeRun)
  {
    this.typeRun = typeRun;
  }
  
  public TypeRuns getTypeRun()
  {
    // An unset type run reads as TypeRuns.RUN, so this getter never returns null.
    return this.typeRun == null ? TypeRuns.RUN : this.typeRun;
  }
  
 
  
  // INTERNAL ATTRIBUTES
  
  /**
   * Get the max wait.
   *
   * @return int max wait.
   */
  private int maxWait=-1;
  /**
   * -1 is the default both here and in setDefault(). No range is checked on set.
   */
  public int getMaxWait()
  {
    return maxWait;
  }
  
  
  /**
   * Set the max wait.
   *
   * @param maxWait int max wait.
   */
  public void setMaxWait(int maxWait)
  {
    this.maxWait = maxWait;
  }
    
  
  /**
   * Get the session id that established the current job execution.
   * @return String session id being used.
   */
  public String getSessionId()
  {
    return entrySystemMetaData.getSessionId();
  }
  
  /**
   * Get the user id that established the current job execution.
   * 
   * @return String user id being used.
   */
  public String getUserId()
  {
    return entrySystemMetaData.getUserId();
  }

  
  private Condition condition;
  public Condition getCondition()
  {
    return condition;
  }
  
  public void setCondition(Condition condition)
  {
    this.condition = condition;
  }
  
  public boolean hasCondition()
  {
    return condition != null;
  }
  
  
  /**
   * Get the state of the job.
   *
   * @return  States state of the job.
   */
  private States state;
  public States getState()
  {
    return state;
  }
  
  /**
   * Set the state of the job.
   *
   * @param state States state of the job.
   */
  public void setState(States state)
  {
    this.state = state;
  }
  
  
  /**
   * Get the runtime class name that is set in the entry system meta data.
   *
   * @return String name of the running class.
   */
  public String getRuntimeClass()
  {
    return entrySystemMetaData.getRuntimeClass();
  }
  

  /**
   * Get the JMX RMI adaptor url of the submit context.
   *
   * @return String URL in use by the running job.
   */
  public String getJMXURL()
  {
    // Throws NullPointerException if the entry meta data has no submit context.
    return  entrySystemMetaData.getSubmitContext().getRMIAdaptorURL();
  }
  
  public JobMetaData()
  {
    // Field initializers run first, so code is already "00" here. setCode("00") in setDefault()
    // leaves it unchanged, since "00" is not greater than itself.
    setDefault();
  }
  
    
  private void setDefault()
  {
    setJobName("jobName");
    setMessage("");
    setCode("00");
    setMaxWait(-1);
    setState(States.UNKN);
  }

  
}
