/*
 * Sets up an entry system against a database and lazily activates one job, then prints the job id
 * that comes back. The constructor does all of the work. It builds a pooled data source from
 * connection settings and wraps it in catalog metadata together with a customer code and schema.
 * It then loads system, logger and user configuration into an EntrySystem in that order and calls
 * lazyActivation with a job name and an inline descriptor. Each failure is printed and rethrown to
 * main, which prints it again and returns.
 */
package com.drabelor.bap.components.core.runtime;

import com.drabelor.bap.components.core.BapEntryException;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.BapRuntimeException;
import com.drabelor.bap.components.core.EntrySystem;
import com.drabelor.bap.components.core.metadata.DataSourceSupport;
import com.drabelor.bap.components.core.metadata.LoggerSupport;
import com.drabelor.bap.components.core.metadata.SystemProcessMetaData;
import com.drabelor.data.datasource.PooledDataSource;

import org.apache.log4j.Logger;

public class EntryUnitTest {
	/**
	 * This logger is passed to LoggerSupport and becomes the base logger that
	 * loadLoggerConfiguration installs.
	 */
	static Logger logger = Logger.getLogger("EntryUnitText");;
	
	/**
	 * Each connection setting is read from a system property with the prefix bap.entry and falls
	 * back to a built-in default when that property is unset.
	 */
	private String driver;
	private String url;
	private String user;
	private String schema;
	private String customerCode;
	private String password;
	
	private String jobname;

	/**
	 * The descriptor has three steps. PL45B5 and PL45C5 both read PL45PL45A5FILOUT, which PL45A5
	 * creates with disp NEW, so the later steps depend on the first one. The string goes to
	 * lazyActivation unchanged.
	 */
	private String jxl = 
		   "<job name=\"PL45\" restart=\"*\" cond=\"00,NE\">"
		 + "<step name=\"PL45A5\" type=\"STP\" runner=\"SBRP2050\">"
		 + "<dds>"
		 + " <dd  name=\"FILOUT\" disp=\"NEW\" dsname=\"PL45PL45A5FILOUT\"/>" 
		 + "<dd  name=\"FSKEINP\" disp=\"SHR\" dsname=\"DUMMY\"/>"
		 + "</dds>"
		 + "<params>" 
		 + " <param>AZI      TO</param>" 
		 + " <param>DTC      06.05.2010</param>" 
	     + " <param>END</param>"
		 + "</params>"
		 + "</step>"
		 + "<step name=\"PL45B5\" type=\"STP\" runner=\"SBRP2055\">"
		 + "<dds>"
		 + " <dd  name=\"FILINP\" disp=\"SHR\" dsname=\"PL45PL45A5FILOUT\"/>" 
		 + "<dd  name=\"FILOUT\" disp=\"NEW\" dsname=\"PL45PL45B5FILOUT\"/>"
		 + "<dd  name=\"FSKEINP\" disp=\"SHR\" dsname=\"DUMMY\"/>"
		 + "<dd  name=\"STAMPA\" disp=\"SHR\" dsname=\"DUMMY\"/>"
		 + "</dds>"
		 + "<params>" 
		 + " <param>AZI      TO</param>" 
	     + " <param>END</param>"
		 + "</params>"
		 + "</step>"		
		 + "<step name=\"PL45C5\" type=\"STP\" runner=\"SBRP2056\">"
		 + "<dds>"
		 + " <dd  name=\"FILINP\" disp=\"SHR\" dsname=\"PL45PL45A5FILOUT\"/>" 
		 + "<dd  name=\"STAMPA\" dsname=\"DS51\"/>"
		 + "</dds>"
		 + "<params>" 
		 + " <param>AZI      TO</param>" 
	     + " <param>END</param>"
		 + "</params>"
		 + "</step>"		
		 + "</job>";
;
	/**
	 * Any exception from setup or activation ends here as a printed stack trace, so main returns
	 * normally instead of propagating it.
	 */
	public static void main(String[] args) {
		try {
			new EntryUnitTest(args);
		}
		catch (Exception x) {
			x.printStackTrace();
		}
	}
	   public EntryUnitTest(String[] args) throws Exception {
		   String jobId = null;
		   EntrySystem entrySystem = null; 
		   LoggerSupport loggerMetaData = null; 
		   DataSourceSupport catalogMetaData = null; 
		   SystemProcessMetaData systemProcessMetaData = null; 
		    
		    // The schema setting is used twice: its default matches the user, and it is set on the
		    // catalog metadata.
		    driver   = System.getProperty("bap.entry.driver", "com.ibm.db2.jcc.DB2Driver");
			url      = System.getProperty("bap.entry.url", "jdbc:db2://203.0.113.10:50000/BAP00DB0:retrieveMessagesFromServerOnGetMessage=true;");
			 user 	 = System.getProperty("bap.entry.user", "DBUSER01");
			 schema	 = System.getProperty("bap.entry.schema", "DBUSER01");
		     customerCode  = System.getProperty("bap.entry.customer", "TO");
			 password = System.getProperty("bap.entry.password", "<password>");
		    jobname = "JOB1";
		    
		    PooledDataSource dsFactory = new PooledDataSource(driver, url, user, password);
		    
			/* Creates the entry point */
			try {

				entrySystem = new EntrySystem();
			}
			catch (BapEntryException x) {
				x.printStackTrace();
				throw x;
			}	
			
			/* Creates the logger support */
			try {
				loggerMetaData = new LoggerSupport("base logger", logger);
			}
			catch (BapException x) {
				x.printStackTrace();
				throw x;
			}
			
			catalogMetaData = new DataSourceSupport("base catalog", dsFactory);
			catalogMetaData.setCustomerCode(this.customerCode);
			catalogMetaData.setSchema(this.schema);
			
			systemProcessMetaData	= new SystemProcessMetaData();
			// Process settings keep the environment and redirect sysout to the local directory
			// given below.
			systemProcessMetaData.setClearEnvironment(false);
			systemProcessMetaData.setRedirectSysout(true);
			systemProcessMetaData.setSysoutLocal("C:/Documents and Settings/appuser/BAP-2.0/Sysout/TO");
			
			try {
				// On failure every local reference is cleared, the trace is printed, and the same
				// exception is rethrown to main.
				entrySystem.loadSystemConfiguration(catalogMetaData, systemProcessMetaData);
			}
			catch (BapEntryException x) {
				entrySystem = null;
				loggerMetaData = null;
				catalogMetaData = null;
				systemProcessMetaData = null;
				x.printStackTrace();
				throw x;
			}
			
			/* Set Logger */
			entrySystem.loadLoggerConfiguration(loggerMetaData);
			/* Sets User Info and Entry point */
			entrySystem.setUserConfiguration("com.drabelor.bap.components.core.runtime.EntryUnitText", "123456789012345678", "ILUVNY");
			/* Lazy Activation job */
			try {
				// Both exception types are handled the same way; on success the returned id is
				// kept for the final message.
				jobId = entrySystem.lazyActivation(this.jobname, this.jxl);
			}
			catch (BapRuntimeException x) {
				entrySystem = null;
				loggerMetaData = null;
				catalogMetaData = null;
				systemProcessMetaData = null;
				x.printStackTrace();
				throw x;
			}	
			catch (BapEntryException x) {
				entrySystem = null;
				loggerMetaData = null;
				catalogMetaData = null;
				systemProcessMetaData = null;
				x.printStackTrace();
				throw x;
			}	
			
			// References are cleared on success too, just as on each failure path, before the job
			// id is reported.
			entrySystem = null;
			loggerMetaData = null;
			catalogMetaData = null;
			systemProcessMetaData = null;
		
			System.out.println(new StringBuilder("Id del job assegnato ").append(jobId).toString());
    	
	   }
}
