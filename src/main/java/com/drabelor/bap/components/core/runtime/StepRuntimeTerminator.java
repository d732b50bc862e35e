/*
 * Ends a step by stopping its timer and then dispatching on the exec type to the STP, CLS or CMD
 * handler, whose bodies are empty here.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Execs;
import com.drabelor.bap.components.core.Step;

public class StepRuntimeTerminator extends RuntimeLoggerSupport {

    private void setEndTime(Step step) {
        step.getStepMetaData().getTimer().stop();
    }

    public void term(Step step) throws BapException {
        setLogger(step.logger());
        // The timer is stopped for every step, even one whose exec matches none of the three
        // branches.
        setEndTime(step);
        if (step.getStepMetaData().getExec() == Execs.STP) {
            termSTP(step);
        } else if (step.getStepMetaData().getExec() == Execs.CLS) {
            termCLS(step);
        } else if (step.getStepMetaData().getExec() == Execs.CMD) {
            termCMD(step);
        }
    }

    private void termSTP(Step step) throws BapException {

    }

    private void termCLS(Step step) throws BapException {

    }

    private void termCMD(Step step) throws BapException {

    }
}
