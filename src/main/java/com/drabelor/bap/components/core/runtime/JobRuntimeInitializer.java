/*
 * Prepares a job before it starts: it takes the job's logger, starts the metadata timer, and then
 * validates the steps. Validation requires at least one step and marks the named end step as last.
 * When that name is null, "*", or not in the collection, it falls back to the collection's default
 * last step, and an unknown name also logs a warning. Finally it checks that any non-empty restart
 * step name other than "*" exists among the steps.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.Step;

/**
 * The Class JobRuntimeInitializer.
 */
public class JobRuntimeInitializer extends RuntimeLoggerSupport 
{
	/**
	 * Validate.
	 *
	 * @param job the job
	 * @throws BapException the bap exception
	 */
	private void validate( Job job ) throws BapException
	{
	    checkStep( job );
	    checkRestart( job );
	}
	
	/**
	 * Sets the start time.
	 *
	 * @param job the new start time
	 */
	private void setStartTime( Job job )
	{
		job.getJobMetaData().getTimer().start();
	}
	
	private void checkStep( Job job ) throws BapException
	{
		// An empty step collection fails before any end step is marked.
		if ( job.getStepCollection().isEmpty() )
		{
			throw new BapException( RuntimeMessages.STEPS_MISSING.format( job.id(), job.name() ) );
		}
		String endStepName = job.getJobMetaData().getEndtepName();
		// "*" is treated like null and selects the default last step.
		if ( ( endStepName != null ) && ( !endStepName.equals( "*" ) ) )
		{
			if ( job.getStepCollection().containsStepByName( endStepName ) )
			{
				Step step = job.getStepCollection().getStepByname( endStepName );
				step.getStepMetaData().setLast( true );
			}
			else
			{
				// This warning goes to the metadata's base logger, and the job still runs to the
				// default last step.
				job.getJobMetaData().getBaseLogger().warn( new StringBuilder( "End step not found: " ).append( endStepName ).append( ". Default last step will be set." ).toString() );
				job.getStepCollection().setLastStep();
			}
		}
		else
		{
			job.getStepCollection().setLastStep();
		}
	}
	
	private void checkRestart( Job job ) throws BapException
	{
		// Restart is disabled
		if ( job.getJobMetaData().getRestartStepName() == null )
		{
			return;
		}
		if ( job.getJobMetaData().getRestartStepName().equals( "*" ) )
		{
			return;
		}
		
		// An empty restart name passes this check because of the length test.
		if ( ( job.getJobMetaData().getRestartStepName().length() > 0 ) && ( !job.getStepCollection().containsStepByName( job.getJobMetaData().getRestartStepName() ) ) )
		{
			throw new BapException( Messages.RESTART_STEP_NOT_FOUND.format( job.getJobMetaData().getRestartStepName() ) );
		}
		
	}
	
	/**
	 * Initialize.
	 *
	 * @param job the job
	 * @throws BapException the bap exception
	 */
	public void initialize( Job job ) throws BapException
	{
		setLogger( job.logger() );
		// The timer is started before validation, so it is running even when validation throws.
		setStartTime( job );
	    validate( job );
	}
}
