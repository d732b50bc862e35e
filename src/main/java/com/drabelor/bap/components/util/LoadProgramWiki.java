/*
 * Reads a text file of program wiki texts and stores each text through the program DAO in a
 * database set up from an external properties file. main runs one instance on a single-thread
 * executor and waits for it, exiting with 0 on success and 1 on any failure. run calls preProcess,
 * which parses the required config and wiki options and checks both files, then process, which
 * scans the wiki file line by line, and finally postProcess, which only logs an error. Lines
 * collect in a buffer until a line containing the end marker, whose trailing text names the
 * program; the buffer is then saved and cleared.
 */
package com.drabelor.bap.components.util;

import com.drabelor.bap.components.designer.dao.ProgramDAO;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.commons.logging.Log;
import com.drabelor.commons.logging.LogFactory;
import com.drabelor.commons.properties.PropertiesLoader;
import com.drabelor.data.datasource.PooledDataSource;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * 
 * Carica i wiki dei programmi da un file di testo: ogni blocco chiuso da una
 * riga contenente "*&#47;" viene salvato per il programma indicato dopo il
 * marcatore.
 * 
 */
public class LoadProgramWiki implements Runnable {

	/**
	 * Name of the shared console appender; a logger that already has an appender under this name
	 * does not get it a second time.
	 */
	public static final String LOG_APPENDER = "LOAD_PROGRAM_WIKI";

	private static String majorVersion = "1.0.0";

	private static Log LOG = LogFactory.getLog(LoadProgramWiki.class);

	static {
		// The static block sends these two loggers to one console appender at the level read from
		// the logger.level system property (INFO by default), and turns off additivity so parent
		// loggers do not print the same messages again.
		String[] loggers = new String[] { "com.drabelor.bap.components.util",
				"java.sql.Connection" };
		String level = System.getProperty("logger.level", "INFO");

		Appender console = new ConsoleAppender(new PatternLayout(
				"%d %-5p - %m%n"));
		console.setName(LOG_APPENDER);

		for (int i = 0; i < loggers.length; i++) {
			Logger logger = Logger.getLogger(loggers[i]);
			logger.setLevel(Level.toLevel(level));
			Logger.getLogger(loggers[i]).setAdditivity(false);
			if (logger.getAppender(LOG_APPENDER) == null) {
				logger.addAppender(console);
			}
		}
	}

	public static void main(String args[]) {
		try {
			// get() blocks until run finishes and rethrows any failure from run wrapped in an
			// ExecutionException, which the catch turns into exit code 1.
			Executors.newSingleThreadExecutor()
					.submit(new LoadProgramWiki(args)).get();
			// The explicit exit also ends the JVM even though the executor's worker thread, which
			// is not a daemon, is never shut down.
			System.exit(0);
		} catch (Throwable t) {
			LOG.error("Unexpected error", t); //$NON-NLS-1$
			System.exit(1);
		}
	}

	private CommandLine commandLine = null;

	private HelpFormatter formatter = null;

	private Options options = null;

	private String[] args;

	public LoadProgramWiki(String[] args) {
		this.formatter = new HelpFormatter();
		this.options = new Options();
		this.args = args;
		createOptions();
	}

	@Override
	public void run() {
		// ctx stays null if preProcess fails, and postProcess does not read it.
		Context ctx = null;
		welcome();
		Throwable throwable = null;
		try {
			ctx = preProcess(args);
			process(ctx);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			// postProcess logs before the rethrow; wrapping in RuntimeException lets run, which
			// cannot throw checked exceptions, still report the failure to the Future.
			postProcess(ctx, throwable);
		}
		if (throwable != null) {
			throw new RuntimeException(throwable);
		}
	}

	private Context preProcess(String[] args) throws LoadProgramWikiException {
		CommandLineParser commandLineParser = new GnuParser();
		try {
			// Parsing fails, among other cases, when either required option is missing; the usage
			// text is printed before the exception.
			this.commandLine = commandLineParser.parse(options, args);
		} catch (ParseException x) {
			printHelp();
			throw new LoadProgramWikiException("Errore parsing line parameters",
					x);
		}

		File configPath = new File(this.commandLine.getOptionValue("config"));
		// The file must exist, be a regular file and be writable; otherwise the run stops before
		// any database work.
		if (!(configPath.exists() && configPath.isFile() && configPath
				.canWrite())) {
			throw new LoadProgramWikiException("config path can not be accessed "
					+ configPath);
		}

		Properties resource = null;
		try {

			resource = PropertiesLoader.load(configPath);
			LOG.info("external configuration loaded from " + configPath);

		} catch (Exception x) {
			throw new LoadProgramWikiException(
					"Error while reading configuration file", x);
		}

		File wikiPath = new File(this.commandLine.getOptionValue("wiki"));

		if (!(wikiPath.exists() && wikiPath.isFile() && wikiPath.canWrite())) {
			throw new LoadProgramWikiException("wiki path can not be accessed "
					+ wikiPath);
		}

		return new Context(resource, wikiPath);
	}

	private void process(Context ctx) throws LoadProgramWikiException {
		LOG.info("wiki input file " + ctx.getWikiFile());

		// Driver, URL, user and password come from the batch.* keys; autocommit makes each wiki
		// update commit on its own, so rows saved before a later failure stay saved.
		PooledDataSource datasource = new PooledDataSource(ctx.getConfig()
				.getProperty("batch.driver"), ctx.getConfig().getProperty(
				"batch.url"), ctx.getConfig().getProperty("batch.user"), ctx
				.getConfig().getProperty("batch.password"));

		datasource.setAutoCommit(true);

		ProgramDAO programDAO = null;
		BufferedReader reader = null;
		InputStreamReader ir = null;
		String line = null;
		String programKey = null;
		StringBuilder wiki = new StringBuilder();
		int catcher = 0;

		try {

			programDAO = ProgramDAOFactory.getDAO(datasource, ctx.getConfig()
					.getProperty("batch.schema"));
			
			ir = ctx.buildInputStream();
			
			reader = new BufferedReader(ir);

			while ((line = reader.readLine()) != null) {

				// Any line holding the end marker closes the current block; the trimmed text after
				// the marker is the program key, and text before it on that line is dropped.
				// Example: a line ending in the marker followed by " PGM01 " saves the buffered
				// lines for key PGM01.
				catcher = line.indexOf("*/");

				if (catcher >= 0) {

					programKey = line.substring(catcher + 2).trim();

					// A failed update is only logged, with the cause's message when there is one,
					// so one bad key does not stop the remaining blocks.
					try {
						programDAO
								.wikiupdate(programKey, wiki.toString(), "wikiloader");
						LOG.info(">>> " + programKey + " processed "
								+ wiki.length() + "bytes");
					} catch (Exception dx) {
						LOG.info("<<< " + programKey + " error: "
								+ (dx.getCause() != null ? dx.getCause().getMessage() : dx.getMessage()));
					}

					// Clearing after success or failure keeps each program's text limited to its
					// own block; lines after the last marker are never saved.
					wiki.delete(0, wiki.length());

				} else {

					// Each kept line gets a newline, so lines "a" and "b" are saved as "a\nb\n".
					wiki.append(line).append("\n");

				}

			}

			return;
		} catch (Exception x) {
			throw new LoadProgramWikiException(x);
		} finally {
			// Closing the buffered reader also closes the wrapped stream reader and its file
			// stream.
			closeQuite(reader);
		}
	}

	/**
	 * The message marks as unexpected any failure that is not a LoadProgramWikiException.
	 */
	private void postProcess(Context ctx, Throwable throwable) {
		if (throwable != null) {
			String errorMessage = "Program Wiki Loader ended with error ";
			if (!(throwable instanceof LoadProgramWikiException)) {
				errorMessage += "(unexpected) ";
			}
			LOG.error(errorMessage, throwable);
		}
	}

	private void printHelp() {
		this.formatter.printHelp("pgmwikiloader", options);
	}

	/**
	 * Both options take one argument and are required. OptionBuilder keeps its settings in static
	 * state, so each chain of calls must end in create before the next option starts.
	 */
	private void createOptions() {
		OptionBuilder.withArgName("config");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(true);
		OptionBuilder.withDescription("bap configuration file path");
		Option config = OptionBuilder.create("config");

		OptionBuilder.withArgName("wiki");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(true);
		OptionBuilder.withDescription("wiki input file path");
		Option wiki = OptionBuilder.create("wiki");

		options.addOption(config);
		options.addOption(wiki);
	}

	private void welcome() {
		LOG.info("BAP Program Wiki Loader [Version " + majorVersion + "] "
				+ "(C) Copyright Acme Solutions - july 2013");
	}

	/**
	 * Closes o when present and ignores a failure to close.
	 */
	private void closeQuite(Closeable o) {
		if (o != null) {
			try {
				o.close();
			} catch (IOException ix) {
				/* quite */
			}
		}
	}

	class LoadProgramWikiException extends Exception {
		public LoadProgramWikiException(String message, Throwable cause) {
			super(message, cause);
		}

		public LoadProgramWikiException(String message) {
			super(message);
		}

		public LoadProgramWikiException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Carries the loaded configuration and the checked wiki file from preProcess to process.
	 */
	class Context {

		private Properties config;

		private File wikiFile;
		
		private String encoding;

		public Properties getConfig() {
			return config;
		}

		public File getWikiFile() {
			return wikiFile;
		}

		/**
		 * Detects the encoding on every call by reading the file's first bytes, then opens a new
		 * reader with it.
		 */
		public InputStreamReader buildInputStream() throws IOException {
			encoding = getEncoding(wikiFile);
			return new InputStreamReader(new FileInputStream(wikiFile), encoding);	
		}

		public Context(Properties config, File wikiFile) {
			this.config = config;
			this.wikiFile = wikiFile;
		}

	}

	// rileva la codifica dal BOM iniziale del file
	private String getEncoding(File filePath){
	    // The platform default stays when the file is shorter than a mark, has no mark, or cannot
	    // be read.
	    String sReturn = System.getProperty("file.encoding"); //default value
	    FileInputStream in = null;
	    try {
	        byte[] buffer = new byte[3];
	        in = new FileInputStream(filePath);
	        int iSize = in.read(buffer); 
	        // Masking with 0xFF turns each signed byte into 0 to 255 so it can equal the unsigned
	        // constants; a two-byte mark in either byte order selects UTF16, three bytes matching
	        // the next check select UTF8.
	        if ( iSize >= 2 && ((buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xFE || (buffer[0] & 0xFF) == 0xFE && (buffer[1] & 0xFF) == 0xFF) )
	            sReturn = "UTF16";

	        if ( iSize >= 3 && (buffer[0] & 0xFF) == 0xEF && (buffer[1] & 0xFF) == 0xBB && (buffer[2] & 0xFF) == 0xBF) 
	            sReturn = "UTF8";

	    } catch (IOException e) { 
	    } finally {
	        if( in!=null )
	        try { in.close(); } catch (IOException e) { }
	    }

	    return sReturn;
	}
	
	
}
