/*
 * Runs an STP step as a stored-procedure call through a lazily built StpRunnerDao, with debug
 * lines logged before and after the call.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.core.dao.StpRunnerDao;

public class StpRunner extends StepRunnerSupport {

    //-------------------------------------
    // STOREDPROC CALL
    //-------------------------------------
    private StpRunnerDao stpRunnerDao;


    @Override
    public void run(Step step) throws BapException {
        //connetti
        setLogger(step.logger());
        if (stpRunnerDao == null) {
            // Built once from the first step and then reused; the data source comes from the
            // submit context's getAlternateCatalogSingle, while schema and customer code come from
            // the job's alternate catalog.
            stpRunnerDao = new StpRunnerDao(
                    step.getJobMetaData().getEntrySystemMetaData().getSubmitContext(),
                    step.getJobMetaData().getEntrySystemMetaData().getSubmitContext().getAlternateCatalogSingle().getDataSource(),
                    step.getJobMetaData().getAlternateCatalog().getSchema(),
                    step.getJobMetaData().getAlternateCatalog().getCustomerCode()
            );
        }

        //chiama la procedure
        debug(step.jobId() + " starts " + step.name() + " stp=" + step.getJobMetaData().getAlternateCatalog().getSchema() + "." + step.runner() + "." + step.getJobMetaData().getAlternateCatalog().getCustomerCode());
        stpRunnerDao.run(step);
        // Reached only when the call returns normally; a BapException from run skips this line and
        // propagates.
        debug(step.jobId() + " ends " + step.name());
    }


}
