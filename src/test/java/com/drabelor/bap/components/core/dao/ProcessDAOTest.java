package com.drabelor.bap.components.core.dao;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.core.model.Card;
import com.drabelor.bap.components.core.model.DataDefinition;
import com.drabelor.bap.components.core.model.Process;
import com.drabelor.bap.components.core.model.Step;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.scheduler.model.ScheduledJobRuntime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Esecuzioni dei job sul database (BPPRC, BPJXL, BPSTE, BPDDN, BPSKE), attraverso le factory dei DAO
 * (entrambe le forme di getDAO). Utente, job e job id unici a ogni esecuzione: le righe sono cancellate alla fine.
 */
public class ProcessDAOTest {

	private final String customer = "PT" + Long.toString(System.nanoTime(), 36);
	private final String job = customer;
	private final String jobId = customer + "A";

	/** Un'esecuzione del job per l'utente, con stato e codice di fine. */
	private void process(String id, String state, String maxRc, String date) throws Exception {
		sql("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_USER, PRC_STATES, PRC_MAXRC, PRC_INI_DATE, PRC_INI_TIME) VALUES ('"
				+ id + "', '" + customer + "', '" + job + "', 'OPE1', '" + state + "', " + maxRc + ", " + date + ", CURTIME())");
	}

	private void step(String step, String state, int order) throws Exception {
		sql("INSERT INTO BPSTE (STE_JOBID, STE_STEP, STE_UTE, STE_JOB, STE_PGM, STE_TYPE, STE_RESTART, STE_STATES, STE_ORDER) VALUES ('"
				+ jobId + "', '" + step + "', '" + customer + "', '" + job + "', 'SBDEMO01', 'STP', 'Y', '" + state + "', " + order + ")");
	}

	private BapCompositeKey key() {
		BapCompositeKey key = new BapCompositeKey();
		key.setString("jobid", jobId);
		key.setString("sessionid", "S1");
		key.setString("copecope", "OPE9");
		return key;
	}

	@After
	public void cleanUp() throws Exception {
		sql("DELETE FROM BPPRC WHERE PRC_UTE = '" + customer + "'");
		sql("DELETE FROM BPJOB WHERE JOB_NAME = '" + job + "'");
		sql("DELETE FROM BPJXL WHERE JXL_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPSTE WHERE STE_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPDDN WHERE DDN_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPSKE WHERE SKE_JOBID = '" + jobId + "'");
	}

	@Test
	public void selectAndSchedulingData() throws Exception {
		ProcessDAO dao = ProcessDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
		sql("INSERT INTO BPJOB (JOB_NAME, JOB_DESC_SHORT, JOB_PRINT) VALUES ('" + job + "', 'Job di prova', '*')");
		process(jobId, "R", "NULL", "CURDATE()");
		dao.updateTws(jobId, new ScheduledJobRuntime(Map.of("UNISON_CPU", "CPU1", "UNISON_SCHED", "STR1", "UNISON_JOB", "CPU1#STR1.ALIAS1")));
		dao.updateRestart(jobId, "STEP02", "STEP05");

		Process process = dao.select(jobId);
		assertTrue(process.toString(), process.toString().contains("jobName=" + job + ","));
		assertTrue(process.toString(), process.toString().contains("state=R,"));
		assertEquals("Job di prova", process.getAttribute("jobDesc"));
		assertEquals(Boolean.TRUE, process.getAttribute("printer"));
		assertTrue(process.toString(), process.toString().contains("cpu=CPU1, stream=STR1, alias=ALIAS1"));
		assertTrue(process.toString(), process.toString().contains("stepFrom=STEP02, stepTo=STEP05"));
		assertNull(dao.select(customer + "Z"));
	}

	@Test
	public void statusList() throws Exception {
		ProcessDAO dao = ProcessDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
		process(jobId, "T", "'00000'", "CURDATE() - INTERVAL 1 DAY");
		process(customer + "B", "R", "NULL", "CURDATE()");
		process(customer + "C", "T", "'00004'", "CURDATE() - INTERVAL 9 DAY");
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DATE, -2);
		Calendar to = Calendar.getInstance();

		ArrayList<Process> all = dao.statuslist(customer, "", from, to, "", 1, 10);
		assertEquals(2, all.size());
		assertTrue(all.toString(), all.get(0).toString().contains("jobId=" + customer + "B,"));
		ArrayList<Process> terminated = dao.statuslist(customer, job, from, to, "T", 1, 10);
		assertEquals(1, terminated.size());
		assertTrue(terminated.toString(), terminated.get(0).toString().contains("maxRc=00000,"));
		ArrayList<Process> second = dao.statuslist(customer, null, from, to, null, 2, 1);
		assertEquals(1, second.size());
		assertTrue(second.toString(), second.get(0).toString().contains("jobId=" + jobId + ","));
		// job in held: solo le esecuzioni non terminate
		assertEquals(1, dao.checkTws(customer, job));
	}

	@Test
	public void cancelThenForcedTermination() throws Exception {
		ProcessDAO dao = ProcessDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
		process(jobId, "R", "NULL", "CURDATE()");
		step("STEP01", "T", 0);
		sql("UPDATE BPSTE SET STE_RC = '00000' WHERE STE_JOBID = '" + jobId + "'");
		step("STEP02", "R", 1);

		dao.updateCancel(key());
		assertEquals("C", sql("SELECT PRC_STATES FROM BPPRC WHERE PRC_JOBID = '" + jobId + "'"));
		dao.updateTermCancel(key());
		assertEquals("T ABEND OPE9", sql("SELECT CONCAT_WS(' ', PRC_STATES, PRC_MAXRC, PRC_COPECOPE) FROM BPPRC WHERE PRC_JOBID = '" + jobId + "'"));
		assertEquals("00000", sql("SELECT STE_RC FROM BPSTE WHERE STE_JOBID = '" + jobId + "' AND STE_STEP = 'STEP01'"));
		assertEquals("T ABEND", sql("SELECT CONCAT_WS(' ', STE_STATES, STE_RC) FROM BPSTE WHERE STE_JOBID = '" + jobId + "' AND STE_STEP = 'STEP02'"));
		// un job terminato non torna in cancellazione
		dao.updateCancel(key());
		assertEquals("T", sql("SELECT PRC_STATES FROM BPPRC WHERE PRC_JOBID = '" + jobId + "'"));
	}

	@Test
	public void shutdownHookTermination() throws Exception {
		ProcessDAO dao = ProcessDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
		process(jobId, "R", "NULL", "CURDATE()");
		process(customer + "B", "T", "'00004'", "CURDATE()");
		step("STEP01", "S", 0);

		dao.updateTermShutdownHook(jobId, "Cancelled due to forced operation on the main thread");
		dao.updateTermShutdownHook(customer + "B", "Cancelled");
		dao.updateTermShutdownHook("unknown", "Cancelled");
		assertEquals("T ABEND Cancelled due to forced operation on the main thread",
				sql("SELECT CONCAT_WS(' ', PRC_STATES, PRC_MAXRC, PRC_MSG) FROM BPPRC WHERE PRC_JOBID = '" + jobId + "'"));
		assertEquals("T ABEND", sql("SELECT CONCAT_WS(' ', STE_STATES, STE_RC) FROM BPSTE WHERE STE_JOBID = '" + jobId + "'"));
		assertEquals("00004", sql("SELECT PRC_MAXRC FROM BPPRC WHERE PRC_JOBID = '" + customer + "B'"));
	}

	/** Jxl, step, dd e schede di un'esecuzione. */
	@Test
	public void executionDetails() throws Exception {
		sql("INSERT INTO BPJXL (JXL_JOBID, JXL_UTE, JXL_TEXT) VALUES ('" + jobId + "', '" + customer + "', '<job name=\"" + job + "\"/>')");
		assertEquals("<job name=\"" + job + "\"/>", JxlDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).select(jobId));
		assertNull(JxlDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).select(customer + "Z"));

		step("STEP01", "T", 3);
		step("STEP02", "T", 0);
		Step step = StepDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).select(jobId, "STEP01");
		assertEquals("SBDEMO01", step.getPgmName());
		assertTrue(step.isRestart());
		assertTrue(step.isTerminate());
		assertEquals(3, step.getOrder());
		assertNull(StepDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).select(jobId, "STEP09"));

		sql("INSERT INTO BPDDN (DDN_JOBID, DDN_STEP, DDN_SEQ, DDN_NAME, DDN_DSNAME, DDN_DESC, DDN_DISPALL, DDN_DISPNOR, DDN_DISPABN) VALUES "
				+ "('" + jobId + "', 'STEP01', 2, 'SYSOUT', '', NULL, '05', '23', '11'), ('" + jobId + "', 'STEP01', 1, 'INPUT', 'in.txt', 'Ingresso', '01', '41', '41')");
		ArrayList<DataDefinition> dds = DataDefinitionDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).list(jobId, "STEP01");
		assertEquals(2, dds.size());
		assertEquals("INPUT", dds.get(0).getDdName());
		assertEquals("in.txt", dds.get(0).getDsName());
		assertEquals("Ingresso", dds.get(0).getAttribute("jobDesc"));
		assertEquals("23", dds.get(1).getNormal());
		assertEquals(0, DataDefinitionDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).list(jobId, "STEP09").size());

		sql("INSERT INTO BPSKE (SKE_JOBID, SKE_STEP, SKE_ORDER, SKE_JOB, SKE_CARD) VALUES ('" + jobId + "', 'STEP01', 1, '" + job
				+ "', 'DATA=20260101'), ('" + jobId + "', 'STEP02', 2, '" + job + "', 'RC=04'), ('" + jobId + "', 'STEP02', 1, '" + job + "', 'A')");
		assertEquals("[STEP01 1 DATA=20260101]", cards(CardDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).list(jobId, "STEP01")));
		assertEquals("[STEP02 1 A, STEP02 2 RC=04, STEP01 1 DATA=20260101]", cards(CardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).list(jobId, null)));
	}

	/** Step, ordine e scheda di ogni Card. */
	private static String cards(ArrayList<Card> cards) {
		return cards.toString().replaceAll("Card \\[jobStepName=\\w+, stepName=(\\w+), jobId=\\w+, stepOrder=(\\d+), awkschId=([^\\]]*)\\]", "$1 $2 $3");
	}
}
