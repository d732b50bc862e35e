package com.drabelor.bap.components.core.metadata;

import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.bap.scheduler.model.ScheduledJobRuntime;
import com.drabelor.bap.soap.service.printer.PrinterInterface;
import com.drabelor.commons.string.Pad;

/**
 * EntrySystemMetaData holds the submission information of a job run.
 *
 * <p>It captures the ids associated with the running job (job id, session id, and user).</p>
 *
 */

public class EntrySystemMetaData extends ConfigurationMetaDataHandler
{
  public EntrySystemMetaData()
  {
  }

  private SubmitContext submitContext;

  /**
   * Get the submit context of the job.
   *
   * @return The {@link SubmitContext} hosting this job.
   *
   */
  public SubmitContext getSubmitContext(){
      return submitContext;
  }

      public void setSubmitContext(SubmitContext submitContext){
          this.submitContext = submitContext;
      }

  /**
   * Needs the submit context to be set first, as does getScheduledJobRuntime(). Both throw
   * NullPointerException otherwise.
   */
  public String getCustomerCode(){
      return submitContext.getCustomerCode();
  }


  public String getSysoutShare(){
      // Needs the system process meta data inherited from SystemConfigurationMetaData to be set
      // first.
      return getSystemProcessMetaData().getSysoutShare();
  }

  public ScheduledJobRuntime getScheduledJobRuntime(){
      return submitContext.getScheduledJobRuntime();
  }


  // INTERNAL ATTRIBUTES
  
  /**
   * Return code, left padded with zeros to 5 characters by {@link #getCode()}.
   */
  private String code = "00";
  public String getCode()
  {
    // Example: the default "00" reads as "00000", and "12" reads as "00012".
    return Pad.left(code, 5, '0');
  }

  public int getCodeToInt()
  {
    return Codes.getCodeToInt(getCode());
  }

  public void setCode(String code)
  {
    // Overwrites unconditionally, unlike JobMetaData.setCode, which only keeps a greater code.
    this.code = code;
  }

  /**
   * Message associated with the code.
   */
  private String message;
  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  
  /**
   * User id that established the current job execution.
   */
  private String userId = "*";
  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }


  /**
   * Session id that established the current job execution, at most 128 characters.
   */
  private String sessionId = "";
  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId) 
  throws IllegalArgumentException
  {
    if(sessionId == null) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Session Id"));
    // Empty is accepted, as it is the default. Only null and more than 128 characters are
    // rejected.
    if(sessionId.length() > 128) throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Session Id", sessionId.length()));
    this.sessionId = sessionId;
  }
  
  

  /**
   * Printer web service client.
   */
  private PrinterInterface printerWs;
  public PrinterInterface getPrinterWs()
  {
    return printerWs;
  }

  public void setPrinterWs(PrinterInterface printerWs)
  {
    this.printerWs = printerWs;
  }
  
  
  /**
   * Whether the current run is hidden.
   */
  private boolean hidden = false;
  public boolean isHidden()
  {
    return hidden;
  }
  
  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
  }
  
  
  
  private String jxl;
  
  public String getJxl()
  {
    return jxl;
  }
  
  public void setJxl(String jxl)
  {
    this.jxl = jxl;
  }
  
  
  /**
   * Job id of the current execution run, exactly 18 characters.
   */
  private String jobId;
  public String getJobId()
  {
    return jobId;
  }

  public void setJobId(String jobId) 
  throws IllegalArgumentException
  {    
    if(jobId == null) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Job Id"));
    // Length must be exactly 18. getJobId() is null until set, and nullJobId() is the only way
    // back to null.
    if(jobId.length() != 18) throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Job Id", jobId.length()));
    this.jobId = jobId;
  }
  
  
  public void nullJobId() throws IllegalArgumentException
  {
    this.jobId = null;
  }
  
 
  private boolean jxlFromPath = false;
  public void setJxlFromPath(boolean jxlFromPath)
  {
    this.jxlFromPath = jxlFromPath;
  }
  
  public boolean isJxlFromPath()
  {
    return jxlFromPath;
  }

  
  
  /**
   * Name of the job that caused the current job to run, at most 8 characters.
   * <p>{@link #getActivatingJobName()} returns the string "null" when it is not set.</p>
   */
  private String activatingJobName;
  public String getActivatingJobName()
  {
    return this.activatingJobName == null ? "null" : activatingJobName;
  }
  
  public void setActivatingJobName(String activatingJobName) throws IllegalArgumentException
  {
    // Null and empty both report ARGUMENT_NULL. Clearing goes through nullActivatingJobName(),
    // after which the getter yields the string "null".
    if(activatingJobName == null || activatingJobName.length() == 0) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("External Job Name"));
    if(activatingJobName.length() > 8) throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("External Job Name", activatingJobName.length()));
    this.activatingJobName = activatingJobName;
  }
  
  public void nullActivatingJobName() throws IllegalArgumentException
  {
    this.activatingJobName = null;
  }
  
  
  // controls whether the report is printed
  private boolean printReport = false;
  public void setPrintReport(boolean printReport)
  {
    this.printReport = printReport;
  }
  
  /**
   * The name has no is/get prefix, so bean introspection does not see this as a property.
   */
  public boolean printReport()
  {
    return printReport;
  }
}
