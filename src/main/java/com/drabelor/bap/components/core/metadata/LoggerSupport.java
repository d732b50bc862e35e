package com.drabelor.bap.components.core.metadata;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Messages;

import org.apache.log4j.Logger;

/**
 * Wrapper around a log4j logger; messages are dropped while no logger is set.
 *
 */

public class LoggerSupport
{

  /**
   * Only used to name the logger in the null-logger error message.
   */
  private String id;
  

  /**
   * Get the log4j logger.
   *
   * @return Logger the logger, or null if none was set.
   */
  private Logger logger;
  public final Logger getLogger()
  {
    return logger;
  }

  public final void setLogger(Logger logger)
  throws BapException
  {
    if(logger == null) throw new BapException(Messages.ARGUMENT_NULL.format(id + " log4j Logger"));
    // hasLogger is set only here, after the null check, so it is true exactly when a non-null
    // logger is held. Nothing clears it again.
    hasLogger = true;
    this.logger = logger;
  }

  
  private boolean hasLogger = false;
  
  /**
   * Has a valid logger been set.
   *
   * @see #setLogger(Logger)
   * @return boolean true if a logger has already been set.
   */
  public final boolean hasLogger()
  {
    return hasLogger;
  }
  
  
  public LoggerSupport(String id)
  {
    this.id = id;
  }


  public LoggerSupport(String id, Logger logger)
  throws BapException
  {
    this.id = id;
    setLogger(logger);
  }


  public final void debug(String message)
  {
    // Every level is a no-op until a logger is set. The info and warn variants that take a
    // throwable are protected.
    if(hasLogger())getLogger().debug(message);
  }

  public final void debug(String message, Throwable t)
  {
    if(hasLogger())getLogger().debug(message, t);
  }

  public final void info(String message)
  {
    if(hasLogger())getLogger().info(message);
  }
  protected final void info(String message, Throwable t)
  {
    if(hasLogger())getLogger().info(message, t);
  }

  public final void warn(String message)
  {
    if(hasLogger())getLogger().warn(message);
  }
  protected final void warn(String message, Throwable t)
  {
    if(hasLogger())getLogger().warn(message, t);
  }

  public final void error(String message)
  {
    if(hasLogger())getLogger().error(message);
  }
  
  public final void error(String message, Throwable t)
  {
    if(hasLogger())getLogger().error(message, t);
  }

  public final void fatal(String message)
  {
    if(hasLogger())getLogger().fatal(message);
  }

  public final void fatal(String message, Throwable t)
  {
    if(hasLogger())getLogger().fatal(message, t);
  }
}
