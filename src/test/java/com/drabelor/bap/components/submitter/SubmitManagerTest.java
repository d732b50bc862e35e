package com.drabelor.bap.components.submitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.spi.ClassRunnableHandler;
import com.drabelor.bap.soap.service.printer.factory.PrinterServiceFactory;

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

	/** Programma CLS di prova: stampa le schede come SYSOUT, il codice e' quello della scheda "RC=nn". */
	public static class Echo extends ClassRunnableHandler {
		@Override
		public void run(String[] args) throws BapException {
			try {
				for (String card : getParameters()) {
					printer().print("SYSOUT", card.trim());
					if (card.startsWith("RC="))
						setCode(card.substring(3).trim());
				}
			} catch (SQLException x) {
				throw new BapException(x);
			}
		}
	}

	private static String sql(String statement) throws SQLException {
		try (Connection c = BapTestSupport.dataSource().getConnection(); Statement s = c.createStatement()) {
			if (!s.execute(statement))
				return null;
			ResultSet rs = s.getResultSet();
			StringBuilder sb = new StringBuilder();
			while (rs.next())
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					sb.append(sb.length() == 0 ? "" : " ").append(rs.getString(i));
			return sb.length() == 0 ? null : sb.toString();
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
		sql("REPLACE INTO BPPKU (PKU_UTE, PKU_PKG, PKU_SCHEMA, PKU_WORKER) VALUES ('" + CUSTOMER + "', '" + PROCEDURE + "', '"
				+ BapTestSupport.schema() + "', '" + CUSTOMER + "')");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		cleanRuns();
		sql("DROP TABLE IF EXISTS " + JOB + "STA");
		sql("DELETE FROM BPPKU WHERE PKU_UTE = '" + CUSTOMER + "'");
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
}
