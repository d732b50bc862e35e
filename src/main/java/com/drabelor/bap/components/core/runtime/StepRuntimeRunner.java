/*
 * Runs a step by sending it to the runner for its exec type: STP, CLS or CMD. After the runner
 * returns, it requires the step's code to parse as an integer. Each runner is created on first use
 * and reused for later steps on the same instance.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Execs;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.Step;

public class StepRuntimeRunner extends RuntimeLoggerSupport {

    /**
     * One lazily created runner per exec type, reused for every step this instance runs.
     */
    private CmdRunner cmdRunner;
    private ClsRunner clsRunner;
    private StpRunner stpRunner;

    private final CmdRunner getCmdRunner()
    {
        if (cmdRunner == null) {
            cmdRunner = new CmdRunner();
        }
        return cmdRunner;
    }

    private final ClsRunner getClsRunner()
    {
        if (clsRunner == null) {
            clsRunner = new ClsRunner();
        }
        return clsRunner;
    }

    private final StpRunner getStpRunner()
    {
        if (stpRunner == null) {
            stpRunner = new StpRunner();
        }
        return stpRunner;
    }

    /**
     * The code check runs even when no runner matched. A code of "8" passes, while "X" or null
     * fails with CONDITION_CODE_NOT_NUMERIC, because parseInt throws NumberFormatException for
     * both. This keeps later condition tests on numeric codes.
     */
    public void run(final Step step) throws BapException
    {
        setLogger(step.logger());
        if (step.getStepMetaData().getExec() == Execs.STP) {
            getStpRunner().run(step);
        } else if (step.getStepMetaData().getExec() == Execs.CLS) {
            getClsRunner().run(step);
        } else if (step.getStepMetaData().getExec() == Execs.CMD) {
            getCmdRunner().run(step);
        }
        try {
            Integer.parseInt(step.code());
        } catch (NumberFormatException x) {
            throw new BapException(Messages.CONDITION_CODE_NOT_NUMERIC.format(step.code()));
        }
    }
}
