package com.drabelor.bap.components.history;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.history.dao.HistBookingDAOFactory;
import com.drabelor.bap.components.history.dao.HistCardValueDAO;
import com.drabelor.bap.components.history.dao.HistCardValueDAOFactory;
import com.drabelor.bap.components.history.dao.HistDataDefinitionDAO;
import com.drabelor.bap.components.history.dao.HistDataDefinitionDAOFactory;
import com.drabelor.bap.components.history.dao.HistJobDAO;
import com.drabelor.bap.components.history.dao.HistJobDAOFactory;
import com.drabelor.bap.components.history.dao.HistJobDAOImpl;
import com.drabelor.bap.components.history.dao.HistStepDAO;
import com.drabelor.bap.components.history.dao.HistStepDAOFactory;
import com.drabelor.bap.components.history.model.HistBooking;
import com.drabelor.bap.components.history.model.HistCardValue;
import com.drabelor.bap.components.history.model.HistDataDefinition;
import com.drabelor.bap.components.history.model.HistJob;
import com.drabelor.bap.components.history.model.HistStep;
import com.drabelor.bap.scheduler.model.ScheduledJobSupport;
import com.drabelor.data.page.Page;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Storico delle esecuzioni sul database, attraverso le factory dei DAO (entrambe le forme di getDAO).
 * Cliente e job id unici a ogni esecuzione: le righe sono cancellate alla fine.
 */
public class HistoryDAOTest {

	private final String customer = "HT" + Long.toString(System.nanoTime(), 36);
	private final String jobId = (customer + "JOBID0000000000").substring(0, 18);

	@After
	public void cleanUp() throws Exception {
		sql("DELETE FROM BPHJB WHERE HJB_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPHST WHERE HST_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPHCV WHERE HCV_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPHDS WHERE HDS_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPHEX WHERE HEX_JOBID = '" + jobId + "'");
		sql("DELETE FROM BPPRC WHERE PRC_UTE = '" + customer + "'");
	}

	private BapCompositeKey key(String... pairs) {
		BapCompositeKey key = new BapCompositeKey();
		for (int i = 0; i < pairs.length; i += 2)
			key.setString(pairs[i], pairs[i + 1]);
		return key;
	}

	/**
	 * Un'esecuzione terminata come la registra il submitter, copiata nello storico da insert(jobId)
	 * (BPHJBSP_INS_ALL, la routine che il submitter chiama a fine job).
	 */
	@Test
	public void jobHistory() throws Exception {
		sql("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES, PRC_TYPERUN, PRC_MAXRC, PRC_INI_DATE, PRC_INI_TIME) VALUES ('"
				+ jobId + "', '" + customer + "', 'JOBH', 'T', 'RUN', '00008', CURDATE(), CURTIME())");
		HistJobDAOImpl dao = (HistJobDAOImpl) HistJobDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
		HistJobDAO byConfig = HistJobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
		dao.insert(jobId);
		dao.update(new HistJob(customer, "JOBH", jobId, "descrizione"));
		BapCompositeKey key = key("customerKey", customer, "jobName", "JOBH", "processorJobId", jobId, "jobID", jobId);
		assertEquals("descrizione", byConfig.select(key).getJobDescriprionShort());

		byConfig.updateTws(jobId, new ScheduledJobSupport());
		assertEquals("", sql("SELECT HJB_CPU FROM BPHJB WHERE HJB_JOBID = '" + jobId + "'"));
		byConfig.insertCard(customer, "JOBH", "CARD1", 1, "valore", jobId);
		assertEquals("valore", HistCardValueDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema())
				.select(jobId, "CARD1", 1).getValue());

		Calendar today = Calendar.getInstance();
		Page<?> page = byConfig.list(customer, "JOBH", "", today, today, "T", "", 10, 1, "RUN", true);
		assertEquals(1, page.getTotalRows());
		HistJob row = (HistJob) page.getRows().get(0);
		assertEquals(jobId, row.getProcessJobId());
		assertEquals("00008", row.getAttribute("maxRetCode"));
		assertEquals(Boolean.FALSE, row.getAttribute("hidden"));
		assertEquals(Page.EMPTY_PAGE, byConfig.list(customer, "JOBH", "", today, today, "R", "", 10, 1, "", false));

		List<String> lines = byConfig.getStatistics(customer, today, today);
		assertEquals("STATISTICHE ESECUZIONE " + customer + ";;;", lines.get(0));
		assertEquals("JOB;TOTALE;OK;KO", lines.get(2));
		assertEquals("JOBH;1;0;1", lines.get(3));
		assertEquals("TOTALE;1;0;1", lines.get(4));
		// un secondo job: pagina 1 di 10 righe, una riga per job
		sql("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES, PRC_TYPERUN, PRC_MAXRC, PRC_INI_DATE, PRC_INI_TIME) VALUES ('"
				+ jobId.substring(1) + "K', '" + customer + "', 'JOBK', 'T', 'RUN', '00000', CURDATE(), CURTIME())");
		Page<?> statistics = byConfig.getStatisticsList(customer, today, today, 1, 10);
		assertEquals(2, statistics.getRows().size());

		dao.delete(key);
		assertNull(dao.select(key));
		assertNull(sql("SELECT HCV_JOBID FROM BPHCV WHERE HCV_JOBID = '" + jobId + "'"));
		// inserimento diretto, senza esecuzione
		dao.insert(new HistJob(customer, "JOBM", jobId, "manuale"));
		assertEquals("manuale", dao.select(key("customerKey", customer, "jobName", "JOBM", "processorJobId", jobId)).getJobDescriprionShort());
	}

	@Test
	public void stepHistory() throws Exception {
		HistStepDAO dao = HistStepDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
		dao.insert(new HistStep(customer, "JOBH", jobId, "STEP01", "PGM1", "prima"));
		dao.insert(new HistStep(customer, "JOBH", jobId, "STEP02", "PGM2", "altro"));
		dao.update(new HistStep(customer, "JOBH", jobId, "STEP01", "PGM1", "seconda"));
		BapCompositeKey key = key("customerKey", customer, "jobName", "JOBH", "processJobId", jobId, "stepName", "STEP01");
		assertEquals("seconda", dao.select(key).getProgramDescriprion());

		Page<?> page = HistStepDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).list(customer, jobId, 1, 2);
		assertEquals(2, page.getTotalRows());
		assertEquals(1, page.getRows().size());
		assertEquals("STEP02", ((HistStep) page.getRows().get(0)).getStepName());

		dao.delete(key);
		assertNull(dao.select(key));
	}

	@Test
	public void bookingLog() throws Exception {
		Date date = Date.valueOf("2024-03-01");
		HistBookingDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema())
				.insLog(new HistBooking(customer, "JOBH", date, false, true, jobId, "op1", null, null, "op2", null, null));
		assertEquals("op2", sql("SELECT HEX_USER_VARI FROM BPHEX WHERE HEX_JOBID = '" + jobId + "' AND HEX_DATE = '2024-03-01'"));
	}

	@Test
	public void cardValues() throws Exception {
		HistCardValueDAO dao = HistCardValueDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
		dao.insert(customer, "JOBH", jobId, "CARD1", 1, "v1");
		dao.insert(customer, "JOBH", jobId, "CARD1", 2, "v2");
		dao.update(new HistCardValue(customer, "JOBH", "CARD1", 2, "v2b", "ENUM", "E1", "primo", jobId));
		HistCardValue value = dao.select(jobId, "CARD1", 2);
		assertEquals("v2b", value.getValue());
		assertEquals("primo", value.getEnumeratorValueDescription());

		Page<?> page = HistCardValueDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).list(jobId, 1, 10);
		assertEquals(2, page.getTotalRows());
		assertEquals("v1", ((HistCardValue) page.getRows().get(0)).getValue());
	}

	@Test
	public void dataDefinitionsAndPrintOutcome() throws Exception {
		// step e data definition dell'esecuzione, come li registra il submitter
		sql("INSERT INTO BPHST (HST_JOBID, HST_STEP, HST_CUSTOMER, HST_JOB, HST_PGM, HST_PGM_DESC, HST_STATES) VALUES ('"
				+ jobId + "', 'STEP01', '" + customer + "', 'JOBH', 'PGM1', 'stampa', 'T')");
		sql("INSERT INTO BPHDS (HDS_JOBID, HDS_STEP, HDS_DD, HDS_DESC, HDS_PRT_TYPE, HDS_TOT_REC, HDS_PRT_ESIT) VALUES ('"
				+ jobId + "', 'STEP01', 'PRT01', 'tabulato', 'pdf', 12, 'S')");
		// data definition senza tipo di stampa, come la copia nello storico
		sql("INSERT INTO BPHDS (HDS_JOBID, HDS_STEP, HDS_DD) VALUES ('" + jobId + "', 'STEP01', 'OUT01')");
		HistDataDefinitionDAO dao = HistDataDefinitionDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
		Page<?> page = dao.list(jobId);
		HistDataDefinition out = (HistDataDefinition) page.getRows().get(0);
		assertFalse(out.isPdf() || out.isCsv());
		HistDataDefinition dd = (HistDataDefinition) page.getRows().get(1);
		assertTrue(dd.isPdf());
		assertEquals("12", dd.getAttribute("totRec"));
		assertEquals("PGM1", dd.getAttribute("programKey"));
		assertEquals("S", HistDataDefinitionDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema())
				.select(jobId, "STEP01", "PRT01"));
		assertNull(dao.select(jobId, "STEP01", "NONE"));
		assertFalse(dao.list(jobId + "X").getRows().iterator().hasNext());
	}
}
