package com.drabelor.bap.components.plan.reports;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.submitter.SubmitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Il report di pianificazione come step CLS di un job jxl eseguito da SubmitManager (processo a parte):
 * le righe finiscono nella tabella di stampa del job, sotto la chiave PRINTERR.
 */
public class PlanningReportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final String id = Long.toString(System.nanoTime(), 36);
	private final String c = "RP" + id, pkg = "RK" + id, job = "PR" + id.substring(id.length() - 6);

	@After
	public void cleanUp() throws Exception {
		sql("DROP TABLE IF EXISTS " + job + "STA", "DELETE FROM BPUTE WHERE UTE_KEY = '" + c + "'", "DELETE FROM BPCSC WHERE CSC_UTE = '" + c + "'",
			"DELETE FROM BPPKG WHERE PKG_KEY = '" + pkg + "'", "DELETE FROM BPPKU WHERE PKU_UTE = '" + c + "'",
			"DELETE FROM BPJOB WHERE JOB_NAME IN ('" + job + "', '" + c + "1', '" + c + "2')", "DELETE FROM BPJBU WHERE JBU_UTE = '" + c + "'",
			"DELETE FROM BPEXE WHERE EXE_UTE = '" + c + "'", "DELETE FROM BPHJB WHERE HJB_CUSTOMER = '" + c + "'", "DELETE FROM BPHST WHERE HST_CUSTOMER = '" + c + "'",
			"DELETE FROM BPSTE WHERE STE_UTE = '" + c + "'", "DELETE FROM BPJXL WHERE JXL_UTE = '" + c + "'",
			"DELETE FROM BPSKE WHERE SKE_JOBID IN (SELECT PRC_JOBID FROM BPPRC WHERE PRC_UTE = '" + c + "')", "DELETE FROM BPPRC WHERE PRC_UTE = '" + c + "'");
	}

	@Test
	public void reportOfPlanningDate() throws Exception {
		File dir = folder.getRoot();
		sql("INSERT INTO BPUTE (UTE_KEY, UTE_DESC, UTE_SYSOUT_LOCAL, UTE_SYSOUT_SHARE) VALUES ('" + c + "', 'Report', '" + dir + "', '" + dir + "')",
			"INSERT INTO BPCSC (CSC_UTE) VALUES ('" + c + "')",
			"INSERT INTO BPPKG (PKG_KEY, PKG_TABLE, PKG_COLS) VALUES ('" + pkg + "', 'STA', 'ST')",
			"INSERT INTO BPPKU (PKU_UTE, PKU_PKG, PKU_SCHEMA, PKU_WORKER) VALUES ('" + c + "', '" + pkg + "', '" + BapTestSupport.schema() + "', '" + c + "')",
			"INSERT INTO BPJOB (JOB_NAME, JOB_DESC_SHORT, JOB_PKG) VALUES ('" + job + "', 'report', '" + pkg + "'), ('" + c + "1', 'uno', NULL), ('" + c
					+ "2', 'due', NULL)",
			"INSERT INTO BPJBU (JBU_UTE, JBU_JOB) VALUES ('" + c + "', '" + job + "')",
			"CREATE TABLE " + job + "STA LIKE BAPDEMOSTA",
			"INSERT INTO BPEXE VALUES ('" + c + "A', '" + c + "', '" + c + "1', '*', '2018-11-20', '*', 'ope', NULL, NULL), ('" + c + "B', '" + c + "', '"
					+ c + "2', '*', '2018-11-20', '*', 'ope', NULL, NULL)",
			"INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES, PRC_CPU, PRC_MAXRC) VALUES ('" + c + "A', '" + c + "', '" + c
					+ "1', 'T', 'CPU1', '00000'), ('" + c + "B', '" + c + "', '" + c + "2', 'T', 'CPU1', '00016')");
		Properties config = new Properties();
		config.putAll(BapTestSupport.config());
		for (String key : new String[] { "driver", "url", "user", "password", "schema" })
			config.setProperty("batch." + pkg + c + "." + key, config.getProperty("batch." + key));
		config.setProperty("batch." + pkg + c + ".key", c);
		File properties = new File(dir, "bap.properties"), jxl = new File(dir, "report.jxl");
		try (FileOutputStream out = new FileOutputStream(properties)) {
			config.store(out, null);
		}
		Files.write(jxl.toPath(), ("<job name=\"" + job + "\"><step name=\"REPORT\" type=\"CLS\" runner=\"" + PlanningReport.class.getName()
				+ "\"><params><param>DAT=20.11.2018</param><param>PRT=ALL</param></params></step></job>").getBytes());

		Process submit = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				SubmitManager.class.getName(), "-p", properties.getPath(), "-x", jxl.getPath(), "-u", c, "-s", pkg)
				.redirectErrorStream(true).redirectOutput(new File(dir, "submit.log")).start();
		assertEquals(0, submit.waitFor());

		String report = sql("SELECT STCSTADATA FROM " + job + "STA WHERE STCSTADDNA = 'PRINTERR' ORDER BY STNSTAPROG");
		assertTrue(report, report.contains("* Analisi esito pianificazione alla data 20.11.2018"));
		int errors = report.indexOf("* Elenco job terminati in errore"), others = report.indexOf("* Elenco job eseguiti");
		int failed = report.indexOf(c + "B"), ended = report.indexOf(c + "A");
		assertTrue(report, errors < failed && failed < others && others < ended);
	}
}
