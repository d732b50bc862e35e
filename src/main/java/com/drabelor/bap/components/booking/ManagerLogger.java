/*
 * Supplies loggers from a log4j hierarchy that is configured once, at class load, from the
 * log4j.properties resource beside this class. It also formats text messages taken from the
 * LogMessages resource bundle.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.commons.logger.LoggerHierarchyServer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Logger;

public class ManagerLogger {

	public static final String LOG_MESSAGES = "com.drabelor.bap.components.booking.LogMessages";
	
	private static Hierarchy hierarchy;

	private static ResourceBundle bundle = ResourceBundle.getBundle(LOG_MESSAGES);
	
	static {
		Properties log4jConfiguration = new Properties();
		try {
			log4jConfiguration.load(ManagerLogger.class.getResourceAsStream("log4j.properties"));
			
			LoggerHierarchyServer loggerHierarchyServer = new LoggerHierarchyServer();
			hierarchy = loggerHierarchyServer.configure(log4jConfiguration);
			
		} catch (IOException e) {
			// On a read failure the stack trace is printed and the hierarchy is left unset.
			e.printStackTrace();
		}
	}
	
	public static Logger getLogger(String name) {
		return hierarchy.getLogger(name);
	}
	
	/**
	 * @param key
	 * @param arguments
	 * @return the formatted message
	 */
	public static String getMessage(String key, Object ... arguments) {
		String message = null;

		message = bundle().getString(key);
		
		if(arguments != null) {
			// Placeholders are filled by MessageFormat; for example, a pattern "Job {0} failed"
			// with argument "A1" gives "Job A1 failed".
			message = MessageFormat.format(message, arguments);
		}
		
		return message;
	}
	
	/**
	 * @param key
	 * @return the message
	 */
	public static String getMessage(String key) {
		// Passes a null array, so the bundle text is returned unformatted.
		return getMessage(key, null);
	}
	
	/**
	 * @return the message bundle, loaded on demand
	 */
	private static ResourceBundle bundle () {
		if(bundle == null) {
			bundle = ResourceBundle.getBundle(LOG_MESSAGES);
		}
		
		return bundle;
	}
}
