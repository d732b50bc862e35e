package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapConditionException;
import com.drabelor.bap.components.core.BapDaoException;
import com.drabelor.bap.components.core.BapEntryException;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.BapParserException;
import com.drabelor.bap.components.core.BapRuntimeException;
import com.drabelor.bap.components.core.CodeTester;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Job;
import com.drabelor.bap.components.core.JxlParser;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.Operators;
import com.drabelor.bap.components.core.States;
import com.drabelor.bap.components.core.dao.EntrySystemDao;
import com.drabelor.bap.components.core.metadata.EntrySystemMetaData;
import com.drabelor.commons.string.Convert;

import java.io.FileInputStream;

/**
 * <p><tt>EntrySystemRuntime</tt> provides the engine for a complete job execution.</p> 
 * <p><tt>EntrySystemRuntime</tt> coordinates every job execution action from generation to deactivation. 
 * If an error occurs during this process an abnormal termination is requested to the system dao.</p>
 * <p>It recognizes four job situations : 
 * a normal run, where the jxl descriptor comes from a jxl path or from a string and the job is run immediately; 
 * a lazy activation, where the job is only activated and its job id is returned to the caller; 
 * a lazy run, where a previously activated job is run from its stored jxl descriptor; 
 * a lazy update, where the jxl descriptor of a previously activated job is replaced without running it.</p>
 */
public class EntrySystemRuntime {

	/**
	 * The stored system {@link EntrySystemMetaData} instance
	 */
	private EntrySystemMetaData entrySystemMetaData;
	
	/**
	 * The system {@link EntrySystemDao} instance
	 */
	private EntrySystemDao entrySystemDao;
	
	/**
	 * The used {@link JxlParser} instance
	 */
	private JxlParser jxlParser;
	
	/**
	 * The last {@link Job} built
	 */
	private Job job; 
	
	/**
	 * The last {@link JobRuntime} instance
	 */
	private JobRuntime jobRuntime;
	/**
	 * The optional {@link String} containing the job xml descriptor
	 */
	private String jxlString = null;
	/**
	 * if present, the file system path from which the jxl descriptor is to be loaded
	 */
	private String jxlPath = null;
	/**
	 * The <tt>boolean</tt> is activation requested
	 */
	private boolean lazyActivation;
	/**
	 * The <tt>boolean</tt> is lazy run requested
	 */
	private boolean lazyRun;
	/**
	 * The <tt>boolean</tt> is lazy update requested
	 */
	private boolean lazyUpdate;
	/**
	 * The <tt>boolean</tt> is normal run requested
	 */
	private boolean normalRun;
	/**
	 * The optional {@link String} containing the external job id
	 */
	private String externalJobId; 
	
	/**
	 * Returns the last executed {@link Job}
	 * @return {@link Job} the last job running in the system
	 */
	public Job getLastJob() {
		// Null until a run reaches the running phase. After that it holds the job parsed by the
		// most recent run, even if that run failed later.
		return job;
	}
	/**
	 * Setter for the external job id 
	 * @param externalJobId the {@link String} containing the external job id
	 */
	public void setExternalJobId(final String externalJobId) {
		// The id stays set across runs until nullExternalJobId is called. Lazy run and lazy update
		// both require it and copy it into the metadata as the job id.
		this.externalJobId = externalJobId;
	}
	
	/**
	 * Nulls the currently forged external job id
	 */
	public void nullExternalJobId() { this.externalJobId = null;}
	
	/**
	 * requested activation
	 * @return the <tt>boolean</tt> requested activation flag 
	 */
	private boolean isLazyActivation() {return lazyActivation;}
	
	/**
	 * requested lazy run
	 * @return the <tt>boolean</tt> requested lazy run flag 
	 */
	private boolean isLazyRun() {return lazyRun;}
	
	/**
	 * requested lazy update
	 * @return the <tt>boolean</tt> requested lazy update flag 
	 */
	private boolean isLazyUpdate() {return lazyUpdate;}
	
	/**
	 * requested normal run
	 * @return the <tt>boolean</tt> requested normal run flag 
	 */
	private  boolean isNormalRun() { return normalRun;} 
	
	/**
	 * sets the proper run flags
	 * @param normalRun the <tt>boolean</tt> requested normal run flag 
	 * @param lazyActivation the <tt>boolean</tt> requested activation flag 
	 * @param lazyRun the <tt>boolean</tt> requested lazy run flag 
	 * @param lazyUpdate the <tt>boolean</tt> requested lazy update flag 
	 */
	private void setRun(final boolean normalRun, final boolean lazyActivation, final boolean lazyRun, final boolean lazyUpdate)
	{
		// Each do* method sets exactly one of the four flags, so validation and every phase see a
		// single mode.
		this.normalRun = normalRun;
		this.lazyActivation = lazyActivation;
		this.lazyRun = lazyRun;
  	  this.lazyUpdate = lazyUpdate;	  
	}
	
	/**
	 * Setter for optional jxl descriptor for the external program controller
	 * @param jxlString the required {@link String} containing the job xml descriptor
	 */
	public void setJxlString(final String jxlString) {
		// The two jxl sources are mutually exclusive. Setting one clears the other, so at most one
		// is non-null and the last setter wins.
		this.jxlPath = null;
		this.jxlString = jxlString;
	}
	/**
	 * Setter for optional path on file system containing the jxl descriptor
	 * @param jxlPath the required {@link String} containing the job xml descriptor path
	 */
	public void setJxlPath(final String jxlPath) {
		this.jxlString = null;
		this.jxlPath = jxlPath;
	}
	
	/**
	 * Returns the optional  jxl descriptor for the external program controller
	 * @return {@link String} containing the job xml descriptor 
	 */
	public String getJxlString( ) {
		return jxlString;
	}
	
	/**
	 * Returns the optional  jxl descriptor path for the external program controller
	 * @return {@link String} containing the job xml descriptor path
	 */
	public String getJxlPath() {
	    return this.jxlPath;
	}

	/**
	 * Is a local jxl path run
	 * @return the <tt>boolean</tt> jxl comes from path flag 
	 */

	public boolean isFromJxlPath() {
		// Picks the normal-run source in saving: a non-null path means the descriptor is read from
		// that file, otherwise jxlString is used.
		return this.jxlPath != null;
	}
	/**
	 * Validate the forged system runtime
	 * @throws BapEntryException 
	 */
	private void validateSystemRuntime() throws BapEntryException {
		if (entrySystemMetaData == null)
			throw new BapEntryException(Messages.ARGUMENT_NULL.format("Stored Entry System Metadata"));
		
		// The DAO is rebuilt from the metadata on every run, before the mode checks, because the
		// lazy run and lazy update checks already call it.
		entrySystemDao = new EntrySystemDao(entrySystemMetaData.getSubmitContext(), entrySystemMetaData.getBaseCatalog().getDataSource(),entrySystemMetaData.getBaseCatalog().getSchema());

		// Lazy activation reads the name and descriptor from the metadata, not from jxlString or
		// jxlPath. Saving leaves that descriptor untouched, so it must be non-empty here.
		if (this.isLazyActivation()) {
			if (entrySystemMetaData.getActivatingJobName() == null || entrySystemMetaData.getActivatingJobName().length() == 0)
				throw new BapEntryException(Messages.ARGUMENT_NULL.format("External Job Name"));
			if (entrySystemMetaData.getJxl() == null || entrySystemMetaData.getJxl().length() == 0)
				throw new BapEntryException(Messages.ARGUMENT_NULL.format("Job Xml Language"));
		}
		else {
			if (this.isLazyRun()) {
				// Lazy run takes its descriptor from the database, so only the external job id is
				// required.
				if (this.externalJobId == null)
					throw new BapEntryException(Messages.ARGUMENT_NULL.format("External Job Id"));
				this.validateLazyRun();
			}
			else {
				if (this.isLazyUpdate()) {
					if (this.externalJobId == null)
						throw new BapEntryException(Messages.ARGUMENT_NULL.format("External Job Id"));
					// Lazy update accepts only a string. Because setJxlString clears the path,
					// isFromJxlPath is false here and saving stores this string.
					if (this.jxlString == null)
						throw new BapEntryException(Messages.ARGUMENT_NULL.format("Job xml descriptor"));
					this.validateLazyRun();
				}
				else {
					// Normal run needs one of the two sources. Only null is rejected here; an
					// empty string passes.
					if (jxlString == null && jxlPath == null)
						throw new BapEntryException(RuntimeMessages.ENTRY_POINT_UNDEFINED.format());
				}
			}
		}
	}
	
	
	/**
	 * Setter for the {@link EntrySystemMetaData} stored inside the system
	 * @param entrySystemMetaData the required {@link EntrySystemMetaData}
	 */
	public void setEntrySystemMetaData(final EntrySystemMetaData entrySystemMetaData) {
		this.entrySystemMetaData = entrySystemMetaData;
	}
	
	/**
	 * Default constructor initializes {@link JxlParser}
	 * @throws BapRuntimeException
	 */
	public EntrySystemRuntime() throws BapRuntimeException {
		try {
				// A parser creation failure is wrapped, so callers of either constructor see only
				// BapRuntimeException.
				jxlParser= new JxlParser();
		}
		catch (BapParserException x) {
			throw new BapRuntimeException(x);
		}
	}
	
	/**
	 * Creates the {@link EntrySystemRuntime} engine
	 * @param entrySystemMetaData the required {@link EntrySystemMetaData}
	 * @throws BapRuntimeException 
	 */
	public EntrySystemRuntime(final EntrySystemMetaData entrySystemMetaData) throws BapRuntimeException {
		this();
		this.setEntrySystemMetaData(entrySystemMetaData);
	}
	
	/**
	 * This method runs a previously forged <i><b>jxl descriptor</b></i>.
	 * The system is informed that normal run has been required and the normal <b>full run</b> of jxl descriptor is executed.
	 * @throws BapEntryException 
	 * @throws BapRuntimeException 
	 */
	public void doRun() throws BapEntryException, BapRuntimeException {
		this.setRun(true, false, false, false);
		// Only normal run records the source in the metadata. The lazy modes leave whatever value
		// it already had.
		this.entrySystemMetaData.setJxlFromPath(this.isFromJxlPath());
		this.run();
	}
	
	/**
	 * This method lazy activates the previously forged <i><b>jxl descriptor</b></i>.
	 * The system is informed that lazy activation has been required. No run of jxl descriptor is executed. 
	 * @return the {@link String} job id assigned
	 * @throws BapEntryException 
	 * @throws BapRuntimeException 
	 */
	public String doLazyActivation() throws BapEntryException, BapRuntimeException {
		this.setRun(false, true, false, false);
		this.run();
		// The id was written into the metadata by the generating phase of this run.
		return entrySystemMetaData.getJobId();
	}
	
	/**
	 * This method lazy run the previously forged <i><b>jxl descriptor</b></i>.
	 * The system is informed that lazy run has been required. Lazy run of jxl descriptor is executed. 
	 * @throws BapEntryException 
	 * @throws BapRuntimeException 
	 */
	public void doLazyRun() throws BapEntryException, BapRuntimeException {
		this.setRun(false, false, true, false);
		this.run();
	}
	
	/**
	 * This method lazy update the previously forged <i><b>jxl descriptor</b></i>.
	 * The system is informed that lazy update has been required. No run of jxl descriptor is executed. 
	 * @throws BapEntryException 
	 * @throws BapRuntimeException 
	 */
	public void doLazyUpdate() throws BapEntryException, BapRuntimeException {
		this.setRun(false, false, false, true);
		this.run();
	}
	
	/**
	 * It takes care and exclusively manages a <i><b>jxl request</b></i> after it has been forged by the program controller.<br>
	 * It works according the following high level logic:<br>
	 * <b>Normal Run</b>:
	 * <ul>
	 * 	<li><b>generating:</b> an <i><b>Unique Job Identification</b></i> is assigned</li>
	 *  <li><b>activating:</b> the job is activated</li>
	 *  <li><b>saving:</b> the jxl descriptor, loaded from path if required, is saved in the registry</li> 
	 *  <li><b>parsing:</b> the jxl descriptor is parsed and prepared to job run</li>
	 *  <li><b>running:</b> the job header is updated and job steps are going to run</li>
	 *  <li><b>deactivating:</b> final actions</li>
	 * </ul> 
	 * <b>Activation Run</b>:
	 * <ul>
	 * 	<li><b>generating:</b> an <i><b>Unique Job Identification</b></i> is assigned</li>
	 *  <li><b>activating:</b> the job is lazy activated</li>
	 *  <li><b>saving:</b> the jxl descriptor is saved in the registry</li> 
	 *  <li><b>parsing:</b> the jxl descriptor is parsed</li>
	 *  <li><b>running:</b> only the job header is updated, no step is run</li>
	 * </ul>
	 * <b>Lazy Run</b>:
	 * <ul>
	 * 	<li><b>validating:</b> the external job id is checked to be lazy activated</li>
	 *  <li><b>saving:</b> the jxl descriptor is retrieved from database</li> 
	 *  <li><b>parsing:</b> the jxl descriptor is parsed and prepared to job run</li>
	 *  <li><b>running:</b> the job header is updated and job steps are going to run</li>
	 *  <li><b>deactivating:</b> final actions</li>
	 * </ul> 
	 * <b>Lazy Update</b>:
	 * <ul>
	 * 	<li><b>validating:</b> the external job id is checked to be lazy activated</li>
	 *  <li><b>saving:</b> the given jxl descriptor is saved in the registry</li> 
	 *  <li><b>parsing:</b> the updated jxl descriptor is parsed</li>
	 *  <li><b>running:</b> only the job header is updated, no step is run</li>
	 * </ul> 
	 * <b>abnormal termination</b>:
	 * <ul>
	 * <li>on failure an abnormal termination is requested and logged</li>
	 * <li>at the end, if requested, the execution report is printed and <b>deactivating</b> action takes place</li>
	 * </ul>
	 * @throws BapEntryException
	 * @throws BapRuntimeException
	 */
	private void run() throws BapEntryException, BapRuntimeException {
		// Validation runs outside the try. Its failures therefore skip the report and deactivation
		// and request no abnormal termination.
		this.validateSystemRuntime();
		try {
			this.generateJobId();
			this.activateSystem();
			this.saveJxl();
			this.parseJxl();
			this.runJxl();
		}
		catch (BapEntryException x) {
			throw x;
		}
		catch (BapRuntimeException x) {
			throw x;
		}
		finally {
			// A report failure is only logged, because an exception escaping from finally would
			// replace the one that ended the run.
			if (this.entrySystemMetaData.printReport()) {
				try {
					this.printReport();
				}
				catch (Exception e) {
					entrySystemMetaData.getBaseLogger().error(new StringBuilder("Error during final execution report ").append(e.getMessage()).toString(), e);
				}
			}
			this.deActivateSystem();
		}
	}
	
	/**
	 * This method exclusively manages <b>generating</b> part of forged <i><b>jxl descriptor</b></i>.
	 * The methods forces an abnormal termination if necessary 
	 * @throws BapEntryException 
	 */
	private void generateJobId() throws BapEntryException {
		try {
			this.generating();
		}
		catch (BapDaoException x) {
			// A DAO failure while generating is wrapped without requesting abnormal termination.
			// Only a condition failure requests one.
			throw new BapEntryException(x);
		}
		catch (BapConditionException x) {
			this.tryAbnormalSystemTermination();
			throw new BapEntryException(x);
		}
	}

	/**
	 * This method exclusively manages <b>activating</b> part of forged <i><b>jxl descriptor</b></i>.
	 * The methods forces an abnormal termination if necessary 
	 * @throws BapEntryException 
	 */
	private void activateSystem() throws BapEntryException {
		try {
			this.activating();
		}
		catch (BapDaoException x) {
			throw new BapEntryException(x);
		}
		catch (BapConditionException x) {
			this.tryAbnormalSystemTermination();
			throw new BapEntryException(x);
		}
	}

	/**
	 * This method exclusively manages <b>saving</b> part of forged <i><b>jxl descriptor</b></i>.
	 * The methods forces an abnormal termination if necessary 
	 * @throws BapEntryException 
	 */
	private void saveJxl() throws BapEntryException {
		try {
			this.saving();
		}
		catch (BapDaoException x) {
			// Every saving failure, including a file read error, requests abnormal termination
			// before it is wrapped.
			this.tryAbnormalSystemTermination();
			throw new BapEntryException(x);
		}
		catch (BapConditionException x) {
			this.tryAbnormalSystemTermination();
			throw new BapEntryException(x);
		}
		catch (BapRuntimeException x) {
			this.tryAbnormalSystemTermination();
			throw new BapEntryException(x);
		}
	}

	/**
	 * This method exclusively manages <b>parsing</b> part of forged <i><b>jxl descriptor</b></i>.
	 * The methods forces an abnormal termination if necessary 
	 * @throws BapEntryException 
	 */
	private void parseJxl() throws BapEntryException {
		try {
			this.parsing();
		}
		catch (BapParserException x) {
			this.tryAbnormalSystemTermination();
			throw new BapEntryException(x);
		}
	}

	/**
	 * This method exclusively manages <b>running</b> part of forged <i><b>jxl descriptor</b></i>.
	 * The methods forces an abnormal termination if necessary 
	 * @throws BapRuntimeException 
	 */
	private void runJxl() throws BapRuntimeException {
		try {
			this.running();
		}
		catch (BapRuntimeException x) {
			throw x;
		}
		catch (BapDaoException x) {
			this.tryAbnormalSystemTermination();
			throw new BapRuntimeException(x);
		}
		catch (BapConditionException x) {
			this.tryAbnormalSystemTermination();
			throw new BapRuntimeException(x);
		}
	}

	/**
	 * This method exclusively manages <b>deactivating</b> part of forged <i><b>jxl descriptor</b></i>.
	 */
	private void deActivateSystem() {
		 this.deActivating();
	}

	/**
	 * This method simply calls {@link #abnormalSystemTermination()} throwing no exception 
	 * but writing an error log message 
	 */
	private void tryAbnormalSystemTermination() {
		// Failures of the termination itself are logged and swallowed, so the exception that
		// triggered it still reaches the caller.
		try {
			this.abnormalSystemTermination();
		}
		catch (BapEntryException x) {
			entrySystemMetaData.getBaseLogger().error(new StringBuilder("Error during abnormal termination action ").append(x.getMessage()).toString(), x);
		}
	}

	/**
	 * This method forces an abnormal termination of system procedures.
	 * @throws BapEntryException
	 */
	private void abnormalSystemTermination() throws BapEntryException {
		try {
			this.abnormalTermination();
		}
		catch (BapDaoException x) {
			throw new BapEntryException(x);
		}
		catch (BapConditionException x) {
			throw new BapEntryException(x);
		}
	}
	/**
	 * This method exclusively manages <b>generating</b> part of system procedures.
	 * It is skipped on lazy run and lazy update, where the job id is given externally
	 * @throws BapDaoException 
	 * @throws BapConditionException 
	 */
	private void generating() throws BapDaoException, BapConditionException {
		// Lazy run and lazy update reuse the external job id set during validation, so no new id
		// is generated.
		if (!this.isLazyRun() && !this.isLazyUpdate()) {
			try {
				entrySystemDao.generating(entrySystemMetaData);
			}
			catch (BapException x) {
				entrySystemMetaData.setCode(Codes.ABEND.value());
				entrySystemMetaData.setMessage(x.getMessage());
				throw new BapDaoException(x);
			}
			try {
				// Any return code greater than "00" counts as an error, and its code and message
				// are copied into the metadata before throwing. The same rule applies to every DAO
				// call that follows.
				if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
					entrySystemMetaData.setCode(entrySystemDao.rc());
					entrySystemMetaData.setMessage(entrySystemDao.message());
					throw new BapDaoException(RuntimeMessages.ENTRY_GENERATION_ERROR.format(entrySystemMetaData.getSessionId(), entrySystemDao.rc(), entrySystemDao.message()));
				}
			}
			catch (BapConditionException x) {
				throw x;
			}
		}
	}
	/**
	 * This method exclusively manages <b>activating</b> part of system procedures.
	 * @throws BapDaoException 
	 * @throws BapConditionException 
	 */
	private void activating() throws BapDaoException, BapConditionException {
		// Only normal run and lazy activation activate. Lazy activation stores LAZY_ACTIVATING,
		// the state validateLazyRun checks before a later lazy run or update.
		if (this.isNormalRun() || this.isLazyActivation()) {
			try {
				entrySystemDao.activating(entrySystemMetaData, this.isNormalRun()?States.ACTIVATING:States.LAZY_ACTIVATING);
			}
			catch (BapException x) {
				entrySystemMetaData.setCode(Codes.ABEND.value());
				entrySystemMetaData.setMessage(x.getMessage());
				throw new BapDaoException(x);
			}
			try {
				if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
					entrySystemMetaData.setCode(entrySystemDao.rc());
					entrySystemMetaData.setMessage(entrySystemDao.message());
					throw new BapDaoException(RuntimeMessages.ENTRY_ACTIVATION_ERROR.format(entrySystemMetaData.getSessionId(), entrySystemDao.rc(), entrySystemDao.message()));
				}
			}
			catch (BapConditionException x) {
				throw x;
			}
		}
		if (this.isLazyRun())
			entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_ACTIVATED.format(entrySystemMetaData.getJobId(), "lazy"));
		else if (this.isLazyActivation()) 
			entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_LAZY_ACTIVATION.format(entrySystemMetaData.getJobId()));
		else if (this.isLazyUpdate())
			entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_LAZY_UPDATE.format(entrySystemMetaData.getJobId()));
		else				
			entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_ACTIVATED.format(entrySystemMetaData.getJobId(), "contextual"));
	}
	/**
	 * This method exclusively manages <b>saving</b> part of system procedures.
	 * @throws BapDaoException 
	 * @throws BapConditionException 
	 * @throws BapRuntimeException 
	 */
	private void saving() throws BapDaoException, BapConditionException, BapRuntimeException {
		// Lazy run loads the stored descriptor instead of saving one.
		if (this.isLazyRun()) 
			this.retrieveJxl();
		else {
			if (this.isNormalRun()) {
				try { 
					// Any failure reading the file, such as a missing path, sets the ABEND code
					// and becomes a runtime exception.
					if (this.isFromJxlPath())
						entrySystemMetaData.setJxl(Convert.streamToString(new FileInputStream(this.jxlPath)));
				}
				catch (Exception x) {
					entrySystemMetaData.setCode(Codes.ABEND.value());
					entrySystemMetaData.setMessage(x.getMessage());
					throw new BapRuntimeException(x);
				}
			}
			try {
				// Lazy activation keeps the descriptor already in the metadata, and a path-based
				// normal run keeps the file contents just loaded. Every other case stores
				// jxlString.
				if (!this.isLazyActivation() && !this.isFromJxlPath())
					entrySystemMetaData.setJxl(this.jxlString);
				entrySystemDao.saveJxl(entrySystemMetaData);
			}
			catch (BapException x) {
				entrySystemMetaData.setCode(Codes.ABEND.value());
				entrySystemMetaData.setMessage(x.getMessage());
				throw new BapDaoException(x);
			}
			try {
				if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
					entrySystemMetaData.setCode(entrySystemDao.rc());
					entrySystemMetaData.setMessage(entrySystemDao.message());
					throw new BapDaoException(RuntimeMessages.ENTRY_ACTION_ERROR.format(entrySystemMetaData.getJobId(), "save jxl", entrySystemDao.rc(), entrySystemDao.message()));
				}
			}
			catch (BapConditionException x) {
				throw x;
			}
			entrySystemMetaData.getBaseLogger().debug(RuntimeMessages.ENTRY_JXL_STORED.format(entrySystemMetaData.getJobId()));
		}
	}
	/**
	 * This method exclusively manages <b>parsing</b> part of system procedures.
	 * @throws BapParserException 
	 */
	private void parsing() throws BapParserException {
		try {
			// Parses whatever descriptor the metadata holds now: loaded from file, given as a
			// string, kept from activation or retrieved from the database.
			jxlParser.parseString(entrySystemMetaData.getJxl());
		}
		catch (BapParserException x) {
			entrySystemMetaData.setCode(Codes.ABEND.value());
			entrySystemMetaData.setMessage(x.getMessage());
			throw x;
		}
	}
	/**
	 * This method exclusively manages <b>running</b> part of system procedures.
	 * @throws BapDaoException 
	 * @throws BapConditionException 
	 * @throws BapRuntimeException 
	 */
	private void running() throws BapRuntimeException, BapDaoException, BapConditionException {
		job = jxlParser.getJob();
		// The job is linked to the entry metadata before the header update and before any step
		// runs.
		job.getJobMetaData().setEntrySystemMetaData(this.entrySystemMetaData);
		try {
			// The header is updated in every mode. For lazy activation and lazy update this is the
			// last action.
			entrySystemDao.updateJobHeader(job);
		}
		catch (BapException x) {
			entrySystemMetaData.setCode(Codes.ABEND.value());
			entrySystemMetaData.setMessage(x.getMessage());
			throw new BapDaoException(x);
		}
		try {
			if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
				entrySystemMetaData.setCode(entrySystemDao.rc());
				entrySystemMetaData.setMessage(entrySystemDao.message());
				throw new BapDaoException(RuntimeMessages.ENTRY_ABTERM_ERROR.format(entrySystemMetaData.getJobId(), entrySystemDao.rc(), entrySystemDao.message()));
			}
		}
		catch (BapConditionException x) {
			throw x;
		}
		// Steps run only for normal run and lazy run.
		if (!this.isLazyActivation() && !(this.isLazyUpdate())) {
			
			jobRuntime = new JobRuntime(job);
			jobRuntime.doJob();
		}
	}
	/**
	 * This method exclusively manages <b>deactivating</b> phase of system procedures.
	 */
	private void deActivating() {
	}
	/**
	 * This method exclusively manages <b>abnormalTermination</b> phase of system procedures.
	 * @throws BapDaoException 
	 * @throws BapConditionException
	 */
	private void abnormalTermination() throws BapDaoException, BapConditionException {
		try {
			
			entrySystemDao.abnormalTerm(entrySystemMetaData);
		}
		catch (BapException x) {
			entrySystemMetaData.setCode(Codes.ABEND.value());
			entrySystemMetaData.setMessage(x.getMessage());
			throw new BapDaoException(x);
		}
		try {
			if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
				entrySystemMetaData.setCode(entrySystemDao.rc());
				entrySystemMetaData.setMessage(entrySystemDao.message());
				throw new BapDaoException(RuntimeMessages.ENTRY_ABTERM_ERROR.format(entrySystemMetaData.getJobId(), entrySystemDao.rc(), entrySystemDao.message()));
			}
		}
		catch (BapConditionException x) {
			throw x;
		}
		// Logged only after the DAO reports success.
		entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_ABTERM.format(entrySystemMetaData.getJobId()));
	}
	
	/**
	 * It takes care and exclusively manages <i>retrieve jxl</i> from database instead of jxl taken from input
	 * @throws BapDaoException 
	 * @throws BapConditionException 
	 */
	private void retrieveJxl() throws BapDaoException, BapConditionException {
		try {
			entrySystemDao.retrieveJxl(entrySystemMetaData);
		}
		catch (BapException x) {
			entrySystemMetaData.setCode(Codes.ABEND.value());
			entrySystemMetaData.setMessage(x.getMessage());
			throw new BapDaoException(x);
		}
		try {
			if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
				entrySystemMetaData.setCode(entrySystemDao.rc());
				entrySystemMetaData.setMessage(entrySystemDao.message());
				throw new BapDaoException(RuntimeMessages.ENTRY_ACTION_ERROR.format(this.entrySystemMetaData.getJobId(), "retrieve jxl", entrySystemDao.rc(), entrySystemDao.message()));
			}
		}
		catch (BapConditionException x) {
			throw x;
		}
		entrySystemMetaData.getBaseLogger().info(RuntimeMessages.ENTRY_JXL_RETRIEVED.format(this.entrySystemMetaData.getJobId(), this.entrySystemMetaData.getJxl().length()));
	}
	
	/**
	 * Validate a lazy run request
	 * @throws BapEntryException 
	 */
	private void validateLazyRun() throws BapEntryException {
		// The external id becomes the metadata job id before the check, so the check and all later
		// phases work on that job.
		this.entrySystemMetaData.setJobId(this.externalJobId);
		try {
			// Checks against LAZY_ACTIVATING, the state that lazy activation stores.
			entrySystemDao.checking(entrySystemMetaData, States.LAZY_ACTIVATING);
		}
		catch (BapException x) {
			entrySystemMetaData.setCode(Codes.ABEND.value());
			entrySystemMetaData.setMessage(x.getMessage());
			throw new BapEntryException(x);
		}
		try {
			if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
				entrySystemMetaData.setCode(entrySystemDao.rc());
				entrySystemMetaData.setMessage(entrySystemDao.message());
				throw new BapEntryException(RuntimeMessages.ENTRY_ACTION_ERROR.format(this.entrySystemMetaData.getJobId(), "check lazy", entrySystemDao.rc(), entrySystemDao.message()));
			}
		}
		catch (BapConditionException x) {
			// Unlike the phase methods, every failure here becomes BapEntryException, because
			// validation runs before the guarded phases.
			throw new BapEntryException(x);
		}
		entrySystemMetaData.getBaseLogger().debug(RuntimeMessages.ENTRY_LAZY_CHECKED.format(this.entrySystemMetaData.getJobId()));
	}
	
	/**
	 * Print execution report
	 * @throws BapDaoException 
	 * @throws BapConditionException
	 */
	private void printReport() throws BapDaoException, BapConditionException {
		try {
			entrySystemDao.report(entrySystemMetaData);
		}
		catch (BapException x) {
			entrySystemMetaData.setCode(Codes.ABEND.value());
			entrySystemMetaData.setMessage(x.getMessage());
			throw new BapDaoException(x);
		}
		try {
			if (CodeTester.evaluate(entrySystemDao.rc(), Operators.GT, "00")) {
				entrySystemMetaData.setCode(entrySystemDao.rc());
				entrySystemMetaData.setMessage(entrySystemDao.message());
				throw new BapDaoException(RuntimeMessages.ENTRY_ABTERM_ERROR.format(entrySystemMetaData.getJobId(), entrySystemDao.rc(), entrySystemDao.message()));
			}
		}
		catch (BapConditionException x) {
			throw x;
		}
	}
}
