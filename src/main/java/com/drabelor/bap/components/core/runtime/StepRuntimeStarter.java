/*
 * Records a step's resources when it starts, choosing by the step's exec type. STP steps are saved
 * to both the base and the alternate catalog, CLS and CMD steps only to the base catalog, and any
 * other exec value saves nothing. Both DAOs are built lazily from the first step passed in and are
 * reused for later steps on the same instance. A failure of either save reaches the caller as a
 * BapException.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Execs;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.core.dao.CoreRoutines;
import com.drabelor.bap.components.core.dao.ResourceDao;

public class StepRuntimeStarter extends RuntimeLoggerSupport {

    private ResourceDao baseDao;
    private ResourceDao remoteDao;
    /**
     * -1 means the alternate-catalog DAO has not been built yet, and 0 means it exists and saves
     * are attempted; no other value is assigned.
     */
    private int remoteStatus = -1;

    /**
     * The local save runs first, so a remote failure still leaves the local record written.
     */
    private void saveAll(Step step) throws BapException {
        saveLocal(step);
        saveRemote(step);
    }

    private void saveLocal(Step step) throws BapException {
        if (baseDao == null) {
            baseDao = new ResourceDao(step.getJobMetaData().getEntrySystemMetaData().getSubmitContext(), step.getJobMetaData().getBaseCatalog().getDataSource(),
                    step.getJobMetaData().getBaseCatalog().getSchema(), step.getJobMetaData().getBaseCatalog().getCustomerCode());
        }
        baseDao.save(step, CoreRoutines.STEP_RESX_LOCAL.routine());
    }

    private void saveRemote(Step step) throws BapException {
        try {
            if (remoteDao == null) {
                // If the constructor throws, remoteStatus stays -1 and remoteDao stays null, so
                // the next call tries to build it again.
                if (remoteStatus == -1) {
                    remoteDao = new ResourceDao(step.getJobMetaData().getEntrySystemMetaData().getSubmitContext(), step.getJobMetaData().getAlternateCatalog().getDataSource(),
                            step.getJobMetaData().getAlternateCatalog().getSchema(), step.getJobMetaData().getAlternateCatalog().getCustomerCode());
                    remoteStatus = 0;
                }
            }
            if (remoteStatus == 0) {
                ResourceDao.ReturnInformation returnInformation = remoteDao.save(step, CoreRoutines.STEP_RESX_REMOTE.routine());
                // Any return code other than "00" counts as a failed save and becomes an
                // exception, which the catch below logs like any other failure.
                if (!"00".equals(returnInformation.getCode())) {
                    throw new BapException(returnInformation.getMessage());
                }
            }
        } catch (Throwable t) {
            String message = "Remote resources was not available or could not be saved";
            error(message, t);
            if (t instanceof BapException) {
                throw (BapException) t;
            }
            throw new BapException(message, t);
        }
    }

    public void start(Step step) throws BapException {
        setLogger(step.logger());
        if (step.getStepMetaData().getExec() == Execs.STP) {
            startSTP(step);
        } else if (step.getStepMetaData().getExec() == Execs.CLS) {
            startCLS(step);
        } else if (step.getStepMetaData().getExec() == Execs.CMD) {
            startCMD(step);
        }
    }

    private void startSTP(Step step) throws BapException {
        saveAll(step);
    }

    private void startCLS(Step step) throws BapException {
        saveLocal(step);
    }

    private void startCMD(Step step) throws BapException {
        saveLocal(step);
    }
}
