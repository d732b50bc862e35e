/*
 * Command-line tool that encrypts or decrypts one value with Triple DES and prints the input
 * followed by the result. The constructor does all the work: it registers the options, parses the
 * arguments, loads the properties file named by -p to read the IV and key, then calls encode for
 * -e or decode for -d. If either property is missing, both methods return the input unchanged.
 * main turns the three checked failures into exit status 12.
 */
package com.drabelor.bap.components.encode;

import com.drabelor.commons.properties.PropertiesLoader;
import com.drabelor.commons.security.ChryptoServiceException;
import com.drabelor.commons.security.TripleDESChryptoService;

import java.io.UnsupportedEncodingException;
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

public class Encoder
{
	/**
	 * Process exit status, which stays 0 on success and is set to 12 by main when the constructor
	 * throws one of its checked exceptions.
	 */
	private static int exitCode = 0;
	
	private CommandLine commandLine = null;
	
	private HelpFormatter formatter = new HelpFormatter();

	private Options options = new Options();
	
	/**
	 * Read from the web.encryption.key and web.encryption.iv properties; encode and decode use
	 * them only when both are non-null.
	 */
	String securityKey;
	
	String securityIV;
	
	/**
	 * @param args
	 */
	public static void main (String[] args)
	{
		try
		{
			// istanzio l'encoder
			new Encoder(args);
		}
		catch (EncoderException x)
		{
			exitCode = 12;
			x.printStackTrace();
		}
		catch (UnsupportedEncodingException x)
		{
			exitCode = 12;
			x.printStackTrace();
		} catch (ChryptoServiceException x) {
			exitCode = 12;
			x.printStackTrace();
		}
		
		// Reached on both paths, so the JVM ends with status 0 or 12 once the constructor returns
		// or fails.
		System.exit(exitCode);
	}
	
	/**
	 * Costruttore dell'encoder.
	 * @param args
	 * @throws EncoderException
	 */
	public Encoder(String[] args) throws EncoderException, UnsupportedEncodingException, ChryptoServiceException
	{
		String configFile = null;

		// configuration external properties
		Properties resource = null;
		
		createOptions();
		CommandLineParser parser = new PosixParser();
		try
		{
			commandLine = parser.parse(options, args);
		}
		catch (ParseException x)
		{

			// On a parse error the usage text is printed before the failure is raised, so the user
			// sees which options are expected.
			formatter.printHelp ("encoder", options);
			
			throw new EncoderException ("Errore parsing parametri delle riga di comando", x);
		}

		try
		{
			// configuration external properties
			configFile = commandLine.getOptionValue('p');

			// load Properties
			resource = PropertiesLoader.load(configFile);
		}
		catch (Exception x)
		{
			// A missing -p value or a failed load is wrapped here, so main reports it with exit
			// status 12.
			throw new EncoderException ("Errore lettura configurazione esterna", x);
		}
		
		
		securityIV = resource.getProperty("web.encryption.iv");
		securityKey = resource.getProperty("web.encryption.key");
		
		// -e is checked first; with neither option present nothing is printed and the tool exits
		// with 0.
		if (commandLine.hasOption('e')) {
			
			String in = commandLine.getOptionValue('e');
			
			sysout(in + " " + encode(in));
			
		} else if (commandLine.hasOption('d')) {

			String in = commandLine.getOptionValue('d');
			
			sysout(in + " " + decode(in));
			
		}
		

	}

	/**
	 * @param in
	 * @return
	 * @throws UnsupportedEncodingException 
	 * @throws ChryptoServiceException 
	 */
	private String encode(String in) throws ChryptoServiceException, UnsupportedEncodingException {
		
		String value = null;
		
		// A new cipher service is configured on each call; without both key and IV the value
		// passes through, so encode("abc") returns "abc".
		if (securityIV != null && securityKey != null){
			
			TripleDESChryptoService crypto = new TripleDESChryptoService();
			
		    crypto.setIv(securityIV);
		    crypto.setKeyValue(securityKey);
		    
		    value = crypto.encryptBase64(in);
		}
		else
		{
			value = in;
		}
		
		return value;
	}
	
	/**
	 * @param in
	 * @return
	 * @throws ChryptoServiceException 
	 * @throws UnsupportedEncodingException 
	 */
	private String decode(String in) throws UnsupportedEncodingException, ChryptoServiceException {
		
		String value = null;
		
		if (securityIV != null && securityKey != null){
			
			TripleDESChryptoService crypto = new TripleDESChryptoService();
			
		    crypto.setIv(securityIV);
		    crypto.setKeyValue(securityKey);
		    
		    value = crypto.decryptBase64(in);
		}
		else
		{
			value = in;
		}
		
		return value;
	}
	
	private void createOptions ()
	{
		// OptionBuilder methods are static and share one builder state, so each setting call
		// configures the next create, which builds the option and resets that state; the calls
		// must stay in this order.
		@SuppressWarnings("static-access")
		OptionBuilder obld = OptionBuilder.withArgName ("path file di config");
		obld.hasArg();
		obld.withType (String.class);
		obld.isRequired(true);
		obld.withDescription("Indica il path del file di configurazione");
		Option config = obld.create('p');
		options.addOption(config);

		// -e and -d are placed in one group, so the parser accepts at most one of them per run.
		OptionGroup optionGroup = new OptionGroup();

		@SuppressWarnings("static-access")
		OptionBuilder obld1 = OptionBuilder.withArgName ("valore");
		obld1.hasArg();
		obld1.isRequired(true);
		obld1.withDescription("Indica di eseguire la codifica del valore specificato");
		Option encode = obld1.create('e');

		@SuppressWarnings("static-access")
		OptionBuilder obld2 = OptionBuilder.withArgName ("valore");
		obld2.hasArg();
		obld2.isRequired(true);
		obld2.withDescription("Indica di eseguire la decodifica del valore specificato");
		Option decode = obld2.create('d');

		optionGroup.addOption(encode);
		optionGroup.addOption(decode);
		
		options.addOptionGroup(optionGroup);
	}
	
	private static void sysout (String line)
	{
		System.out.println (line);
	}

}
