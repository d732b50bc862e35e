package com.drabelor.bap.components.submitter;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.EntrySystem;
import com.drabelor.bap.components.core.dao.JobDao;
import com.drabelor.bap.components.core.metadata.DataSourceSupport;
import com.drabelor.bap.components.core.metadata.LoggerSupport;
import com.drabelor.bap.components.core.metadata.SystemProcessMetaData;
import com.drabelor.bap.components.core.spi.ClassRunnableHandler;
import com.drabelor.bap.soap.service.printer.factory.PrinterServiceFactory;
import com.drabelor.data.datasource.DataSourceException;
import com.drabelor.data.datasource.DataSourceImpl;
import com.drabelor.data.datasource.PooledDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Esecuzione di job da jxl come la fa SubmitManager (pre, processo, post), senza System.exit.
 * Utente, procedura e job di prova propri (ZCORE, ZCPK, ZCOREJOB): le righe sono cancellate alla fine.
 */
public class SubmitManagerTest {

	private static final String CUSTOMER = "ZCORE";
	private static final String PROCEDURE = "ZCPK";
	private static final String JOB = "ZCOREJOB";
	private static final File DIR = new File("target/zcore").getAbsoluteFile();

	/**
	 * Programma CLS di prova: stampa le schede come SYSOUT, il codice e' quello della scheda "RC=nn";
	 * con la scheda "DS=nome" stampa lo schema letto da uno statement della connessione del data source aggiuntivo con quel nome.
	 */
	public static class Echo extends ClassRunnableHandler {
		@Override
		public void run(String[] args) throws BapException {
			try {
				for (String card : getParameters()) {
					printer().print("SYSOUT", card.trim());
					if (card.startsWith("RC="))
						setCode(card.substring(3).trim());
					if (card.startsWith("DS="))
						try (Connection c = lookupDataSource(card.substring(3).trim()).getConnection();
								ResultSet rs = c.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT DATABASE()")) {
							rs.next();
							printer().print("SYSOUT", rs.getString(1));
						}
				}
			} catch (Exception x) {
				throw new BapException(x);
			}
		}
	}

	private static void cleanRuns() throws SQLException {
		String runs = "(SELECT PRC_JOBID FROM BPPRC WHERE PRC_UTE = '" + CUSTOMER + "')";
		sql("DELETE FROM BPSTE WHERE STE_JOBID IN " + runs);
		sql("DELETE FROM BPDDN WHERE DDN_JOBID IN " + runs);
		sql("DELETE FROM BPSKE WHERE SKE_JOBID IN " + runs);
		sql("DELETE FROM BPJXL WHERE JXL_JOBID IN " + runs);
		sql("DELETE FROM BPRSX WHERE RSX_JOBID IN " + runs);
		sql("DELETE FROM BPHJB WHERE HJB_JOBID IN " + runs);
		sql("DELETE FROM BPHST WHERE HST_JOBID IN " + runs);
		sql("DELETE FROM BPHDS WHERE HDS_JOBID IN " + runs);
		sql("DELETE FROM BPPRC WHERE PRC_UTE = '" + CUSTOMER + "'");
		sql("DELETE FROM " + JOB + "STA");
	}

	@BeforeClass
	public static void fixture() throws Exception {
		DIR.mkdirs();
		sql("CREATE TABLE IF NOT EXISTS " + JOB + "STA LIKE BAPDEMOSTA");
		cleanRuns();
		sql("REPLACE INTO BPUTE (UTE_KEY, UTE_DESC, UTE_SYSOUT_LOCAL, UTE_SYSOUT_SHARE) VALUES ('" + CUSTOMER
				+ "', 'prova core', '" + DIR + "', '" + DIR + "')");
		sql("REPLACE INTO BPCSC (CSC_UTE) VALUES ('" + CUSTOMER + "')");
		sql("REPLACE INTO BPPKG (PKG_KEY, PKG_DESC, PKG_TABLE, PKG_COLS) VALUES ('" + PROCEDURE + "', 'prova core', 'STA', 'ST')");
		sql("REPLACE INTO BPPKU (PKU_UTE, PKU_PKG, PKU_SCHEMA, PKU_WORKER, PKU_DBC) VALUES ('" + CUSTOMER + "', '" + PROCEDURE + "', '"
				+ BapTestSupport.schema() + "', '" + CUSTOMER + "', 'ZCDBC')");
		Properties c = BapTestSupport.config();
		sql("REPLACE INTO BPDBC VALUES ('ZCDBC', '" + c.getProperty("batch.driver") + "', '" + c.getProperty("batch.url") + "', '"
				+ c.getProperty("batch.user") + "', '" + c.getProperty("batch.password") + "')");
		sql("REPLACE INTO BPJOB (JOB_NAME, JOB_DESC_SHORT, JOB_PKG) VALUES ('" + JOB + "', 'prova core', '" + PROCEDURE + "')");
		sql("REPLACE INTO BPJBU (JBU_UTE, JBU_JOB) VALUES ('" + CUSTOMER + "', '" + JOB + "')");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		cleanRuns();
		sql("DROP TABLE IF EXISTS " + JOB + "STA");
		sql("DELETE FROM BPPKU WHERE PKU_UTE = '" + CUSTOMER + "'");
		sql("DELETE FROM BPPKD WHERE PKD_UTE = '" + CUSTOMER + "'");
		sql("DELETE FROM BPDBC WHERE DBC_KEY = 'ZCDBC'");
		sql("DELETE FROM BPJOB WHERE JOB_NAME = '" + JOB + "'");
		sql("DELETE FROM BPJBU WHERE JBU_UTE = '" + CUSTOMER + "'");
		sql("DELETE FROM BPEXE WHERE EXE_UTE = '" + CUSTOMER + "'");
		sql("DELETE FROM BPPKG WHERE PKG_KEY = '" + PROCEDURE + "'");
		sql("DELETE FROM BPCSC WHERE CSC_UTE = '" + CUSTOMER + "'");
		sql("DELETE FROM BPUTE WHERE UTE_KEY = '" + CUSTOMER + "'");
	}

	/** Esegue il jxl (job ZCOREJOB) con le impostazioni aggiunte "chiave=valore"; restituisce il codice di uscita. */
	static int submit(String steps, String jobAttributes, String... settings) throws Exception {
		return submitAs(CUSTOMER, "<job name=\"" + JOB + "\" " + jobAttributes + ">" + steps + "</job>", settings);
	}

	static int submitAs(String customer, String jxl, String... settings) throws Exception {
		Files.write(new File(DIR, "job.jxl").toPath(), jxl.getBytes(StandardCharsets.UTF_8));
		return run("-p", config(settings), "-x", new File(DIR, "job.jxl").getPath(), "-u", customer, "-s", PROCEDURE);
	}

	/** Il file di configurazione: quella dei test, il database di lavoro della procedura e le impostazioni date. */
	static String config(String... settings) throws Exception {
		Properties config = new Properties();
		config.putAll(BapTestSupport.config());
		String alt = "batch." + PROCEDURE + CUSTOMER + ".";
		for (String key : new String[] { "driver", "url", "user", "password" })
			config.setProperty(alt + key, config.getProperty("batch." + key));
		config.setProperty(alt + "key", CUSTOMER);
		config.setProperty(alt + "schema", BapTestSupport.schema());
		for (String setting : settings)
			config.setProperty(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
		File properties = new File(DIR, "bap.properties");
		try (FileOutputStream out = new FileOutputStream(properties)) {
			config.store(out, null);
		}
		return properties.getPath();
	}

	/** Le tre fasi di SubmitManager con gli argomenti dati. */
	static int run(String... args) {
		SubmitContext ctx = null;
		Throwable throwable = null;
		int exitCode = 0;
		try {
			SubmitPreProcessor preProcessor = new SubmitPreProcessor();
			preProcessor.init(args);
			ctx = preProcessor.process();
			exitCode = new SubmitProcessor().process(ctx);
		} catch (Throwable t) {
			throwable = t;
		}
		SubmitPostProcessor postProcessor = new SubmitPostProcessor();
		postProcessor.init(throwable);
		exitCode = postProcessor.process(ctx, exitCode);
		if (ctx != null) {
			ctx.setNormalExit(true);
			ctx.stopAgent();
		}
		return exitCode;
	}

	static String lastJobId() throws SQLException {
		return sql("SELECT PRC_JOBID FROM BPPRC WHERE PRC_UTE = '" + CUSTOMER + "' ORDER BY PRC_JOBID DESC LIMIT 1");
	}

	/** Stato e codice di fine dello step dell'ultima esecuzione (null se lo step non e' stato registrato). */
	static String step(String name) throws SQLException {
		return sql("SELECT STE_STATES, STE_RC, STE_RESTART FROM BPSTE WHERE STE_JOBID = '" + lastJobId() + "' AND STE_STEP = '"
				+ name + "'");
	}

	static String cmd(String name, String script, String inner) {
		return "<step name=\"" + name + "\" type=\"CMD\" runner=\"sh\" args=\"-c|" + script + "\">" + inner + "</step>";
	}

	static String stp(String name, String cond, String... cards) {
		StringBuilder sb = new StringBuilder("<step name=\"" + name + "\" type=\"STP\" runner=\"SBDEMO01\""
				+ (cond == null ? "" : " cond=\"" + cond + "\"") + "><params>");
		for (String card : cards)
			sb.append("<param>").append(card).append("</param>");
		return sb.append("</params></step>").toString();
	}

	@Test
	public void cmdStep() throws Exception {
		int exitCode = submit(cmd("S1", "echo DD=$FILOUT; cat; exit 3",
				"<dds><dd name=\"FILOUT\" disp=\"NEW,CATLG,DEL\" dsname=\"ZC.FILE.OUT\"/></dds><params><param>SCHEDA UNO</param></params>"),
				"", "batch.process.redirect=true");
		assertEquals(3, exitCode);
		assertEquals("T 00003 ", step("S1"));
		String out = new String(Files.readAllBytes(new File(DIR, lastJobId() + "_S1.out").toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.startsWith("DD=ZC.FILE.OUT\nSCHEDA UNO"));
		assertEquals("FILOUT ZC.FILE.OUT 05 23 11", sql("SELECT DDN_NAME, DDN_DSNAME, DDN_DISPALL, DDN_DISPNOR, DDN_DISPABN FROM BPDDN WHERE DDN_JOBID = '"
				+ lastJobId() + "'"));
	}

	@Test
	public void clsStep() throws Exception {
		int exitCode = submit("<step name=\"S1\" type=\"CLS\" runner=\"" + Echo.class.getName()
				+ "\"><params><param>RIGA UNO</param><param>RC=02</param></params></step>", "");
		assertEquals(2, exitCode);
		assertEquals("RIGA UNO RC=02", sql("SELECT STCSTADATA FROM " + JOB + "STA WHERE STCSTAJOBI = '" + lastJobId()
				+ "' AND STCSTADDNA = 'SYSOUT' ORDER BY STNSTAPROG"));
	}

	@Test
	public void stpStep() throws Exception {
		assertEquals(4, submit(stp("S1", null, "AZI      TO", "RC=04"), ""));
		String jobId = lastJobId();
		assertEquals(CUSTOMER + " " + JOB, sql("SELECT RSX_WORKER, RSX_JOB FROM BPRSX WHERE RSX_JOBID = '" + jobId + "'"));
		assertEquals("AZI      TO RC=04", sql("SELECT SKE_CARD FROM BPSKE WHERE SKE_JOBID = '" + jobId + "' ORDER BY SKE_ORDER"));
		assertEquals("AZI      TO RC=04", sql("SELECT STCSTADATA FROM " + JOB + "STA WHERE STCSTAJOBI = '" + jobId
				+ "' ORDER BY STNSTAPROG"));
		// lo storico del job da jxl ha lo stato e il codice finali
		assertEquals("T 00004 " + JOB, sql("SELECT HJB_STATES, HJB_MAXRC, HJB_JOB FROM BPHJB WHERE HJB_JOBID = '" + jobId + "'"));
	}

	@Test
	public void jobAndStepConditions() throws Exception {
		// job: salta gli step dopo un codice oltre 12; S2 salta se 4 < codice di S1, S3 se 8 < codice di S1
		int exitCode = submit(cmd("S1", "exit 8", "") + stp("S2", "04,LT,S1") + stp("S3", "08,LT,S1", "RC=16")
				+ cmd("S4", "exit 0", ""), "cond=\"12,LT\"");
		assertEquals(16, exitCode);
		assertEquals("T 00008 ", step("S1"));
		assertEquals("T FLUSH ", step("S2"));
		assertEquals("T 00016 ", step("S3"));
		assertEquals("T FLUSH ", step("S4"));
	}

	@Test
	public void restartAndEndStep() throws Exception {
		assertEquals(0, submit(cmd("S1", "exit 8", "") + cmd("S2", "exit 0", "") + cmd("S3", "exit 12", ""),
				"restart=\"S2\" end=\"S2\""));
		assertNull(step("S1"));
		assertEquals("T 00000 Y", step("S2"));
		assertNull(step("S3"));
		// lo step di restart deve esistere
		assertEquals(101, submit(cmd("S1", "exit 0", ""), "restart=\"SX\""));
	}

	@Test
	public void scanRunsNoStep() throws Exception {
		assertEquals(0, submit(cmd("S1", "exit 8", ""), "typeRun=\"SCAN\""));
		assertEquals("T SCAN 00000", sql("SELECT PRC_STATES, PRC_TYPERUN, PRC_MAXRC FROM BPPRC WHERE PRC_JOBID = '" + lastJobId() + "'"));
		assertNull(step("S1"));
	}

	@Test
	public void exitCodes() throws Exception {
		// step in ABEND (classe assente), lo step seguente viene comunque eseguito
		assertEquals(101, submit("<step name=\"S1\" type=\"CLS\" runner=\"com.drabelor.Assente\"/>" + cmd("S2", "exit 4", ""), ""));
		assertEquals("T ABEND ", step("S1"));
		assertEquals("T 00004 ", step("S2"));
		// jxl non valido: fine anomala della fase di ingresso
		assertEquals(101, submit(stp("S1", "04,LT,S9"), ""));
		assertEquals("T ABEND", sql("SELECT PRC_STATES, PRC_MAXRC FROM BPPRC WHERE PRC_JOBID = '" + lastJobId() + "'"));
		// jxl che dichiara una dtd esterna assente: la dtd non si carica e il job si esegue
		assertEquals(0, submitAs(CUSTOMER, "<!DOCTYPE job SYSTEM \"job.dtd\"><job name=\"" + JOB + "\">" + cmd("S1", "exit 0", "") + "</job>"));
		// utente sconosciuto: errore del context
		assertEquals(12, submitAs("ZCNONE", "<job name=\"" + JOB + "\"/>"));
	}

	@Test
	public void report() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			assertEquals(0, submit(cmd("S1", "exit 0", "") + cmd("S2", "exit 0", ""), "", "batch.report=true"));
		} finally {
			System.setOut(out);
		}
		String report = buffer.toString();
		assertTrue(report, report.contains("STEP") && report.matches("(?s).*\\nS1 +CMD +sh +T +00000.*\\nS2 +CMD.*"));
	}

	@Test
	public void sysoutPipeline() throws Exception {
		assertEquals(0, submit(stp("S1", null, "PRIMA RIGA", "SECONDA RIGA"), "", "batch.sysout.pipeline=true",
				"batch.sysout.wait=20"));
		File file = new File(DIR, JOB + "_S1_" + lastJobId() + ".txt");
		assertEquals("PRIMA RIGA\nSECONDA RIGA\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void printRequests() throws Exception {
		final List<String> requests = new ArrayList<String>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				requests.add(event.getRenderedMessage());
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger(PrinterServiceFactory.class).addAppender(appender);
		try {
			String ds51 = "<dds><dd name=\"STAMPA\" dsname=\"DS51\"/><dd name=\"ELENCO\" dsname=\"ds51\"/><dd name=\"FILE\" dsname=\"ZC.F\"/></dds>";
			assertEquals(8, submit(cmd("S1", "exit 8", ds51) + cmd("S2", "exit 0", ds51), "cond=\"04,LT\"", "batch.print=true",
					"web.printer.http.url=http://localhost/bap/printer"));
		} finally {
			Logger.getLogger(PrinterServiceFactory.class).removeAppender(appender);
		}
		assertEquals(requests.toString(), 2, requests.size());
		assertTrue(requests.get(1), requests.get(1).contains("jobid=" + lastJobId()) && requests.get(1).contains("stepname=S1 ddname=ELENCO"));
	}

	/** Attiva il job senza eseguirlo, come un chiamante esterno (EntryUnitTest); restituisce il job id. */
	static String lazyActivation(String steps) throws Exception {
		Properties c = BapTestSupport.config();
		DataSourceSupport catalog = new DataSourceSupport("base catalog", new PooledDataSource(c.getProperty("batch.driver"),
				c.getProperty("batch.url"), c.getProperty("batch.user"), c.getProperty("batch.password")));
		catalog.setCustomerCode(CUSTOMER);
		catalog.setSchema(BapTestSupport.schema());
		EntrySystem entrySystem = new EntrySystem();
		entrySystem.loadSystemConfiguration(catalog, new SystemProcessMetaData());
		entrySystem.loadLoggerConfiguration(new LoggerSupport("base logger", Logger.getLogger(SubmitManagerTest.class)));
		entrySystem.setUserConfiguration("test", "ZCORESESSION", "ZCUSER");
		return entrySystem.lazyActivation(JOB, "<job name=\"" + JOB + "\">" + steps + "</job>");
	}

	@Test
	public void lazyRunByJobId() throws Exception {
		// il data source aggiuntivo della procedura dell'utente, per nome
		sql("REPLACE INTO BPPKD VALUES ('" + CUSTOMER + "', '" + PROCEDURE + "', 'jdbc/zc', 'ZCDBC', '" + BapTestSupport.schema() + "', '"
				+ CUSTOMER + "')");
		String jobId = lazyActivation(cmd("S1", "cat; exit 5", "<params><param>SCHEDA</param></params>") + stp("S2", null, "RC=02")
				+ "<step name=\"S3\" type=\"CLS\" runner=\"" + Echo.class.getName() + "\"><params><param>DS=jdbc/zc</param></params></step>");
		assertEquals(5, run("-p", config(), "-i", jobId));
		assertEquals("T 00005 ", step("S1"));
		assertEquals("T 00002 ", step("S2"));
		assertEquals("DS=jdbc/zc " + BapTestSupport.schema(), sql("SELECT STCSTADATA FROM " + JOB + "STA WHERE STCSTAJOBI = '" + jobId
				+ "' AND STCSTASTEP = 'S3' ORDER BY STNSTAPROG"));
		assertTrue(new String(Files.readAllBytes(new File(DIR, jobId + "_S1.out").toPath()), StandardCharsets.UTF_8).startsWith("SCHEDA"));
		// non piu' in attesa di esecuzione: il codice e' quello della fase di ingresso
		assertEquals(8, run("-p", config(), "-i", jobId));
		// prenotazione annullata: nessuno step, codice 00
		jobId = lazyActivation(cmd("S1", "exit 5", ""));
		sql("INSERT INTO BPEXE (EXE_JOBID, EXE_UTE, EXE_JOB, EXE_DATE, EXE_VALID) VALUES ('" + jobId + "', '" + CUSTOMER + "', '" + JOB
				+ "', CURDATE(), ' ')");
		assertEquals(0, run("-p", config(), "-i", jobId));
		assertNull(step("S1"));
	}

	@Test
	public void signalEndsWith16() throws Exception {
		// per job id (-i) e da path (-x): l'annullamento e' registrato sul job in esecuzione
		signalled("-i", lazyActivation(cmd("S1", "sleep 20", "")));
		Files.write(new File(DIR, "job.jxl").toPath(), ("<job name=\"" + JOB + "\">" + cmd("S1", "sleep 20", "") + "</job>")
				.getBytes(StandardCharsets.UTF_8));
		signalled("-x", new File(DIR, "job.jxl").getPath(), "-u", CUSTOMER, "-s", PROCEDURE);
	}

	/** Avvia il submitter e gli manda SIGTERM quando lo step S1 dell'ultima esecuzione e' in corso. */
	private static void signalled(String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), SubmitManager.class.getName(), "-p", config()));
		command.addAll(List.of(args));
		Process submitter = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(DIR, "signal.log")).start();
		for (int i = 0; i < 300 && !"R".equals(sql("SELECT STE_STATES FROM BPSTE WHERE STE_JOBID = '" + lastJobId() + "'")); i++)
			Thread.sleep(100);
		submitter.destroy();
		assertEquals(16, submitter.waitFor());
		String end = sql("SELECT PRC_STATES, PRC_MSG FROM BPPRC WHERE PRC_JOBID = '" + lastJobId() + "'");
		assertTrue(end, end.startsWith("T Cancelled due to forced operation on the main thread, last signal received SIGTERM"));
	}

	@Test
	public void managementExtension() throws Exception {
		SubmitPreProcessor preProcessor = new SubmitPreProcessor();
		preProcessor.init(new String[] { "-p", config(), "-x", "job.jxl", "-u", CUSTOMER, "-s", PROCEDURE });
		final SubmitContext ctx = preProcessor.process();
		try (JMXConnector connector = SubmitContext.createServiceAgentConnector(ctx.getRMIAdaptorURL());
				Connection connection = ctx.getAlternateCatalog().getDataSource().getConnection();
				Statement statement = connection.prepareStatement("SELECT 1")) {
			MBeanServerConnection mbsc = connector.getMBeanServerConnection();
			assertEquals(CUSTOMER, mbsc.getAttribute(new ObjectName(SubmitContext.JMX_DOMAIN + ":type=context"), "CustomerCode"));
			assertEquals(3, SubmitContext.queryServiceAgentObjectNames(mbsc, new ObjectName(SubmitContext.JMX_DOMAIN
					+ ":" + String.format(SubmitContext.JMX_MANAGEABLE_DSSUPPORT_ATTRIBUTES, SubmitContext.POOLEDDS_BASE) + ",*")).size());
			assertTrue(SubmitContext.queryServiceAgentObjectNames(mbsc, new ObjectName(SubmitContext.JMX_MANAGEABLE_CONN_OBJECTNAME_QUERY)).size() > 0);
			assertTrue(SubmitContext.queryServiceAgentObjectNames(mbsc, new ObjectName(SubmitContext.JMX_MANAGEABLE_STMT_OBJECTNAME_QUERY)).size() > 0);

			// database irraggiungibile: il dao resta sospeso finche' dalla console si riprova (resume) o si rinuncia (abort)
			final JobDao dao = new JobDao(ctx, new DataSourceImpl("org.mariadb.jdbc.Driver", "jdbc:mariadb://localhost:1/BAP", "bap", "bap"), "BAP");
			final Throwable[] end = new Throwable[1];
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						dao.term(CUSTOMER, "ZCOREZCOREZCOREZC", "T", "00000", "");
					} catch (Throwable t) {
						end[0] = t;
					}
				}
			};
			thread.start();
			ObjectName suspension = new ObjectName(SubmitContext.JMX_SUSPEND_OBJECTNAME);
			List<String> actions = new ArrayList<String>();
			for (int cycle = 0; cycle < 10 && thread.isAlive(); cycle++) {
				for (int i = 0; i < 100 && thread.isAlive() && !(mbsc.isRegistered(suspension) && (Boolean) mbsc.getAttribute(suspension, "Suspend")); i++)
					Thread.sleep(100);
				if (!thread.isAlive())
					break;
				actions.add((String) mbsc.getAttribute(suspension, "SuspendAction"));
				SubmitContext.invoke(mbsc, suspension, cycle == 0 ? "resume" : "abort", null, null);
				Thread.sleep(200);
			}
			thread.join(10000);
			assertEquals("connection", actions.get(0));
			assertTrue(actions.toString(), actions.size() > 1 && !thread.isAlive());
			assertTrue(String.valueOf(end[0]), end[0] instanceof DataSourceException);
		} finally {
			ctx.setNormalExit(true);
			ctx.stopAgent();
		}
	}
}
