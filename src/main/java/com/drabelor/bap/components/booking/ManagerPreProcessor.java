/*
 * Turns the command-line arguments into the ManagerContext that drives a run. init stores the
 * arguments and builds the option set, so it must be called before process. process configures
 * log4j, parses the options, loads the properties file named by -p, picks the action, resolves the
 * booking day from -d or today, and builds the context. It adds the job ids only for the kill
 * action. Parse, file and date failures surface as a ManagerException.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.commons.properties.PropertiesLoader;

import java.util.Calendar;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ManagerPreProcessor {
	/**
	 * Action codes stored in the context and switched on by ManagerProcessor; ManagerContext maps
	 * any other value to ACTION_BOOK.
	 */
	public static final int ACTION_BOOK    		= 1;
	public static final int ACTION_EXCLUDE 		= -1;
	public static final int ACTION_COMMAND  	= -3;
	public static final int ACTION_KILL			= -5;
	
    private String [] args;
    
    private Logger logger = ManagerLogger.getLogger("BookingPreProcessor");
    
    private CommandLine commandLine = null;
    
    private HelpFormatter formatter = new HelpFormatter();
    
    private Options options = new Options();
    
    public void init(String [] args) {
    	this.args = args;
    	createOptions();
    }
    
    /**
     * The job requires this input parameters:
     * 
     *  -p configuration file
     *  -d execution day dd/mm/yyyy (optional)
     *  -b run booking (optional, default)
     *  -x run excludes (optional)
     *  -c run commands (optional)
     *  -k kill comma separated jobs (optional)
     * 
     * @return the booking parameters
     */
    public ManagerContext process() throws ManagerException {
    	Properties log4jConfiguration = new Properties();
    	
        try {
        	// A failure here is only logged as a warning, and the run goes on.
        	log4jConfiguration.load(ManagerLogger.class.getResourceAsStream("log4j.properties"));
        	PropertyConfigurator.configure(log4jConfiguration);
        } catch(Exception x) {
        	logger.warn("Configurazione per axis non riuscita "+x.getMessage());
        }

    	CommandLineParser commandLineParser = new PosixParser();
    	
    	Properties resource = null;
    	
    	try {
        	// Commons CLI reports a missing -p, or more than one option from the action group, as
        	// a ParseException, so both cases print usage and stop with a ManagerException.
        	commandLine = commandLineParser.parse(options, args);
        } catch (ParseException x) {
        	formatter.printHelp("booking", options);
        	logger.error(x);
        	throw new ManagerException("Errore parsing parametri delle riga di comando", x);
        }
        
        try {
        	String configFile = commandLine.getOptionValue('p');
        	// Any failure to load the file becomes a ManagerException wrapping the cause.
        	resource = PropertiesLoader.load(configFile);
        	logger.debug(new StringBuilder("Configurazione esterna caricata da ")
        		.append(configFile)
        		.toString()
        	);
	    } catch (Exception x) {
	    	throw new ManagerException("Errore lettura configurazione esterna", x);
	    } 
	    
	    int action = ACTION_BOOK;
	    
	    // The action options share an option group, so at most one of them is present; -b and the
	    // absence of any action option both give ACTION_BOOK.
	    if(commandLine.hasOption('c')) {
	    	action = ACTION_COMMAND;
	    } else if (commandLine.hasOption('x')) {
	    	action = ACTION_EXCLUDE;
	    } else if (commandLine.hasOption('k')) {
	    	action = ACTION_KILL;
	    } else {
	    	action = ACTION_BOOK;
	    }
	    
	    // Defaults to the current day and time when -d is absent.
	    Calendar bookingDate = Calendar.getInstance();

	    if(commandLine.hasOption('d')) {
	    	String d = commandLine.getOptionValue('d');
	    	
	    	try {
	    		bookingDate = resolveDate(d);
	    	} catch (IllegalArgumentException x) {
	    		throw new ManagerException(
	    				new StringBuilder("La data specificata non e' valida '")
	    				.append(d)
	    				.append("'")
	    				.toString()
	    		);
	    	}
	    }
	    
	    ManagerContext context = new ManagerContext(resource, action, new BookingDate(bookingDate));
	    
        if (ACTION_KILL == action) {
        	// Only the kill action reads the -k value; the context splits it on commas.
        	context.setJobToKill(commandLine.getOptionValue('k'));
        }
 
        return context;
    }

    /**
     * Parses a day-month-year date separated by '-', '.' or '/'.
     * 
     * @param value
     * @return the resolved date
     */
    private Calendar resolveDate(String value) {
    	Calendar calendar = Calendar.getInstance();
    	// Separators are tried in the order '-', '.', '/', keeping the first split that gives
    	// exactly three parts; the dot is escaped because split takes a regular expression. For
    	// "05/11/2024" the first two splits give one part and the slash gives 05, 11, 2024.
    	String[] datePart = value.split("-");
    	
    	if(datePart.length != 3)
    		datePart = value.split("\\.");
    	if(datePart.length != 3)
    		datePart = value.split("/");
    	
    	if(datePart.length != 3) {
    		throw new IllegalArgumentException();
    	}
    	
    	try {
    		int day   = Integer.parseInt(datePart[0]);
			// Calendar months start at 0, so "11" becomes 10, which is November.
			int month = Integer.parseInt(datePart[1]) - 1;
			int year  = Integer.parseInt(datePart[2]);
			
			calendar.set(year, month, day);
		
			// The calendar is lenient and rolls overflow forward, so a read-back mismatch marks an
			// impossible date: "31/02/2023" is set as day 31 of month 1, lands on 3 March, and
			// fails because 3 differs from 31.
			if(day != calendar.get(Calendar.DAY_OF_MONTH) || month != calendar.get(Calendar.MONTH) || year != calendar.get(Calendar.YEAR)) {
				throw new IllegalArgumentException();
			}
			
			return calendar;
		
    	} catch (Throwable x) {
    		throw new IllegalArgumentException();
    	}
    }
    
    private void createOptions() { 

    	// OptionBuilder keeps its settings in static state until create applies and clears them,
    	// so each option's calls must stay together and end with create.
    	OptionBuilder.withArgName("path file di config");
    	OptionBuilder.hasArg();
    	OptionBuilder.withType(String.class);
    	OptionBuilder.isRequired(true);
    	OptionBuilder.withDescription("Indica il path del file di configurazione");
    	Option config = OptionBuilder.create('p');
    	
    	options.addOption(config);
    	
    	OptionBuilder.withArgName("data lavorazione");
    	OptionBuilder.hasArg();
    	OptionBuilder.withType(String.class);
    	OptionBuilder.isRequired(false);
    	OptionBuilder.withDescription("Indica la data, nel formato gg/mm/ssaa, da usare per le elaborazioni. Default la data del giorno");
    	Option date = OptionBuilder.create('d');
    	
    	options.addOption(date);
    	
    	// azioni mutuamente esclusive
    	OptionGroup optionGroup = new OptionGroup();
    	
    	OptionBuilder.hasArg(false);
    	OptionBuilder.isRequired(false);
    	OptionBuilder.withDescription("Indica di eseguire le prenotazioni (default)");
    	Option booking = OptionBuilder.create('b');
    	
    	OptionBuilder.hasArg(false);
    	OptionBuilder.isRequired(false);
    	OptionBuilder.withDescription("Indica di eseguire le esclusioni della giornata");
    	Option exclude = OptionBuilder.create('x');
    	
    	OptionBuilder.hasArg(false);
    	OptionBuilder.isRequired(false);
    	OptionBuilder.withDescription("Indica di scrivere i comandi prenotati nella giornata");
    	Option command = OptionBuilder.create('c');
    	
    	OptionBuilder.withArgName("jobid separati da virgola");
    	OptionBuilder.hasArg();
    	OptionBuilder.isRequired(false);
    	OptionBuilder.withDescription("Indica di cancellare i job indicati ed eventualmente separati da virgola ");
    	Option kill = OptionBuilder.create('k');
    	
    	optionGroup.addOption(booking);
    	optionGroup.addOption(exclude);
    	optionGroup.addOption(command);
    	optionGroup.addOption(kill);

    	// Adding the group makes the four actions mutually exclusive at parse time; none of them
    	// is required.
    	options.addOptionGroup(optionGroup);
    }
    
}
