package com.drabelor.bap.components.submitter;

import com.drabelor.commons.properties.PropertiesLoader;
import com.drabelor.commons.signal.SignalAction;
import com.drabelor.commons.signal.SignalEventBus;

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

import sun.misc.Signal;

/**
 * Questa fase si occupa di parsare i parametri della riga di comando e di
 * integrare questi con l'altra sorgente di parametri ovvero un file esterno.
 * Sono gestiti casi di errore e di assenza ma non di completamento.
 * 
 * 
 */
public class SubmitPreProcessor {

	/**
	 * Argomenti provenienti da riga di comando.
	 */
	private String[] args;

	private Logger logger = Logger.getLogger(SubmitPreProcessor.class);

	/**
	 * Gestore della riga di comando.
	 */
	private CommandLine commandLine = null;

	/**
	 * Formattatore delle opzioni riga di comando.
	 */
	private HelpFormatter formatter = new HelpFormatter();

	/**
	 * Opzioni della riga di comando.
	 */
	private Options options = new Options();

	/**
	 * Riceve i parametri come input.
	 * 
	 * @param args
	 *            parametri della riga di comando.
	 */
	public void init(final String[] args) {
		this.args = args;
		// The options must exist before process() parses the arguments against them.
		createOptions();
	}

	/**
	 * Esegue il pre-processing, popolando una struttura dati da cui proseguirà
	 * l'esecuzione del BAP.
	 * 
	 * @return struttura dati con i parametri inizializzati.
	 * @throws SubmitException
	 *             eccezioni con codice di ritorno.
	 */
	public SubmitContext process() throws SubmitException {
		// settings di log.
		Properties log4jConfiguration = new Properties();

		try {
			// The file is looked up in SubmitMessages' package. If it is missing, the stream is
			// null, load throws, and the error is only logged below.
			log4jConfiguration
					.load(SubmitMessages.class.getResourceAsStream("log4j.properties"));
			PropertyConfigurator.configure(log4jConfiguration);

		} catch (Exception x) {
			// Se non si riesce a configurare il log l'esecuzione prosegue.
			logger.warn("Configurazione per axis non riuscita " + x.getMessage());
		}
		
		// Parse dei parametri della riga di comando.
		CommandLineParser commandLineParser = new PosixParser();
		try {
			// Giving both -i and -x fails here because they share one option group. Help is
			// printed before the exception.
			commandLine = commandLineParser.parse(options, args);
		} catch (ParseException x) {
			formatter.printHelp("submit", options);
			throw new SubmitException(
					"Errore parsing parametri delle riga di comando", x);
		}

		// Lettura file di configurazione.
		Properties resourceProperties = null;
		try {
			// -p is optional for the parser, so a null path can reach the loader. Any loading
			// failure stops the run.
			String configFile = commandLine.getOptionValue('p');
			resourceProperties = PropertiesLoader.load(configFile);
			logger.debug("Configurazione esterna caricata da " + configFile);
		} catch (Exception x) {
			// The exceptions thrown in this method carry no exit code, so they end with 12.
			throw new SubmitException("Errore lettura configurazione esterna",
					x);
		}

		// verifica sui parametri -x e -i
		// se -x presente deve essere presente almeno uno tra -s e -u
		// se -x assente e -i presente -s e -u devono essere assenti
		if (commandLine.hasOption('x')) {
			// Either -s or -u alone is enough to pass this check.
			if (!commandLine.hasOption('s') && !commandLine.hasOption('u')) {
				formatter.printHelp("submit", options);
				throw new SubmitException(
						"Errore parsing parametri delle riga di comando: con il parametro -x vanno specificati anche -s e -u");
			}
		} else {
			// x non presente quindi se -i e' presente -s e -u non presenti
			if (commandLine.hasOption('i')
					&& (commandLine.hasOption('s') || commandLine
							.hasOption('u'))) {
				formatter.printHelp("submit", options);
				throw new SubmitException(
						"Errore parsing parametri delle riga di comando: con il parametro -i non vanno specificati anche -s e -u");
			}
		}

		// Definisce il context di processamento.
		final SubmitContext context = new SubmitContext(
				resourceProperties,
				commandLine.getOptionValue('s'),
				commandLine.getOptionValue('u'),
				commandLine.getOptionValue('x'),
				commandLine.getOptionValue('i'));

		// The hook is registered only after the context exists. From here on, any exit that does
		// not set the normal-exit flag ends in halt(16).
		final SubmitCleanupProcessor cleanupProcessor = new SubmitCleanupProcessor(
				context);
		// Imposta il metodo di pulizia sulla shutdown della JVM.
		Runtime.getRuntime().addShutdownHook(
				new Thread(cleanupProcessor, "BAP Submitter cleanup service"));

		// SubmitCleanupProcessor gestisce le eccezioni non catturate del
		// thread corrente.
		Thread.currentThread().setUncaughtExceptionHandler(cleanupProcessor);

		// Gestione dei segnali: il segnale ricevuto viene passato al cleanup
		// e viene eseguito anche il gestore precedente.
		SignalAction signalAction = new SignalAction() {

			@Override
			public void work(Signal sig) {
				// Only records the signal; the job state is handled later by the shutdown hook.
				cleanupProcessor.setSignal(sig);
			}

			@Override
			public boolean runOldHandler() {
				// Returning true lets the previously installed handler run as well.
				return true;
			}
			
		};
		// The same action handles TERM, INT and ABRT.
		SignalEventBus.instance().install("TERM", signalAction);
		SignalEventBus.instance().install("INT", signalAction);
		SignalEventBus.instance().install("ABRT", signalAction);
		
		
		return context;
	}

	/**
	 * Crea le opzioni della riga di comando.
	 */
	@SuppressWarnings("static-access")
	private void createOptions() {
		// opzioni, obbligatoria deve essere impostata a false
		OptionBuilder.withArgName("config path");
		OptionBuilder.hasArg();
		OptionBuilder.withType(String.class);
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(Messages.P_OPTION.format());
		// create() resets OptionBuilder's static settings. Each option's calls must therefore stay
		// together and end with create() before the next option starts.
		final Option config = OptionBuilder.create('p');

		OptionBuilder.withArgName("procedure");
		OptionBuilder.hasArg();
		OptionBuilder.withType(String.class);
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(Messages.S_OPTION.format());
		final Option software = OptionBuilder.create('s');

		OptionBuilder.withArgName("user");
		OptionBuilder.hasArg();
		OptionBuilder.withType(String.class);
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(Messages.U_OPTION.format());
		final Option user = OptionBuilder.create('u');

		// definisco le opzioni da riga di comando
		options.addOption(config);
		options.addOption(software);
		options.addOption(user);
		
		// definisco delle opzioni mutuamente esclusive -i oppure -x
		OptionGroup optionGroup = new OptionGroup();
		
		OptionBuilder.withArgName("jobid");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(true);
		OptionBuilder.withDescription(Messages.I_OPTION.format());
		final Option jobid = OptionBuilder.create('i');
		
		OptionBuilder.withArgName("xml path");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(true);
		OptionBuilder.withDescription(Messages.X_OPTION.format());
		final Option xml = OptionBuilder.create('x');

		// The group allows at most one of -i and -x per command line.
		optionGroup.addOption(jobid);
		optionGroup.addOption(xml);
		
		options.addOptionGroup(optionGroup);
		
	}
}
