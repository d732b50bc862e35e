/*
 * Runs a step as an operating-system command through a SystemProcess, passing the step's metadata
 * and data definitions as system variables, its parameters as standard input and its args to the
 * runner command. Output can be redirected to a per-step file that is opened before execution and
 * closed after it, and the process's exit code is mapped to the step's code.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Codes;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.Step;
import com.drabelor.commons.string.Concat;
import com.drabelor.processes.SystemProcess;
import com.drabelor.processes.SystemProcessException;

import java.io.FileOutputStream;
import java.io.IOException;

public class CmdRunner extends StepRunnerSupport {
	private SystemProcess 	systemProcess;
	private FileOutputStream fos =null;
	private String filePath;
	private String fileName;
	private String fileRedirect;

	public CmdRunner() {
		super();
	}

	private String getCmdCode(){
		// A code starting with "-" or whose integer is above the abend code's integer is reported
		// as the abend code; other codes pass through unchanged.
		if (systemProcess.getCode().startsWith("-") || Integer.parseInt(systemProcess.getCode()) > Codes.getCodeToInt(Codes.ABEND.value()))
			return Codes.ABEND.value();
		return systemProcess.getCode();
	}
	
	private String getCmdMessage(){
		return Messages.CMD_EXECUTED.format();
	}

	public void run(Step step) throws BapException{
		systemProcess = new SystemProcess();
		try {
			// Redirection is set up first so the output stream is attached before the command
			// executes; BapException passes through as is and other exceptions are wrapped.
			addFileRedirect(step);
			addMetaData(step);
			addDd(step);
			addCard(step);
			runCmd(step);
			step.getStepMetaData().setCode(getCmdCode());
			step.getStepMetaData().setMessage(getCmdMessage());
		}
		catch (BapException x){
			throw x;
		}
		catch (Exception x){
			throw new BapException(x);
		}
		finally{
			if (systemProcess != null)
				systemProcess = null;
		}
	}
	
	private void addMetaData(Step step){
		systemProcess.putAllSystemVariable(step.getMetaDataMap());
	}

	private void addDd(Step step){
		if (step.getDdCollection().getDds().isEmpty())
			return;
		systemProcess.putAllSystemVariable(step.getDdCollection().getDataDefinitionMap());
	}

	private void addCard(Step step){
		if (step.getParameterCollection().getParms().size() > 0)
			systemProcess.setSysIn(step.getParameterCollection().getParameterArray());
	}

	private void addFileRedirect(Step step) throws BapException{
		if (step.getJobMetaData().isRedirectOutput()){
			// For job id J1 and step name " STEP1 ", the file is J1_STEP1.out, placed under the
			// redirect folder when that is non-empty and otherwise relative to the working
			// directory.
			this.fileName = step.jobId() + "_" + step.name().trim() + ".out";
			if ((step.getJobMetaData().getRedirectOutputFolder() != null)&&(step.getJobMetaData().getRedirectOutputFolder().length()>0)){
				this.filePath = step.getJobMetaData().getRedirectOutputFolder();
				this.fileRedirect = Concat.buildPath(this.filePath, this.fileName);
			}else{
				this.fileRedirect = this.fileName;
			}
			try{
				fos = new FileOutputStream(fileRedirect);
			}
			catch (Exception x){
				throw new BapException(x);
			}
			systemProcess.setFileOutputRedirect(fos);
		}	
	}
	
	public void runCmd(Step step) throws BapException{		
		systemProcess.setClearEnvironment(step.getJobMetaData().isClearEnvironment());
		try {
			systemProcess.exec(step.runner(), step.getArgsArray());
		}
		catch (SystemProcessException x){
			throw new BapException(x);
		}
		finally{
			// The redirect stream is flushed and closed whether or not exec failed, and then
			// cleared so a later run on this runner does not reuse it.
			if (fos != null){
				try {
					fos.flush();
					fos.close();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			fos = null;
		}
	}

}
