/*
 * Runs a step by loading its runner class, creating an instance and taking it through context
 * injection, resource loading, execution and cleanup, then copying the runner's code and message
 * onto the step's metadata. When no class loader manager is set, it is taken from the step's
 * submit context on the first run and kept for later runs, and loaded classes are cached by runner
 * name in the instance's map.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.core.spi.ClassRunnableHandler;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ClsRunner extends StepRunnerSupport {
	/**
	 * Cache keyed by runner class name; entries are never removed, so a repeated name reuses the
	 * first class found.
	 */
	protected HashMap<String, Class> runnerClassMap = new HashMap<String, Class>();
	protected BapClassLoaderManager classLoader;
	
	public ClsRunner() {
		super();
	}

	public void run(Step step) throws BapException{
		if (classLoader == null) {
			checkPrivateClassloader(step);
		}
		
		ClassRunnableHandler runnerObject = null;
		try {
			// Any failure from lookup through execution is rewrapped with the step name, while the
			// finally block still calls end on an instance that was created.
			Class runnerClass = findClass(step.runner());
			runnerObject = createInstance(runnerClass);
			// The submit context is injected before loadResource and run, so the runner has it
			// during both.
			applySubmitContext(step, runnerObject);
			/* Add metadata, dd and parms to runner object */
			runnerObject.loadResource(
					  step.getMetaDataMap(), 
					  step.getDdCollection().getDataDefinitionMap(), 
					  step.getParameterCollection().getParameterArray(),
					  step.getJobMetaData().getAlternateCatalog(),
							  step.getJobMetaData().getAlternateLogger());
			/* Execute program */
			runnerObject.run(step.getArgsArray());
			step.getStepMetaData().setCode(runnerObject.getCode());
			step.getStepMetaData().setMessage(runnerObject.getMessage());
		}
		catch (Throwable x){
			throw new BapException("Exception during step execution " + step.name() + ": " + x.getMessage(), x);
		}
		finally {
			/* Release resources if possible */
			if (runnerObject != null) {
				runnerObject.end();
				runnerObject = null;
			}
		}
	}
    
    private Class findClass(String runner) throws BapException{
		Class runnerClass = null;    	
		try {
			if (runnerClassMap.containsKey(runner))
				runnerClass = runnerClassMap.get(runner);
			else {
				runnerClass = classLoader.classForName(runner);
				runnerClassMap.put(runner, runnerClass);
			}
		}
		catch (Throwable x){
			throw new BapException("Error finding class " + runner + ": " + x.getMessage(), x);
		}
		return runnerClass;
	}
    
    private void checkPrivateClassloader(Step s){
    	classLoader = s.getJobMetaData().getEntrySystemMetaData().getSubmitContext().getPrivateClassloader();
    }
    
	private ClassRunnableHandler createInstance(Class runnerClass) throws BapException{
		ClassRunnableHandler runnerObject = null;
		try {
			runnerObject = (ClassRunnableHandler) runnerClass.newInstance();
		}
		catch (Throwable x){
			throw new BapException("Error instantiating object " + runnerClass + ": " + x.getMessage(), x);
		}
		return runnerObject;
	}
	    
    /* Stupid, but I need some way to send the runner the bap
     * context. I use the runnerClass, get all the declared fields
     * (including the inherited ones). If there is one with the
     * name "submitContext", I put the value */
	public final static void applySubmitContext(Step step, ClassRunnableHandler runnerObject) throws IllegalArgumentException, IllegalAccessException {
		if (runnerObject == null) {
			return;
		}
		Class<?>	currentClass = runnerObject.getClass();
		// Walks from the runner's own class up through its superclasses, so a subclass field named
		// submitContext wins over an inherited one, and only the first match is set; with no such
		// field nothing happens.
		while (currentClass != null) {
			Field[] arrFields = currentClass.getDeclaredFields();
			for (int i = 0; i < arrFields.length; i++) {
				if (arrFields[i].getName().equals("submitContext")) {
					if (arrFields[i].isAccessible() == false) {
						arrFields[i].setAccessible(true);
					}
					arrFields[i].set(runnerObject, step.getJobMetaData().getEntrySystemMetaData().getSubmitContext());
					return;
				}
			}
			currentClass = currentClass.getSuperclass();
		}
	}
}
