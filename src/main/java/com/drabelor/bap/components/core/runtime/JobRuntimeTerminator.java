/*
 * Closes a job's runtime by stopping the timer in its metadata, after taking the job's logger for
 * any logging.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Job;

public class JobRuntimeTerminator extends RuntimeLoggerSupport {
    
    private void setEndTime(final Job job)
    {
        job.getJobMetaData().getTimer().stop();
    }

    public void term(final Job job) throws BapException
    {
        setLogger(job.logger());
        setEndTime(job);
    }
}
