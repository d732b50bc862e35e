/*
 * Base class that gives the runtime classes level-named logging shortcuts backed by a log4j
 * Logger. Subclasses call setLogger, usually from the job's or step's logger, at the top of their
 * entry method. Until a logger is set, or after null is set, every shortcut does nothing.
 */
package com.drabelor.bap.components.core.runtime;

import org.apache.log4j.Logger;

public abstract class RuntimeLoggerSupport
{
    /**
     * Null is allowed and means log calls are dropped, not failed.
     */
    private Logger logger;
    
    public final Logger getLogger()
    {
        return logger;
    }
    
    /**
     * Replaces the target for all later shortcut calls; passing null turns logging off.
     */
    public final void setLogger(final Logger logger)
    {
        this.logger = logger;
    }
    
    public final boolean hasLogger()
    {
        return logger != null;
    }
    
    /**
     * Each shortcut below checks hasLogger first, so a runtime object used before setLogger never
     * throws on logging.
     */
    protected final void debug(final String message)
    {
        if (hasLogger()) {
            getLogger().debug(message);
        }
    }
    
    protected final void debug(final String message, final Throwable t)
    {
        if (hasLogger()) {
            getLogger().debug(message, t);
        }
    }
    
    protected final void info(final String message)
    {
        if (hasLogger()) {
            getLogger().info(message);
        }
    }
    
    protected final void info(final String message, final Throwable t)
    {
        if (hasLogger()) {
            getLogger().info(message, t);
        }
    }
    
    protected final void warn(final String message)
    {
        if (hasLogger()) {
            getLogger().warn(message);
        }
    }
    
    protected final void warn(final String message, final Throwable t)
    {
        if (hasLogger()) {
            getLogger().warn(message, t);
        }
    }
    
    protected final void error(final String message)
    {
        if (hasLogger()) {
            getLogger().error(message);
        }
    }
    
    protected final void error(final String message, final Throwable t)
    {
        if (hasLogger()) {
            getLogger().error(message, t);
        }
    }
    
    protected final void fatal(final String message)
    {
        if (hasLogger()) {
            getLogger().fatal(message);
        }
    }
    
    protected final void fatal(final String message, final Throwable t)
    {
        if (hasLogger()) {
            getLogger().fatal(message, t);
        }
    }
}
