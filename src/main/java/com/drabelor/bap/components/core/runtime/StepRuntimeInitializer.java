/*
 * Runs at the start of a step's init phase. It points logging at the step, starts the step timer,
 * and decides whether the step may run by testing conditions against the job's code buffer. When
 * the step has its own conditions, those decide. Otherwise the job-level condition decides, if
 * there is one. A false result raises a flush and a condition failure raises a BapException. The
 * step flagged first by the job starter always passes without a test.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapConditionException;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.BapFlushException;
import com.drabelor.bap.components.core.Execs;
import com.drabelor.bap.components.core.Step;

public class StepRuntimeInitializer extends RuntimeLoggerSupport {
    private void validate(
        final Step step
    ) throws BapException, BapFlushException
    {
        checkCond(step);
    }

    private void setStartTime(
        final Step step
    )
    {
        step.getStepMetaData().getTimer().start();
    }

    /**
     * Step conditions take precedence; the job condition is consulted only when the step has none.
     */
    private void checkCond(final Step step) throws BapException, BapFlushException
    {
        if (step.getConditionCollection().isEmpty()) {
            checkJobCond(step);
        } else {
            checkStepCond(step);
        }
    }

    /**
     * A job with no condition lets every step through. A false job condition flushes the step, and
     * a condition error is logged on the job's base logger before it is wrapped.
     */
    private void checkJobCond(final Step step) throws BapFlushException, BapException
    {
        if (step.getJobMetaData().hasCondition()) {
            if (step.getStepMetaData().isFirst()) {
                return;
            }
            try {
                if (!step.getJobMetaData().getCondition().evaluate(step.getJobMetaData().getJobCodeBuffer())) {
                    throw new BapFlushException(RuntimeMessages.STEP_FLUSHED.format(step.jobId(), step.getStepMetaData().getName()));
                }
            } catch (BapConditionException x) {
                step.getJobMetaData().getBaseLogger().error(
                    new StringBuilder("Internal error: j")
                    .append(x.getMessage())
                    .toString(),
                    x
                );
                throw new BapException(x);
            }
        }
    }

    /**
     * Unlike the job path, a condition error here is wrapped without being logged.
     */
    private void checkStepCond(final Step step) throws BapFlushException, BapException
    {
        if (step.getStepMetaData().isFirst()) {
            return;
        }

        try {
            if (!step.getConditionCollection().evaluate(step.getJobMetaData().getJobCodeBuffer())) {
                throw new BapFlushException(RuntimeMessages.STEP_FLUSHED.format(step.jobId(), step.getStepMetaData().getName()));
            }
        } catch (BapConditionException x) {
            throw new BapException(x);
        }
    }

    /**
     * The timer starts before validation, so a flushed step still has a started timer. An exec
     * value outside STP, CLS and CMD gets no type-specific setup.
     */
    public void initialize(
        final Step step
    ) throws BapException, BapFlushException
    {
        setLogger(step.logger());
        setStartTime(step);
        validate(step);
        if (step.getStepMetaData().getExec() == Execs.STP) {
            initSTP(step);
        } else if (step.getStepMetaData().getExec() == Execs.CLS) {
            initCLS(step);
        } else if (step.getStepMetaData().getExec() == Execs.CMD) {
            initCMD(step);
        }
    }


    private void initSTP(final Step step) throws BapException
    {

    }

    private void initCLS(final Step step) throws BapException
    {

    }

    private void initCMD(final Step step) throws BapException
    {

    }
}
