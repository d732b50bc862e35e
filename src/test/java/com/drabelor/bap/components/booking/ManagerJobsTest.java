package com.drabelor.bap.components.booking;

import static com.drabelor.bap.components.BapTestSupport.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.CustomerDAOFactory;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.factory.QueueServiceFactory;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * I lavori del Manager (prenotazione, esclusioni, comandi, kill) su MariaDB con un cliente e dei job
 * inseriti dal test; il servizio coda del cliente e' il sostituto con il giornale in una cartella temporanea.
 */
public class ManagerJobsTest {

	private static final String[] LOGGERS = { "BookingProcessor", "ExcludingProcessor", "CommandProcessor" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// chiave unica, prima delle altre nell'elenco dei clienti (BPUTESP_ARR e' ordinata per chiave)
	private final String key = "-B" + Long.toString(System.nanoTime() & 0x7fffffffL, 36);
	private File journal;
	private BapQueueInterface queue;
	private final StringWriter log = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);

	@Before
	public void setUp() throws Exception {
		journal = new File(folder.getRoot(), "coda.journal");
		queue = QueueServiceFactory.getQueueService(journal.toURI().toString());
		Customer customer = new Customer();
		customer.setKey(key);
		customer.setDescription("cliente del test del booking");
		customer.setWsqueue(journal.toURI().toString());
		CustomerDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).insert(customer);
		for (String name : LOGGERS)
			ManagerLogger.getLogger(name).addAppender(appender);
	}

	@After
	public void tearDown() throws Exception {
		for (String name : LOGGERS)
			ManagerLogger.getLogger(name).removeAppender(appender);
		for (String table : new String[] { "BPJUC WHERE JUC_UTE", "BPJBU WHERE JBU_UTE", "BPPRC WHERE PRC_UTE", "BPUTE WHERE UTE_KEY" })
			update("DELETE FROM " + table + " = ?", key);
	}

	/** Job automatico del cliente con la sua pianificazione {mese, giorno} nel 2024 */
	private void job(String name, String periodKey, String holiday, int[]... plan) throws Exception {
		update("INSERT INTO BPJBU (JBU_UTE, JBU_JOB, JBU_HOL, JBU_PER, JBU_ACT) VALUES (?, ?, ?, ?, '*')", key, name, holiday, periodKey);
		for (int[] p : plan)
			update("INSERT INTO BPJUC (JUC_UTE, JUC_JOB, JUC_DAY, JUC_MONTH, JUC_YEAR) VALUES (?, ?, ?, ?, 2024)", key, name, p[1], p[0]);
	}

	/** Prenotazione diretta sul servizio coda del cliente, come la fa il Manager */
	private void book(String date, String jobName) throws Exception {
		new BookingDailyProcessor(BookingRulesTest.context(date)).booking(queue, BookingRulesTest.job(key, jobName, "G"));
	}

	/** @return "job data" delle prenotazioni del cliente nel giornale del servizio coda, in ordine */
	private List<String> booked() throws Exception {
		List<String> jobs = new ArrayList<String>();
		for (String line : Files.readAllLines(journal.toPath())) {
			String[] row = line.split("\t");
			if (row[0].equals("BOOKING") && row[2].equals(key)) jobs.add(row[3] + " " + row[4]);
		}
		Collections.sort(jobs);
		return jobs;
	}

	@Test
	public void bookBooksTheCustomerJobsDueThatDay() throws Exception {
		// 06.03.2024 mercoledi'
		job("JD", "G", " ");
		job("JW", "S", " ", new int[] { -1, 3 });
		job("JX", "S", " ", new int[] { -1, 4 });
		job("JM", "M", " ", new int[] { 3, 6 }, new int[] { 4, 6 });
		job("JN", "M", " ", new int[] { 4, 6 });
		new ManagerProcessor().process(BookingRulesTest.context("06.03.2024"));
		assertEquals(List.of("JD 06.03.2024", "JM 06.03.2024", "JW 06.03.2024"), booked());
	}

	@Test
	public void holidaySkipsJobsNotRunnableOnHolidays() throws Exception {
		// Natale 2024 e' un mercoledi': festivo solo per il calendario di base (Configuration.setBase)
		job("JD", "G", " ");
		job("JH", "G", "*");
		new ManagerProcessor().process(BookingRulesTest.context("25.12.2024"));
		assertEquals(List.of("JH 25.12.2024"), booked());
	}

	@Test
	public void excludeLogsTheJobsNotBookedThatDay() throws Exception {
		book("05.03.2024", "JA");
		book("06.03.2024", "JB");
		new ManagerProcessor().process(BookingRulesTest.context("06.03.2024", ManagerPreProcessor.ACTION_EXCLUDE));
		assertTrue(log.toString(), log.toString().contains("cjpend " + key + "#JA del 06.03.2024"));
		assertFalse(log.toString(), log.toString().contains("#JB"));
	}

	@Test
	public void commandLogsTheCommandsOfTheDayBookings() throws Exception {
		book("05.03.2024", "JA");
		book("06.03.2024", "JB");
		try {
			new ManagerProcessor().process(BookingRulesTest.context("06.03.2024", ManagerPreProcessor.ACTION_COMMAND));
		} catch (CommandException otherCustomer) {
			// un cliente del database condiviso, elaborato dopo quello del test, senza servizio coda raggiungibile
		}
		assertTrue(log.toString(), log.toString().contains("submit " + key + "#JB jobid"));
		assertFalse(log.toString(), log.toString().contains("#JA"));
	}

	@Test
	public void commandEndsAtTheFirstFailingCustomer() throws Exception {
		// un cliente prima di quello del test con il servizio coda non raggiungibile: il giro si ferma li'
		Customer unreachable = new Customer();
		unreachable.setKey("-A" + key.substring(2));
		unreachable.setDescription("cliente del test del booking");
		unreachable.setWsqueue("http://localhost:1/coda");
		CustomerDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).insert(unreachable);
		book("06.03.2024", "JB");
		try {
			new ManagerProcessor().process(BookingRulesTest.context("06.03.2024", ManagerPreProcessor.ACTION_COMMAND));
			fail("comandi senza errore con un servizio coda non raggiungibile");
		} catch (CommandException expected) {
			assertFalse(log.toString(), log.toString().contains("submit " + key));
		} finally {
			update("DELETE FROM BPUTE WHERE UTE_KEY = ?", unreachable.getKey());
		}
	}

	@Test
	public void killCancelsTheJobsOfTheirCustomers() throws Exception {
		book("06.03.2024", "JA");
		String jobId = Files.readAllLines(journal.toPath()).get(0).split("\t")[1];
		update("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES) VALUES (?, ?, 'JA', 'L')", jobId, key);
		ManagerContext ctx = BookingRulesTest.context("06.03.2024", ManagerPreProcessor.ACTION_KILL);
		// lo stesso job due volte (la seconda il servizio coda lo rifiuta) e un job che nessun cliente ha: due errori
		ctx.setJobToKill(jobId + "," + jobId + "," + key + "X");
		new ManagerProcessor().process(ctx);
		String out = log.toString();
		assertTrue(out, out.contains("* " + jobId + " kill " + key + "#JA"));
		assertTrue(out, out.contains(jobId + ": Job " + jobId + " gia' cancellato"));
		assertTrue(out, out.contains("* cancellati      1") && out.contains("* in errore       2"));
	}
}
