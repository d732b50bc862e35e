/*
 * Abstract base for step runners: subclasses implement run for one step and inherit the logging
 * shortcuts.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Step;

public abstract class StepRunnerSupport extends RuntimeLoggerSupport {
    public abstract void run(final Step step) throws BapException;
}
