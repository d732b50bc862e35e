package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.BapFlushException;
import com.drabelor.bap.components.core.BapRuntimeException;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.DataDefinition;
import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.core.SysoutPipelineException;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.bap.soap.service.printer.PrinterInterface;
import com.drabelor.bap.soap.service.printer.exceptions.FaultDetail;
import com.drabelor.bap.soap.service.printer.model.PrinterRequest;
import com.drabelor.bap.soap.service.printer.model.PrinterResponse;

import java.util.List;

/**
 * The Class JobRuntimeRunner.
 */
public class JobRuntimeRunner extends RuntimeLoggerSupport 
{	
	/** The step runtime. */
	private StepRuntime 	stepRuntime;
	
	/** The job. */
	private Job 			job;
	
	/** The current step. */
	private Step 			currentStep;	
	
	/**
	 * Gets the job.
	 *
	 * @return the job
	 */
	public Job getJob()
	{
		return job;
	}
	
	/**
	 * Gets the current step.
	 *
	 * @return the current step
	 */
	public Step getCurrentStep()
	{
		return currentStep;
	}	
	
	/**
	 * Gets the step runtime.
	 *
	 * @return the step runtime
	 */
    private StepRuntime getStepRuntime()
    {
    	if ( stepRuntime == null )	
    	{ 
    		stepRuntime 		= new StepRuntime();
     	}
    	return stepRuntime;
    }
    
    private void destroy()
    {
    	stepRuntime = null;
    }
	
	/**
	 * Validate.
	 *
	 * @param job the job
	 */
	private void validate( Job job )
	{
		// Registers this runner on the submit context before any step runs.
		job.getJobMetaData().getEntrySystemMetaData().getSubmitContext().setJobRuntimeRunner( this );
		this.job = job;
	}
	
	/**
	 * Run.
	 *
	 * @param job the job
	 * @throws BapException the bap exception
	 */
	public void run( Job job ) throws BapException
	{
		setLogger( job.logger() );
	    validate( job );
	    run();
	}
	
	/**
	 * Run.
	 *
	 * @throws BapException the bap exception
	 */
	private void run() throws BapException
	{
		boolean iterateOnSteps 	= true;
		// Steps get consecutive order numbers from 0 in execution order.
		int order = 0;
		
		PrinterInterface printerWs = job.getJobMetaData().getEntrySystemMetaData().getPrinterWs();
		
		// prepare a print request: open
		PrinterRequest printerRequestOpen = new PrinterRequest();
		printerRequestOpen.setJobid( job.id() );
		printerRequestOpen.setSessionid( job.getJobMetaData().getSessionId() );
		// One request object is reused; only step and dd names are overwritten per printer dd.
		printerRequestOpen.setCopenome( "runtimesrv" );
		
		//controllo se e' attiva la pipeline di sysout 
		SubmitContext context = job.getJobMetaData().getEntrySystemMetaData().getSubmitContext();
		boolean pipeline = context.getSysoutPipeline();
		SysoutPipeline pipe = null;
		do
		{			
	    	// Steps run from the collection's current position until one flagged last, which
	    	// JobRuntimeInitializer marks.
	    	currentStep = job.getStepCollection().current();
	    	Thread thread = null;
    		try
    		{
	    		//controllo se la pipeline, quando attiva, si trova a monte e avvio un thread che scarichi la sysout
				if(pipeline )
				{
					// The sysout pipeline thread is started before the step runs, so it can drain
					// output while the step executes.
					currentStep.setJobMetaData( job.getJobMetaData() );
					pipe = new SysoutPipeline( context, currentStep );
					thread = new Thread( pipe );
					thread.start();
				}
				currentStep.getStepMetaData().setOrder( order++ );
				getStepRuntime().doStep( currentStep, job.getJobMetaData() );
				// The job code follows each step, so after the loop it holds the code of the last
				// step that ran.
				job.getJobMetaData().setCode( currentStep.code() );
    		}			
			catch( BapRuntimeException x )
			{
				// A failing step does not stop the job; its code is recorded and the next step
				// still runs.
				job.getJobMetaData().setCode( currentStep.code() );
			}
			catch( BapFlushException x )
			{
			}
			catch( SysoutPipelineException spe )
			{
				// Clearing pipe makes the finally block skip finish and join for this step.
				pipe = null;
			}
			finally
			{
				//controllo se la pipeline, quando attiva, si trovava a monte
				if(pipeline && thread!=null && pipe!=null)
				{
					//do il segnale che lo step e' terminato
					pipe.finish();
					//aspetto che termini la pipeline
					for(;;)
					{
						final boolean isAlive;
						// Waits in slices of context.getJoin() until the thread ends. Interrupts
						// are ignored, and the pipe is destroyed exactly once, after the thread is
						// dead.
						if(!(isAlive = thread.isAlive()))
						{
							pipe.destroy();
							break;
						}
						try
						{
							thread.join( context.getJoin() );
						}
						catch( InterruptedException e ){}
					}
					
				}
			}
			// Steps ending with FLUSH are left out of the job code buffer and get no print
			// requests.
			if ( !currentStep.code().equals( Codes.FLUSH.value() ) )
			{
				job.getJobMetaData().getJobCodeBuffer().addStepCode( currentStep.name(), currentStep.code() );			
			}
			if ( printerWs != null && !currentStep.code().equals( Codes.FLUSH.value() ) )
			{
				// send a print request for each printer dd of the current step
				List<DataDefinition> printerDds = currentStep.getDdCollection().getPrinterDds();
				for ( DataDefinition dataDefinition : printerDds )
				{
					printerRequestOpen.setStepname( currentStep.name() );
					printerRequestOpen.setDdname( dataDefinition.getDdname() );
					PrinterResponse printerResponseOpen = null;
					try
					{
						printerResponseOpen = printerWs.print( printerRequestOpen );
						// Print failures, whether a non-"OK" retcode, a fault or any Throwable,
						// are only warned and never stop the step loop.
						if ( !printerResponseOpen.getRetcode().equals( "OK" ) )
						{
							warn(  RuntimeMessages.STEP_PRINTWS_ERROR.format( job.id(), job.name(), currentStep.name(), printerResponseOpen.getRetmessage() ) );							
						}
					}
					catch( FaultDetail fd )
					{
						warn(  RuntimeMessages.STEP_PRINTWS_ERROR.format( job.id(), job.name(), currentStep.name(), fd.getRetmessage() ) );						
					}
					catch( Throwable fd )
					{
						warn(  RuntimeMessages.STEP_PRINTWS_ERROR.format( job.id(), job.name(), currentStep.name(), fd.getMessage() ) );						
					}
				}
			}			
			if ( currentStep.getStepMetaData().isLast() )
			{
				iterateOnSteps = false;
			}
			else
			{
				job.getStepCollection().next();
			}
		}
		while ( iterateOnSteps == true );
		// Reached only when the loop ends without an escaping exception.
		getStepRuntime().destroy();
		destroy();
	}
}
