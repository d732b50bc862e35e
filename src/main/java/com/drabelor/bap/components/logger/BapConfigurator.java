/*
 * Sets up log4j for a web application from two servlet context init parameters, a properties-file
 * path and a level name. If the path names a readable file, that file drives the whole
 * configuration. Otherwise each listed logger gets the level, a shared console appender and
 * additivity off. shutdown detaches the console and file appenders by name, so it should get the
 * same logger list that configure got.
 */
package com.drabelor.bap.components.logger;

import java.io.File;

import javax.servlet.ServletContext;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

public class BapConfigurator {

	private BapConfigurator() {
	}

	public final static String BAPCONSOLE_APPENDER = "BAPCONSOLE";
	public final static String BAPFILE_APPENDER = "BAPFILE";
	//
	public final static String INIT_LOG4J_PATH = "log4jpath";
	public final static String INIT_LOG4J_LEVEL = "log4jlevel";
	//
	public final static String DEBUG = "DEBUG";

    public final static String[] WEB_LOGGER = new String[]{"com.drabelor.bap.web", "com.drabelor.bap.components"};
	public final static String[] QUEUE_SERVICE_LOGGER = new String[]{"com.drabelor.bap.webservice.queue", "com.drabelor.bap.components", "com.drabelor.bap.scheduler"};
    public final static String[] PRINTER_SERVICE_LOGGER = new String[]{"com.drabelor.bap.soap.service.printer", "com.drabelor.bap.components"};
    public final static String[] DESIGNER_SERVICE_LOGGER = new String[]{"com.drabelor.bap.soap.service.designer", "com.drabelor.bap.components"};
	public final static String[] EVENTS_SERVICE_LOGGER = new String[]{"com.drabelor.bap.rest.events", "com.drabelor.bap.components", "com.drabelor.eeb","org.restlet"};

	/**
	 * Configura log4j.
	 * @param loggers Lista dei package dai quali proverranno i messaggi di log.
	 */
	public static void configure(ServletContext servletContext, String... loggers) {
		String log4jPath = servletContext.getInitParameter(INIT_LOG4J_PATH);
		String log4jLevel = servletContext.getInitParameter(INIT_LOG4J_LEVEL);
		String log4jError = null;

		// A missing or blank level falls back to DEBUG.
		if (log4jLevel == null || log4jLevel.trim().length() == 0) {
			log4jLevel = DEBUG;
		}
		if (log4jPath != null && log4jPath.trim().length() > 0) {
			File log4jFile = new File(log4jPath);
			if (log4jFile.exists() && log4jFile.canRead()) {
                PropertyConfigurator.configure(log4jPath);
            } else {
				// An unreadable file is recorded, not thrown, so startup goes on with the console
				// setup below.
				log4jError = "Il file " + log4jFile + " non può essere acceduto. Sarà configurato il log base";
			}
		}
		// Runs when no path is set or the file could not be read; a readable file skips it.
		if (log4jPath == null || log4jPath.trim().length() == 0 || log4jError != null) {
			Appender bapconsole = new ConsoleAppender(new PatternLayout("%d %-5p - %m    [%c{1}]%n"));
			bapconsole.setName(BAPCONSOLE_APPENDER);
 			for (int i = 0; i < loggers.length; i++) {
				// Level.toLevel returns DEBUG for an unrecognised name, so a mistyped level still
				// yields DEBUG.
				Logger.getLogger(loggers[i]).setLevel(Level.toLevel(log4jLevel));
				// The name check stops a repeated configure call from attaching a second console
				// appender and printing each message twice.
				if (Logger.getLogger(loggers[i]).getAppender(BAPCONSOLE_APPENDER) == null) {
					Logger.getLogger(loggers[i]).addAppender(bapconsole);
				}
				// Without this, messages would also reach parent appenders and could be printed
				// twice.
				Logger.getLogger(loggers[i]).setAdditivity(false);
				// The error is logged once, through the first logger, after its appender is
				// attached so it reaches the console.
				if (i == 0 && log4jError != null) {
					Logger.getLogger(loggers[i]).error(log4jError);
				}
			}
		}
	}

	/**
	 * Rimuove dall'oggetto Logger i riferimenti ai vari appender.
	 * @param loggers
	 */
	public static void shutdown(String... loggers) { 
		for (int i = 0; i < loggers.length; i++) {
			Logger.getLogger(loggers[i]).removeAppender(BAPCONSOLE_APPENDER);
			Logger.getLogger(loggers[i]).removeAppender(BAPFILE_APPENDER);
		}
	}
}
