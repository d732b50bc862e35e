package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.commons.management.DynamicMBeanFacade;
import com.drabelor.commons.management.annotations.Description;
import com.drabelor.commons.management.annotations.ManagedAttribute;
import com.drabelor.commons.management.annotations.ManagedOperation;
import com.drabelor.commons.management.util.AnnotationParameterizer;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.datasource.DataSourceException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Base class for extended DAO support with suspension for unavailable infrastructure.
 * 
 */
public class CoreDao extends DAOSupportExtended {

  protected Logger logger = Logger.getLogger(CoreDao.class);
  protected SubmitContext context;
  /**
   * These hold the last database result, set by subclasses through the protected setters.
   */
  private int sqlcode;
  private String code;
  private String message;

  /**
   * Instantiates a new dao for the specified context
   * @param context the job launch context
   * @param datasource the JDBC data source
   * @param schemaDefault the database schema name
   */
  public CoreDao(SubmitContext context, DataSource datasource, String schemaDefault) {
    super(datasource, schemaDefault);
    this.context = context;
  }

  /**
   * Gets the connection and retry if does not work. Manages the retry suspension.
   * @return the connection
   */
  protected Connection getWithRetry() {
    Connection connection = null;
    try {
      connection = getConnectionWithRetry();
    }
    catch (DataSourceException x) {
      if (context != null) {
        goSuspendMode(x, "connection");
        if (abort)
          throw x;
        return getConnectionWithRetry();
      }
      throw x;
    }
    return connection;
  }

  /**
   * Executes a store procedure service and retry if does not work. Manages the retry suspension.
   * @param <T> the type of the result
   * @param methodName the store nane to be invoked
   * @param params the procedure formal parameters
   * @return the operation result
   */
  protected <T> T executeMethodWithRetry(String methodName, Object... params) {
    T result = null;
    try {
      // The cast is unchecked. A wrong T surfaces as a ClassCastException in the caller.
      result = (T) executeWithRetry(methodName, params);
    }
    catch (DataSourceException x) {
      if (context != null) {
        goSuspendMode(x, "execute " + methodName);
        if (abort)
          throw x;
        return executeMethodWithRetry(methodName, params);
      }
      throw x;
    }
    return result;
  }

  /**
   * Executes a store procedure service and retry if does not work. Manages the retry suspension.
   * @param <T> the type of the result
   * @param methodName the store name to be invoked
   * @param params the procedure formal parameters values
   * @param paramsTypes the procedure formal parameters
   * @return the operation result
   */
  protected <T> T executeMethodWithRetry(String methodName, Object[] params, Class<?>[] paramsTypes) {
    T result = null;
    try {
      result = (T) executeWithRetry(methodName, params, paramsTypes);
    }
    catch (DataSourceException x) {
      if (context != null) {
        goSuspendMode(x, "execute " + methodName);
        if (abort)
          throw x;
        return executeMethodWithRetry(methodName, params, paramsTypes);
      }
      throw x;
    }
    return result;
  }

  /**
   * These are volatile because JMX threads write them and the job thread reads them. resume() and
   * abort() also read suspend before taking the lock.
   */
  protected volatile boolean suspend = false;
  /**
   * Set by an operator abort or by a failed MBean registration. Nothing here clears it, so after
   * one abort every later failure in this instance rethrows once its suspension ends.
   */
  protected volatile boolean abort = false;
  protected String suspensionCause = "";
  protected String suspensionAction = "";

  /**
   * Goes in suspension waiting for user decision
   * @param t cause
   * @param action action in which the error occurred
   */
  public void goSuspendMode(Throwable t, String action) {
    DynamicMBeanFacade delegateMBean = null;

    // initialize a mbean with handler and register it into agent
    try {
      delegateMBean = new DynamicMBeanFacade(this, "CoreDao suspension core");
      AnnotationParameterizer.parameterize(delegateMBean);
      context.addToAgent("type=context,core=suspension", delegateMBean);
    }
    catch (Exception e) {
      logger.error("**************************************************************************************");
      logger.error("* Unable to put this job is in suspension mode, cause: ", e);
      logger.error("* Suspension request cause: ", t);
      logger.error("**************************************************************************************");
      abort = true;
      return;
    }

    // enabled suspension mode
    suspend = true;
    this.suspensionAction = action;
    this.suspensionCause = stack2string(t);

    logger.warn("**************************************************************************************");
    logger.warn("* This job is going to suspension mode, cause: ", t);
    logger.warn("* Please, use management extension console (like JConsole) and choose to abort or resume");
    logger.warn("*");
    logger.warn("**************************************************************************************");

    // hangs here until the management console issues resume
    synchronized (this) {
      // The loop guards against spurious wakeups. Interrupts are swallowed, so only resume() or
      // abort() end the wait.
      while (suspend)
        try {
          this.wait();
        }
        catch (Exception e) {}

      // suspension is over clear all and proceed
      new Thread(delegateMBean.destroyHandler).run();
      suspensionCause = "";
      suspensionAction = "";
    }
  }

  /**
   * Converts the Throwable stack trace in a string
   * @param t the internal exception
   * @return the string representing the stack trace
   */
  public String stack2string(Throwable t) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      return sw.toString();
    }
    catch (Exception e) {
      return e.getMessage();
    }
  }

  /**
   * Gets the current operation during suspension mode
   * @return the current operation
   */
  @ManagedAttribute
  @Description("Action involved in the suspension mode")
  public String getSuspendAction() {
    return suspensionAction;
  }

  /**
   * Gets the suspension cause
   * @return the suspension cause
   */
  @ManagedAttribute
  @Description("Stack trace with the involved in the suspension mode")
  public String getSuspendCause() {
    return suspensionCause;
  }

  /**
   * Polls the suspension mode for the current DAO
   * @return if the DAO is in suspension mode
   */
  @ManagedAttribute
  @Description("If the database access object is waiting for user operation")
  public boolean getSuspend() {
    return suspend;
  }

  /**
   * Resumes from suspension mode and retries the suspension
   */
  @ManagedOperation
  @Description("Retry again last operation")
  public void resume() {
    if (!suspend)
      return;
    synchronized (this) {
      suspend = false;
      this.notify();
    }
  }

  /**
   * Resumes from suspension mode and aborts the operation
   */
  @ManagedOperation
  @Description("Abort last operation. This will require additional user activities.")
  public void abort() {
    if (!suspend)
      return;
    synchronized (this) {
      suspend = false;
      abort = true;
      this.notify();
    }
  }

  /**
   * Gets the error code from database
   * @return the the sql code operation code
   */
  final public int sqlcode() {
    return sqlcode;
  }

  /**
   * Sets the error code from database
   * @param code the sql code operation code
   */
  final protected void setSqlcode(int code) {
    this.sqlcode = code;
  }

  /**
   * Gets the error code from database
   * @return the execution result
   */
  final public String rc() {
    return code;
  }

  /**
   * Sets the error code from database
   * @param code the execution result
   */
  final protected void setRc(String code) {
    this.code = code;
  }

  /**
   * Gets the error message from database
   * @return the error message
   */
  final public String message() {
    return message;
  }

  /**
   * Sets the error message from database
   * @param message the error message
   */
  final protected void setMessage(String message) {
    this.message = message;
  }

}
