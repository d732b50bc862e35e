/*
 * Prepares a job's step collection before any step runs: it places the collection on the step
 * where execution begins and flags that step as first, then removes refer-back conditions that
 * point at skipped steps. start sets the inherited logger from the job's logger before both passes
 * so their warnings are written. positioning must run before checkReferred, because checkReferred
 * reads the skipped flags that positioning sets.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Condition;
import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.Step;

import java.util.Iterator;

public class JobRuntimeStarter extends RuntimeLoggerSupport {

    /**
     * Rewinds the collection and walks it until the named restart step is found, marking every
     * step before it as skipped and the match as restarted and first; with no restart step it
     * marks the very first step as first.
     */
    private void positioning(final Job job) throws BapException
    {
        job.getStepCollection().restart();
        if (job.getJobMetaData().hasRestartStep()) {
            while (job.getStepCollection().next()) {
                if (job.getStepCollection().current().name().equals(job.getJobMetaData().getRestartStepName())) {
                    job.getStepCollection().current().getStepMetaData().setRestarted(true);
                    job.getStepCollection().current().getStepMetaData().setFirst(true);
                    break;
                } else {
                    job.getStepCollection().current().getStepMetaData().setSkipped(true);
                }
            }
        } else {
            // Without a restart step, one advance lands on the first step, and that step is the
            // one flagged first.
            job.getStepCollection().next(); 
            job.getStepCollection().current().getStepMetaData().setFirst(true);
        }
        
        // The starting step has no earlier step to refer back to. A refer-back condition on it
        // fails the job in a normal run, but in a restart it is only warned about.
        if (!job.getStepCollection().current().getConditionCollection().isEmpty()) {
            if (job.getStepCollection().current().getConditionCollection().hasReferBackAtLeastOne()) {
                if (!job.getJobMetaData().hasRestartStep()) {
                    throw new BapException(RuntimeMessages.CONDITION_REFERBACK_INVALID.format(job.id(), job.getStepCollection().current().name()));
                } else {
                    final Step currentStep = job.getStepCollection().current();
                    warn(new StringBuilder(String.valueOf(job.id())).append(" ").append(job.name()).append(" ").append(currentStep.name()).append(" referback condition ignored for restart step setting").toString());
                }
            }
        }
    }

    /**
     * Only steps that will still run are checked; a refer-back to a skipped step has no code to
     * test, so that condition is dropped.
     */
    private void checkReferred(final Job job) throws BapException
    {
        for (final Step currentStep : job.getStepCollection().getSteps()) {
            if (!currentStep.getStepMetaData().isSkipped()) {
                if (currentStep.getConditionCollection().hasReferBackAtLeastOne()) {
                    for (Iterator<Condition> iterator = currentStep.getConditionCollection().getConditions().iterator(); iterator.hasNext(); ) {
                        final Condition cond = iterator.next();
                        if (cond.hasReferBack()) {
                            if (job.getStepCollection().isSkipped(cond.getReferBack().name())) {
                                // Removing through the iterator lets the loop keep going over the
                                // same condition collection while it shrinks.
                                iterator.remove();
                                warn(RuntimeMessages.CONDITION_REFERBACK_SKIPPED.format(job.id(), currentStep.name(), cond.getReferBack().name()));
                            }
                        }
                    }
                }
            }
        }
    }

    public void start(final Job job) throws BapException
    {
        setLogger(job.logger());
        positioning(job);
        checkReferred(job);
    }
}
