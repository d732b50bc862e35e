/*
 * Command-line entry point. The constructor runs preProcess, which turns the arguments into a
 * ManagerContext, and then process, which hands that context to ManagerProcessor. postProcess runs
 * in every case and receives whatever was thrown. The post processor's result becomes exitCode,
 * which main passes to System.exit. getKillLineCommand builds a java command line that reruns this
 * class with the -p and -k options.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.util.JavaCommandFactory;

import org.apache.log4j.Logger;

/**
 * Gestore della prenotazione dei job
 *
 */
public class Manager {

	/**
	 * Logger
	 */
	private Logger logger = ManagerLogger.getLogger("ManagerBooking");

	/**
	 * Major version
	 */
	private static String majorVersion = "1.0.1a";
	
	/**
	 * Codice di uscita del programma, impostato dal post processore
	 */
	private int exitCode = 0;
	
	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args) { 
		Manager sb = new Manager(args);
		System.exit(sb.exitCode);
	}
	
	/**
	 * 
	 * @param args
	 */
	public Manager(String[] args) {
		
		// Logo
		welcome();
		
		// The throwable is captured rather than rethrown, so postProcess can still choose the exit
		// code. If preProcess fails, ctx stays null and postProcess receives null.
		Throwable throwable = null;
		ManagerContext ctx = null;
		
		try {
						
			ctx = preProcess(args);
			
			process(ctx);
			
		} catch (Throwable t) {
			throwable = t;
		} finally {
			postProcess(ctx, throwable);
		}
		
	}
	
	/**
	 * 
	 * @param args
	 * @return
	 * @throws ManagerException
	 */
	private ManagerContext preProcess(String[] args) throws ManagerException {
	
		ManagerContext bookingContext = null;
		ManagerPreProcessor preProcessor = new ManagerPreProcessor();
		
		try {
						
			preProcessor.init(args);
			bookingContext = preProcessor.process();

		} finally {
			
			preProcessor = null;
			
		}
		
		return bookingContext;
		
		
	}

	/**
	 * 
	 * @param ctx
	 * @throws ManagerException
	 */
	private void process(ManagerContext ctx) throws ManagerException {
		
		ManagerProcessor processor = new ManagerProcessor();

		try {
			
			processor.process(ctx);
			
		} catch (Exception e) {
			
			// Any exception from the processor, checked or not, is wrapped in a ManagerException
			// and reaches postProcess through the constructor's catch.
			throw new ManagerException(e);
			
		} finally {
			
			processor = null;
			
		}
			
	}
	
	/**
	 * 
	 * @param ctx
	 * @param throwable
	 */
	private void postProcess(ManagerContext ctx, Throwable throwable) {

		ManagerPostProcessor postProcessor = new ManagerPostProcessor();
		
		try {
			
			postProcessor.init(throwable);
			// If the post processor throws, exitCode keeps its value of 0 and the exception leaves
			// the constructor, so main does not reach System.exit.
			exitCode = postProcessor.process(ctx);
			
		} finally {
						
			postProcessor = null;			
			
		}
		
	}
	
	private void welcome() {
		logger.info("Running on Java " + System.getProperties().get("java.specification.vendor") + " " + System.getProperties().get("java.version"));
		logger.info("Job Booking Manager [Versione " + majorVersion + "]");
		logger.info("(C) Copyright Example Group");
	}

	/**
	 * 
	 * @param javaBin
	 * @param javaClassPath
	 * @param properties
	 * @param jobId
	 * @return
	 */
	public static String getKillLineCommand(String javaBin, String javaClassPath, String properties, String jobId) { 

		JavaCommandFactory commandFactory =  new JavaCommandFactory();

		commandFactory.withJavaBin(javaBin);
		
		commandFactory.withClassPaths(javaClassPath);
		
		commandFactory.withMainClass(Manager.class.getName());
		// With job id 42, the built command carries the options -p followed by the properties
		// value and -k 42.
		commandFactory.withMainOption("-p " + properties);
		commandFactory.withMainOption("-k " + jobId);
		
		return commandFactory.build();
	
	}

}
