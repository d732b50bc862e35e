/*
 * Drives a single step through init, start, run and term, in that order. Each phase sets the step
 * state and calls the matching StepsDao method, and treats a DAO return code greater than RC_00 as
 * a failure. It then hands the step to that phase's helper: the initializer, starter, runner or
 * terminator. Every failure writes a code and message into the step's metadata before it is
 * thrown. When start or run fails, and when init fails anywhere except in the DAO, term is still
 * attempted so the step is recorded as ended. The DAO and the helpers are created lazily and kept
 * until destroy.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapConditionException;
import com.drabelor.bap.components.core.BapDaoException;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.BapFlushException;
import com.drabelor.bap.components.core.BapRuntimeException;
import com.drabelor.bap.components.core.CodeTester;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.Operators;
import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.core.dao.StepsDao;
import com.drabelor.bap.components.core.metadata.JobMetaData;

public class StepRuntime extends RuntimeLoggerSupport {
    /**
     * The step being driven; its job metadata supplies the catalog, context and logger that
     * everything else uses.
     */
    private Step step;
    private StepsDao stepDao;
    private StepRuntimeInitializer stepInitializer;
    private StepRuntimeStarter stepStarter;
    private StepRuntimeRunner stepRunner;
    private StepRuntimeTerminator stepTerminator;

    /**
     * Built on first use from the step's job metadata, so a step with metadata must be set first.
     * The cached instance keeps that catalog until destroy clears it.
     */
    private final StepsDao getStepDao()
    {
        if (stepDao == null) {
            stepDao = new StepsDao(
                step.getJobMetaData().getEntrySystemMetaData().getSubmitContext(),
                step.getJobMetaData().getBaseCatalog().getDataSource(), 
                step.getJobMetaData().getBaseCatalog().getSchema()
            );
        }
        return stepDao;
    }

    private final StepRuntimeInitializer getStepInitializer()
    {
        if (stepInitializer == null) {
            stepInitializer = new StepRuntimeInitializer();
        }
        return stepInitializer;
    }

    private final StepRuntimeStarter getStepStarter()
    {
        if (stepStarter == null) {
            stepStarter = new StepRuntimeStarter();
        }
        return stepStarter;
    }

    private final StepRuntimeRunner getStepRunner()
    {
        if (stepRunner == null) {
            stepRunner = new StepRuntimeRunner();
        }
        return stepRunner;
    }

    private final StepRuntimeTerminator getStepTerminator()
    {
        if (stepTerminator == null) {
            stepTerminator = new StepRuntimeTerminator();
        }
        return stepTerminator;
    }

    /**
     * Drops the cached DAO and helpers so the next phase call builds new ones, for example after a
     * step from another job is set; the step itself is kept.
     */
    public final void destroy()
    {
        stepDao = null;
        stepInitializer = null;
        stepStarter = null;
        stepRunner = null;
        stepTerminator = null;
    }

    public Step getStep()
    {
        return step;
    }

    /**
     * Rejects null so later phases can call getStep() without checking.
     */
    public void setStep(final Step step) throws IllegalArgumentException
    {
        if (step == null) {
            throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Step Object"));
        }
        this.step = step;
    }

    public JobMetaData getJobMetaData()
    {
        return getStep().getJobMetaData();

    }
    /**
     * Needs the step already stored, which is why both the constructor and doStep call setStep
     * first. After attaching the metadata it takes the step's logger for this runtime's own debug
     * output.
     */
    private void setJobMetaData(
        final JobMetaData jobMetaData
    ) throws IllegalArgumentException
    {
        if (getStep() == null) {
            throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Stored Step Object"));
        }
        if (jobMetaData == null) {
            throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("JobMetaData Step Object"));
        }
        getStep().setJobMetaData(jobMetaData);
        setLogger(getStep().logger());
    }


    /**
     * Sets up the runtime for one step; the step must come before the metadata, or setJobMetaData
     * rejects the call.
     */
    public StepRuntime(
        final JobMetaData metaData, 
        final Step step
    ) throws IllegalArgumentException
    {
        setStep(step);
        setJobMetaData(metaData);
    }

    /**
     * Leaves the step unset, for use through doStep(step, metaData).
     */
    public StepRuntime() throws IllegalArgumentException
    {

    }

    /**
     * Stores the step and its metadata, then runs all four phases; each call replaces the step,
     * while the cached DAO and helpers stay.
     */
    public void doStep(
        final Step step,
        final JobMetaData metaData
    ) throws BapRuntimeException, BapFlushException
    {
        setStep(step);
        setJobMetaData(metaData);
        doStep();
    }

    /**
     * A missing step is an argument error, but missing metadata is a runtime failure that also
     * sets the step's code to ABEND. Trace when start fails in the DAO: the code becomes ABEND,
     * startStep runs term through tryTermStep, and the caller receives a BapRuntimeException that
     * wraps the DAO exception. runStep and the final termStep are never reached.
     */
    public void doStep() throws BapRuntimeException, BapFlushException
    {
        if (getStep() == null) {
            throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Step Object"));
        }
        if (getStep().getJobMetaData() == null) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            throw new BapRuntimeException(Messages.ARGUMENT_NULL.format("Stored Bap Runtime metadata"));
        }

        // Both exception types pass through unchanged; the phase wrappers have already set the
        // step's code and attempted term.
        try {
            initializeStep();
            startStep();
            runStep();
            termStep();
        } catch (BapRuntimeException x) {
            throw x;
        } catch (BapFlushException x) {
            throw x;
        }
    }

    /**
     * A DAO failure here is only wrapped, without a term call. A condition, runtime or flush
     * failure runs term first. A flush is rethrown as it is, so the caller can tell a flushed step
     * from an aborted one.
     */
    private void initializeStep() throws BapRuntimeException, BapFlushException
    {
        try {
            initialize();
        } catch (BapDaoException x) {
            throw new  BapRuntimeException(x);
        } catch (BapConditionException x) {
            tryTermStep();
            throw new BapRuntimeException(x);
        } catch (BapRuntimeException x) {
            tryTermStep();
            throw x;
        } catch (BapFlushException x) {
            tryTermStep();
            throw x;
        }
    }

    /**
     * Every failure during start closes the step through tryTermStep before it propagates; DAO and
     * condition errors are wrapped as BapRuntimeException.
     */
    private void startStep() throws BapRuntimeException
    {
        try {
            start();
        } catch (BapDaoException x) {
            tryTermStep(); 
            throw new  BapRuntimeException(x);
        } catch (BapConditionException x) {
            tryTermStep(); 
            throw new BapRuntimeException(x);
        } catch (BapRuntimeException x) {
            tryTermStep();
            throw x;
        } 
    }

    /**
     * Same handling as startStep: term is attempted and the error is rethrown as a
     * BapRuntimeException.
     */
    private void runStep() throws BapRuntimeException
    {
        try {
            run();
        } catch (BapDaoException x) {
            tryTermStep();
            throw new  BapRuntimeException(x);
        } catch (BapConditionException x) {
            tryTermStep();
            throw new BapRuntimeException(x);
        } catch (BapRuntimeException x) {
            tryTermStep();
            throw x;
        }   
    }

    /**
     * Best-effort term used while another failure is already propagating: a term error is printed
     * to standard error and swallowed, so the caller sees the original failure.
     */
    private void tryTermStep()
    {
        try {
            termStep();
        } catch (BapRuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts term's DAO and condition errors to BapRuntimeException, so callers handle one
     * exception type.
     */
    private void termStep() throws BapRuntimeException
    {
        try {
            term();
        } catch (BapDaoException x) {
            throw new  BapRuntimeException(x);
        } catch (BapConditionException x) {
            throw new BapRuntimeException(x);
        } catch (BapRuntimeException x) {
            throw x;
        } 
    }

    /**
     * The DAO's own exception sets ABEND. A return code greater than RC_00 instead copies the
     * DAO's code and message into the step and raises STEP_ACTION_ERROR. The initializer then
     * starts the step timer and checks conditions. A flush there sets the FLUSH code and not
     * ABEND.
     */
    private void initialize() throws BapRuntimeException, BapDaoException, BapConditionException, BapFlushException
    {
        getStep().getStepMetaData().setState(States.INIT);

        debug(getDebugMessage(
            "Initialize Step"
        ));
        try {
            getStepDao().initialize(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw new BapDaoException(x);
        }

        // The catch only lets a condition error from the comparison through unchanged; the thrown
        // BapDaoException is outside it and propagates.
        try {
            if (CodeTester.evaluate(getStepDao().rc(), Operators.GT, Codes.RC_00.value())) {
                getStep().getStepMetaData().setCode(getStepDao().rc());
                getStep().getStepMetaData().setMessage(getStepDao().message());
                throw new BapDaoException(
                    RuntimeMessages.STEP_ACTION_ERROR.format(
                        getStep().jobId(), 
                        "initialize", 
                        getStep().name(), 
                        getStepDao().rc(),
                        getStepDao().message()
                    )
                );
            }
        } catch (BapConditionException x) {
            throw x;
        }

        debug(getDebugMessage(
            "Initialize Step Actions"
        ));
        try {
            getStepInitializer().initialize(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw new BapRuntimeException(x);
        } catch (BapFlushException x) {
            getStep().getStepMetaData().setCode(Codes.FLUSH.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw x;
        }
        debug(getDebugMessage(
            "Initialize Step Actions done"
        ));
    }

    /**
     * Mirrors initialize for the start phase: ABEND on a DAO exception, the DAO's own code and
     * message when its return code exceeds RC_00, then the starter helper.
     */
    private void start() throws BapRuntimeException, BapDaoException, BapConditionException
    {
        getStep().getStepMetaData().setState(States.START);

        debug(getDebugMessage(
            "Starting Step"
        ));
        try {
            getStepDao().start(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw new BapDaoException(x);
        }
        try {
            if (CodeTester.evaluate(getStepDao().rc(), Operators.GT, Codes.RC_00.value())) {
                getStep().getStepMetaData().setCode(getStepDao().rc());
                getStep().getStepMetaData().setMessage(getStepDao().message());
                throw new BapDaoException(
                    RuntimeMessages.STEP_ACTION_ERROR.format(
                        getStep().jobId(), 
                        "start", 
                        getStep().name(), 
                        getStepDao().rc(), 
                        getStepDao().message()
                    )
                );
            }
        } catch (BapConditionException x) {
            throw x;
        }

        debug(getDebugMessage(
            "Starting Step Actions"
        ));
        try {
            getStepStarter().start(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw new BapRuntimeException(x);
        }
        debug(getDebugMessage(
            "Starting Step Actions done"
        ));
    }

    /**
     * Mirrors the other phases. When the runner fails, the step logger also gets a STEP_ABEND_INFO
     * warning with the job, the step, the runner and the cause.
     */
    private void run() throws BapRuntimeException, BapDaoException, BapConditionException
    {
        getStep().getStepMetaData().setState(States.RUN);

        debug(getDebugMessage(
            "Running Step"
        ));
        try {
            getStepDao().run(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw new BapDaoException(x);
        }
        try {
            if (CodeTester.evaluate(getStepDao().rc(), Operators.GT, Codes.RC_00.value())) {
                getStep().getStepMetaData().setCode(getStepDao().rc());
                getStep().getStepMetaData().setMessage(getStepDao().message());
                throw new BapDaoException(
                    RuntimeMessages.STEP_ACTION_ERROR.format(
                        getStep().jobId(), 
                        "run", 
                        getStep().name(), 
                        getStepDao().rc(), 
                        getStepDao().message()
                    )
                );
            }
        } catch (BapConditionException x) {
            throw x;
        }

        debug(getDebugMessage(
            "Running Step actions"
        ));
        try {
            getStepRunner().run(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            if (getStep().hasLogger()) {
                getStep().logger().warn(
                    RuntimeMessages.STEP_ABEND_INFO.format(
                        getStep().jobId(),
                        getStep().jobName(),
                        getStep().name(), 
                        getStep().runner(),
                        x.getMessage()
                    ), x
                );
            }
            throw new BapRuntimeException(x);
        }
        debug(getDebugMessage(
            "Running Step actions done"
        ));
    }

    /**
     * After the DAO and the terminator succeed, logs STEP_ENDED at info with the step's final code
     * and elapsed time. Because of this, a step whose term fails gets no end message.
     */
    private void term() throws BapRuntimeException, BapDaoException, BapConditionException
    {
        getStep().getStepMetaData().setState(States.TERM);

        debug(getDebugMessage(
            "Terminating Step"
        ));
        try {
            getStepDao().term(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw new BapDaoException(x);
        }
        try {
            if (CodeTester.evaluate(getStepDao().rc(), Operators.GT, Codes.RC_00.value())) {
                getStep().getStepMetaData().setCode(getStepDao().rc());
                getStep().getStepMetaData().setMessage(getStepDao().message());
                throw new BapDaoException(
                    RuntimeMessages.STEP_ACTION_ERROR.format(
                        getStep().jobId(), 
                        "term", 
                        getStep().name(), 
                        getStepDao().rc(), 
                        getStepDao().message()
                    )
                );
            }
        } catch (BapConditionException x) {
            throw x;
        }

        debug(getDebugMessage(
            "Terminating Step actions"
        ));
        try {
            getStepTerminator().term(getStep());
        } catch (BapException x) {
            getStep().getStepMetaData().setCode(Codes.ABEND.value());
            getStep().getStepMetaData().setMessage(x.getMessage());
            throw new BapRuntimeException(x);
        }
        debug(getDebugMessage(
            "Terminating Step actions done"
        ));

        if (getStep().hasLogger()) {
            getStep().logger().info(RuntimeMessages.STEP_ENDED.format(
                getStep().jobId(), 
                getStep().jobName(),
                getStep().name(), 
                getStep().code(), 
                getStep().elapsed()
            ));
        }
    }

    /**
     * Prefixes every debug line with the step's job id and name through the DEBUG_STEP pattern.
     */
    private String getDebugMessage(final String message)
    {
        return RuntimeMessages.DEBUG_STEP.format(getStep().jobId(), getStep().name(), message);
    }
}
