/*
 * Drives one job through fixed phases: initialize, an optional history record, start, run and
 * terminate. Each phase sets the job metadata state, calls the job DAO, checks its return code,
 * and then hands the job to a phase helper. The wrappers around each phase turn DAO and condition
 * exceptions into BapRuntimeException, and they first attempt termination, so a failed earlier
 * phase still reaches term. Return codes and messages are written into the job metadata, which is
 * the state callers observe. The DAO and helpers are created on first use and cleared when doJob
 * ends, so each doJob call builds new instances.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapConditionException;
import com.drabelor.bap.components.core.BapDaoException;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.BapRuntimeException;
import com.drabelor.bap.components.core.CodeTester;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.Operators;
import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.TypeRuns;
import com.drabelor.bap.components.core.dao.JobDao;
import com.drabelor.bap.components.core.metadata.JobMetaData;
import com.drabelor.commons.time.Chronometer;

/**
 * 
 * The Class JobRuntime.
 *
 */
public class JobRuntime extends RuntimeLoggerSupport
{
	/** The job. */
	private Job 						job;
	
	/** The job dao. */
	private JobDao 						jobDao;	
	
	/** The job initializer. */
	private JobRuntimeInitializer 		jobInitializer;
	
	/** The job starter. */
	private JobRuntimeStarter 			jobStarter;
	
	/** The job runner. */
	private JobRuntimeRunner 			jobRunner;
	
	/** The job terminator. */
	private JobRuntimeTerminator 		jobTerminator;	
	
	/**
	 * Gets the job dao.
	 *
	 * @return the job dao
	 */
	private final JobDao getJobDao()
	{
		// Built on first use from the submit context, data source and schema held in the job
		// metadata, so metadata must already be set; doJob checks this before any phase runs.
		if ( jobDao == null )	
		{ 
			jobDao = new JobDao( job.getJobMetaData().getEntrySystemMetaData().getSubmitContext(), job.getJobMetaData().getBaseCatalog().getDataSource(), job.getJobMetaData().getBaseCatalog().getSchema() );
		}		
		return jobDao;
	}
	
	/**
	 * Gets the job initializer.
	 *
	 * @return the job initializer
	 */
	private final JobRuntimeInitializer getJobInitializer()
	{
		// The helpers are created lazily like the DAO, so a helper never used in a run is never
		// built.
		if ( jobInitializer == null )	
		{ 
			jobInitializer = new JobRuntimeInitializer();
		}		
		return jobInitializer;
	}
	
	/**
	 * Gets the job starter.
	 *
	 * @return the job starter
	 */
	private final JobRuntimeStarter getJobStarter()
	{
		if ( jobStarter == null )	
		{ 
			jobStarter = new JobRuntimeStarter();
		}		
		return jobStarter;
	}
	
	/**
	 * Gets the job runner.
	 *
	 * @return the job runner
	 */
	private final JobRuntimeRunner getJobRunner()
	{
		if ( jobRunner == null )	
		{ 
			jobRunner = new JobRuntimeRunner();
		}		
		return jobRunner;
	}
	
	/**
	 * Gets the job terminator.
	 *
	 * @return the job terminator
	 */
	private final JobRuntimeTerminator getJobTerminator()
	{
		if ( jobTerminator == null )	
		{ 
			jobTerminator = new JobRuntimeTerminator();
		}		
		return jobTerminator;
	}	
	
	/**
	 * Destroy.
	 */
	private void destroy()
	{
		// Only the per-run collaborators are dropped; the job and its metadata stay, so doJob can
		// be called again and will rebuild them.
		jobDao 	= null;
		jobInitializer = null;	 
		jobStarter	   = null;
		jobRunner  	   = null;	
		jobTerminator  = null;
	}
	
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
	 * Sets the job.
	 *
	 * @param job the new job
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public void setJob( Job job ) throws IllegalArgumentException
	{
		if ( job == null )
		{
			// Rejecting null here lets every other method call getJob() without a null check.
			throw new IllegalArgumentException( Messages.ARGUMENT_NULL.format( "Job Object" ) );
		}
		this.job = job;
	}
	
	/**
	 * Gets the job meta data.
	 *
	 * @return the job meta data
	 */
	public JobMetaData getJobMetaData()
	{
		return getJob().getJobMetaData();
	}

	/**
	 * Sets the job meta data.
	 *
	 * @param bapRuntimejobMetaData the new job meta data
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public void setJobMetaData( JobMetaData bapRuntimejobMetaData ) throws IllegalArgumentException
	{
		// This checks the stored job, not the argument, which is why the constructor must call
		// setJob first.
		if ( getJob() == null )
		{
			throw new IllegalArgumentException( Messages.ARGUMENT_NULL.format( "Stored Job Object" ) );
		}
		getJob().setJobMetaData( bapRuntimejobMetaData );
		// The runtime's logger is taken from the job after the metadata is replaced, so later
		// debug output goes where the job logs.
		setLogger( getJob().logger() );
	}	

	/**
	 * Instantiates a new job runtime.
	 *
	 * @param bapRuntimejobMetaData the bap runtimejob meta data
	 * @param job the job
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public JobRuntime( JobMetaData bapRuntimejobMetaData, Job job ) throws IllegalArgumentException
	{
		super( );
		this.setJob( job );
		// The order matters: setJobMetaData reads the stored job and would throw if setJob had not
		// run.
		this.setJobMetaData( bapRuntimejobMetaData );
	}

	/**
	 * Instantiates a new job runtime.
	 *
	 * @param job the job
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public JobRuntime( Job job ) throws IllegalArgumentException
	{
		super( );
		// Metadata is not set here, so doJob relies on the job already carrying it.
		this.setJob( job );
	}	
	
	/**
	 * Do job.
	 *
	 * @throws BapRuntimeException the bap runtime exception
	 */
	public void doJob() throws BapRuntimeException
	{
		// Checked up front because the DAO and every phase read the metadata.
		if ( getJob().getJobMetaData() == null )
		{
			throw new BapRuntimeException( Messages.ARGUMENT_NULL.format( "Stored Bap Runtime Metadata" ) );
		}
		
		try
		{
			// Initialization runs first because it starts the job timer and validates the steps
			// before anything is recorded or started.
			initializeJob();
			
			updateHistoryJob();

			startJob();
	
			runJob();
	
			// Termination is reached here only on success; a failing earlier phase has already
			// attempted termination inside its wrapper before rethrowing.
			termJob();		
		}
		catch( BapRuntimeException x )
		{
			// Only BapRuntimeException is caught; unchecked exceptions also pass through, and the
			// finally block still clears the collaborators.
			throw x;
		}
		finally
		{
			destroy();
		}
	}

	/**
	 * Initialize job.
	 *
	 * @throws BapRuntimeException the bap runtime exception
	 */
	// private methods
	private void initializeJob() throws BapRuntimeException
	{
		try
		{
			initialize();
		}
		catch( BapDaoException x )
		{
			// Termination is attempted before the exception is rethrown, so the job still passes
			// through the TERM state after a failed phase.
			tryTermJob();
			throw new BapRuntimeException( x );
		}
		catch( BapConditionException x )
		{
			tryTermJob();
			throw new BapRuntimeException( x );
		}
		catch( BapRuntimeException x )
		{
			tryTermJob();
			throw x;
		}
	}
	
	/**
	 * Update history job.
	 *
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void updateHistoryJob() throws BapRuntimeException
	{
		try
		{
			history();
		}
		catch( BapDaoException x )
		{
			// No BapRuntimeException branch is needed because history() declares only DAO and
			// condition exceptions.
			tryTermJob();
			throw new BapRuntimeException( x );
		}
		catch( BapConditionException x )
		{
			tryTermJob();
			throw new BapRuntimeException( x );
		}
	}
	
	/**
	 * Start job.
	 *
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void startJob() throws BapRuntimeException
	{
		try
		{
			start();
		}
		catch( BapDaoException x )
		{
			tryTermJob();
			throw new BapRuntimeException( x );
		}
		catch( BapConditionException x )
		{
			tryTermJob();
			throw new BapRuntimeException( x );
		}
		catch( BapRuntimeException x )
		{
			tryTermJob();
			throw x;
		}
	}
	
	/**
	 * Run job.
	 *
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void runJob() throws BapRuntimeException
	{
		try
		{
			run();
		}
		catch( BapDaoException x )
		{
			tryTermJob();
			throw new BapRuntimeException( x );
		}
		catch( BapConditionException x )
		{
			tryTermJob();
			throw new BapRuntimeException( x );
		}
		catch( BapRuntimeException x )
		{
			tryTermJob();
			throw x;
		}
	}
	
	/**
	 * Try term job.
	 */
	private void tryTermJob()
	{
		try
		{
			// A failure during this cleanup termination is printed and swallowed, so the exception
			// from the failed phase is the one that propagates.
			termJob();
		}
		catch( BapRuntimeException e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Term job.
	 *
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void termJob() throws BapRuntimeException
	{
		try
		{
			term();
		}
		catch( BapDaoException x )
		{
			// Unlike the other wrappers this one does not call tryTermJob, because it is itself
			// the termination.
			throw new BapRuntimeException( x );
		}
		catch( BapConditionException x )
		{
			throw new BapRuntimeException( x );
		}
		catch( BapRuntimeException x )
		{
			throw x;
		}
	}
	
	/**
	 * Initialize.
	 *
	 * @throws BapDaoException the bap dao exception
	 * @throws BapConditionException the bap condition exception
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void initialize() throws BapDaoException, BapConditionException, BapRuntimeException
	{
		// The state is set before the DAO call, so a failure here leaves the metadata in INIT.
		getJob().getJobMetaData().setState( States.INIT );
		
		/*
		 * ************************************************************************************
		 * Initialize
		 * ************************************************************************************ 
		 */	
		debug( getDebugMessage( "Try to initialize job " ) );
		try
		{
			// Any DAO failure is recorded as ABEND with the exception's message before it is
			// rethrown as a DAO exception.
			getJobDao().initialize( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );				
			throw new BapDaoException( x );
		}
		
		debug( getDebugMessage( "Try to initialize job " ) );
		try
		{					
			// For initialize, any return code above RC_00 counts as failure; the DAO's own code
			// and message are copied into the metadata.
			if ( CodeTester.evaluate(  getJobDao().rc(), Operators.GT, Codes.RC_00.value() ) )
			{
				getJob().getJobMetaData().setCode( getJobDao().rc() );
				getJob().getJobMetaData().setMessage( getJobDao().message() );
				throw new BapDaoException( RuntimeMessages.JOB_ACTION_ERROR.format( getJob().id() ,"initialize", getJob().getJobMetaData().getJobName(), getJobDao().rc(), getJobDao().message() ));
			}			
		}
		catch ( BapConditionException x )
		{
			throw x;		
		}
		
		debug( getDebugMessage( "Initialization job actions" ) );
		try
		{
			// The initializer starts the metadata timer and validates the steps; its failure is
			// recorded as ABEND and escalated to BapRuntimeException.
			getJobInitializer().initialize( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );
			throw new BapRuntimeException( x );
		}
		
		if ( getJob().hasLogger() )
		{
			getJob().logger().debug( RuntimeMessages.DEBUG_JOB.format( getJob().id(), "Initialization job actions done" ) );
		}		
	}

	/**
	 * Update history job.
	 *
	 * @throws BapDaoException the bap dao exception
	 * @throws BapConditionException the bap condition exception
	 */
	private void history() throws BapDaoException, BapConditionException
	{
		/*
		 * ************************************************************************************
		 * Only for JXL for historical purposes in final destination database
		 * ************************************************************************************ 
		 */	
		if ( getJob().getJobMetaData().getEntrySystemMetaData().isJxlFromPath() )
		{
			// The history record is written only when the entry system metadata reports
			// isJxlFromPath.
			getJobDao().history( getJob().getJobMetaData().getEntrySystemMetaData() );
		}
	}	
	
	/**
	 * Start.
	 *
	 * @throws BapDaoException the bap dao exception
	 * @throws BapConditionException the bap condition exception
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void start() throws BapDaoException, BapConditionException, BapRuntimeException
	{	
		/*
		 * ************************************************************************************
		 * Try to start job
		 * ************************************************************************************ 
		 */		

		getJob().getJobMetaData().setState( States.START );
		
		debug( getDebugMessage( "Starting job" ) );
	
		// The start call is repeated while the DAO answers RC_04, polling until a different code
		// arrives, the wait limit passes, or the thread is interrupted.
		boolean yieldToLoop 	= true;
		int maxMinutes  		= getJob().getJobMetaData().getMaxWait();
		Chronometer chronometer = new Chronometer();
		chronometer.start();
		long elapsed 	= 0;
		double counter  = 0;
		// Converts the wait limit from minutes to milliseconds, e.g. getMaxWait 5 gives 300000 ms,
		// about 375 polls of 800 ms.
		long maxMillis  = maxMinutes * 60000;		
		do
		{
			try
			{
				getJobDao().start( getJob() );
			}
			catch( BapException x )
			{
				getJob().getJobMetaData().setCode( Codes.ABEND.value() );
				getJob().getJobMetaData().setMessage( x.getMessage() );				
				throw new BapDaoException( x );
			}
			
			try
			{					
				// A return code above RC_04 is a hard failure; exactly RC_04 means wait and retry;
				// anything lower ends the loop as a successful start.
				if ( CodeTester.evaluate(  getJobDao().rc(), Operators.GT, Codes.RC_04.value() ) )
				{
					getJob().getJobMetaData().setCode( getJobDao().rc() );
					getJob().getJobMetaData().setMessage( getJobDao().message() );
					throw new BapDaoException( RuntimeMessages.JOB_ACTION_ERROR.format( getJob().id(), "start", getJob().getJobMetaData().getJobName(), getJobDao().rc(), getJobDao().message() ) );
				}
				if ( CodeTester.evaluate(  getJobDao().rc(), Operators.EQ, Codes.RC_04.value() ) )
				{
					// The waiting message is logged on the first poll and then every 180 polls,
					// about every 144 seconds of sleep.
					if ( (counter % 180 == 0 ) && ( getJob().hasLogger() ) )
					{
						getJob().logger().info( RuntimeMessages.JOB_WAITING_DUPLICATE.format( getJob().id() ) );
					}
					counter++;
					try
					{
						Thread.sleep( 800 );
					}
					catch ( InterruptedException x )
					{
						// The interrupt flag is restored before the wait is abandoned as ABEND, so
						// code further up can still see the interruption.
						Thread.currentThread().interrupt();
						chronometer.stop(); chronometer = null;
						String message = getJob().id() + " attesa della fine di un'altra esecuzione dello stesso job interrotta";
						getJob().getJobMetaData().setCode( Codes.ABEND.value() );
						getJob().getJobMetaData().setMessage( message );
						throw new BapDaoException( message );
					}
					elapsed = chronometer.getElapsedTime();
					// A negative getMaxWait disables the timeout; 0 times out after the first
					// sleep, since elapsed time is then above 0 ms.
					if (maxMinutes >= 0 && elapsed > maxMillis)
					{
						chronometer.stop(); chronometer = null;
						String message = RuntimeMessages.JOB_WAITING_TIME_EXCEEDED.format( getJob().id(), "start", getJob().getJobMetaData().getJobName(), getJobDao().rc(), getJobDao().message() );
						getJob().getJobMetaData().setCode( Codes.ABEND.value() );
						getJob().getJobMetaData().setMessage( message );
						throw new BapDaoException( message );
					}
				}
				else
				{
					// A code below RC_04 ends the loop.
					yieldToLoop = false;
				}
			}
			catch ( BapConditionException x )
			{
				throw x;		
			}			
		}
		while ( yieldToLoop == true );
		
		chronometer.stop(); chronometer = null;	
		
		if ( getJob().hasLogger() )
		{
			getJob().logger().info( RuntimeMessages.JOB_STARTED.format( getJob().id(), getJob().name(), getJob().runtimeClass() ) );
		}
		
		/*
		 * ************************************************************************************
		 * Starting job
		 * ************************************************************************************ 
		 */	
		debug( getDebugMessage( "Starting job actions" ) );
		try
		{
			// The starter runs only after the DAO start has succeeded; its failure is recorded as
			// ABEND and escalated to BapRuntimeException.
			getJobStarter().start( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );
			throw new BapRuntimeException( x );
		}
		
		debug( getDebugMessage( "Starting job actions done" ) );
	}
	
	/**
	 * Run.
	 *
	 * @throws BapDaoException the bap dao exception
	 * @throws BapConditionException the bap condition exception
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void run() throws BapDaoException, BapConditionException, BapRuntimeException
	{		
		/*
		 * ************************************************************************************
		 * Try to run job
		 * ************************************************************************************ 
		 */		
		getJob().getJobMetaData().setState( States.RUN );
		
		debug( getDebugMessage( "Running job" ) );
		try
		{
			// The state is already RUN, so a DAO failure here leaves the metadata in RUN with code
			// ABEND.
			getJobDao().run( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );				
			throw new BapDaoException( x );
		}
		
		try
		{					
			// For run, any return code above RC_00 is a failure and carries the DAO's code and
			// message.
			if ( CodeTester.evaluate(  getJobDao().rc(), Operators.GT, Codes.RC_00.value() ) )
			{				
				getJob().getJobMetaData().setCode( getJobDao().rc() );
				getJob().getJobMetaData().setMessage( getJobDao().message() );		
				throw new BapDaoException( RuntimeMessages.JOB_ACTION_ERROR.format( getJob().id() ,"run", getJob().getJobMetaData().getJobName(), getJobDao().rc(), getJobDao().message() ) );
			}			
		}
		catch ( BapConditionException x )
		{
			throw x;		
		}
		
		// In SCAN mode the job ends after the DAO run call with RC_00 and a scan message; no steps
		// are executed.
		if ( getJob().getJobMetaData().getTypeRun().equals( TypeRuns.SCAN ) )
		{
			debug( getDebugMessage( "Running job in mode scan" ) );		
			getJob().getJobMetaData().setMessage( RuntimeMessages.JOB_SCAN_INFO.format( getJob().id() ) );
			getJob().getJobMetaData().setCode( Codes.RC_00.value() );
			return;
		}		
		
		/*
		 * ************************************************************************************
		 * Check invalid booking on job id in job dao
		 * ************************************************************************************ 
		 */	
		debug( getDebugMessage( "Check for invalid booking on job id" ) );
		try
		{
			// Before any steps run, the DAO is asked whether this job id refers to an invalid
			// booking.
			getJobDao().checkInvalidExec( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );
			throw new BapRuntimeException( x );
		}

		try
		{					
			// Here a code above RC_00 is not an error: the job is marked RC_00 with the DAO's
			// message, the banner is logged, and the runner is skipped.
			if ( CodeTester.evaluate(  getJobDao().rc(), Operators.GT, Codes.RC_00.value() ) )
			{
				getJob().getJobMetaData().setMessage( getJobDao().message() );
				getJob().getJobMetaData().setCode( Codes.RC_00.value() );
				getJob().logger().info( RuntimeMessages.JOB_ASSIGNED.format( getJob().id(), getJob().userId(), getJob().name() ) );
				getJob().logger().info( "**********************************************************************" );
				getJob().logger().info( new StringBuilder( "* This job id " ).append( getJob().id() ).append( " refer to an invalid booking" ).toString() );
				getJob().logger().info( new StringBuilder( "* " ).append( getJobDao().message() ).toString() );
				getJob().logger().info( "* ... execution will be skipped due to previous message" );
				getJob().logger().info( "**********************************************************************" );
				return;				
			}			
		}
		catch ( BapConditionException x )
		{
			throw x;		
		}		
		
		/*
		 * ************************************************************************************
		 * Running job actions
		 * ************************************************************************************ 
		 */
		debug( getDebugMessage( "Running job actions" ) );
		try
		{
			// The runner executes the steps; its failure is recorded as ABEND and escalated to
			// BapRuntimeException.
			getJobRunner().run( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );
			throw new BapRuntimeException( x );
		}
				
		debug( getDebugMessage( "Running job actions done" ) );
	}
	
	/**
	 * Term.
	 *
	 * @throws BapDaoException the bap dao exception
	 * @throws BapConditionException the bap condition exception
	 * @throws BapRuntimeException the bap runtime exception
	 */
	private void term() throws BapDaoException, BapConditionException, BapRuntimeException
	{
		/*
		 * ************************************************************************************
		 * Try to term job
		 * ************************************************************************************ 
		 */	
		getJob().getJobMetaData().setState( States.TERM );
			
		// The state is set to TERM before the DAO call, both on success and when called from
		// tryTermJob after a failure.
		debug( getDebugMessage( "Terminating job" ) );
		try
		{
			getJobDao().term( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );				
			throw new BapDaoException( x );
		}
		
		try
		{					
			// For term, any return code above RC_00 is a failure and overwrites the code and
			// message already in the metadata.
			if ( CodeTester.evaluate(  getJobDao().rc(), Operators.GT, Codes.RC_00.value() ) )
			{
				getJob().getJobMetaData().setCode( getJobDao().rc() );
				getJob().getJobMetaData().setMessage( getJobDao().message() );
				throw new BapDaoException( RuntimeMessages.JOB_ACTION_ERROR.format( getJob().id() ,"term", getJob().getJobMetaData().getJobName(), getJobDao().rc(), getJobDao().message() ) );
			}				
		}
		catch ( BapConditionException x )
		{
			throw x;			
		}			
		
		/*
		 * ************************************************************************************
		 * Terminate job actions
		 * ************************************************************************************ 
		 */
		debug( getDebugMessage( "Terminating job actions" ) );
		try
		{
			// The terminator runs only after the DAO term call has succeeded.
			getJobTerminator().term( getJob() );
		}
		catch( BapException x )
		{
			getJob().getJobMetaData().setCode( Codes.ABEND.value() );
			getJob().getJobMetaData().setMessage( x.getMessage() );
			throw new BapRuntimeException( x );
		}	
		
		debug( getDebugMessage( "Terminating job actions done" ) );		
		
		if ( getJob().hasLogger() )
		{
			// The end message reports the job's elapsed time, measured from the timer the
			// initializer started.
			getJob().logger().info( RuntimeMessages.JOB_ENDED.format( getJob().id(), getJob().name(), getJob().elapsed() ) );		
		}
	}
	
	/**
	 * Gets the debug message.
	 *
	 * @param message the message
	 * @return the debug message
	 */
	private String getDebugMessage( String message )
	{
		// Every debug line carries the job id, so interleaved output from several jobs can be told
		// apart.
		return RuntimeMessages.DEBUG_JOB.format( getJob().id(), message );
	}
}
