package com.drabelor.bap.components.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.model.CalendarJob;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.factory.QueueServiceFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Regole di prenotazione per periodicita' (giornaliera, settimanale, mensile, ultimo giorno del mese),
 * sul servizio coda sostituto che registra le prenotazioni nel suo giornale.
 */
public class BookingRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File journal;
	private BapQueueInterface queue;

	@Before
	public void setUp() throws Exception {
		journal = new File(folder.getRoot(), "coda.journal");
		queue = QueueServiceFactory.getQueueService(journal.toURI().toString());
	}

	static ManagerContext context(String ddmmyyyy) {
		return context(ddmmyyyy, ManagerPreProcessor.ACTION_BOOK);
	}

	static ManagerContext context(String ddmmyyyy, int action) {
		String[] d = ddmmyyyy.split("\\.");
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
		return new ManagerContext(BapTestSupport.config(), action, new BookingDate(c));
	}

	/** Job del cliente con la pianificazione come la legge CustomerJobDAO.bookingMap: coppie {mese, giorno}. */
	static CustomerJob job(String periodKey, int[]... plan) {
		return job("RUL", "JOBR", periodKey, plan);
	}

	static CustomerJob job(String customerKey, String jobName, String periodKey, int[]... plan) {
		CustomerJob job = new CustomerJob(customerKey, jobName, false, false, periodKey, true, null, 0, false, "STR", false);
		ArrayList<CalendarJob> calendar = new ArrayList<CalendarJob>();
		for (int[] p : plan)
			calendar.add(new CalendarJob(jobName, p[1], p[0]));
		job.setAttribute("calendar", calendar);
		return job;
	}

	/** @return le prenotazioni registrate dal servizio coda, data per riga */
	private List<String> booked() throws Exception {
		List<String> dates = new ArrayList<String>();
		if (journal.exists())
			for (String line : Files.readAllLines(journal.toPath()))
				if (line.startsWith("BOOKING\t")) dates.add(line.split("\t")[4]);
		return dates;
	}

	@Test
	public void weeklyIsBookedOnItsEuropeanDayOfWeek() throws Exception {
		// 10.03.2024 e' domenica (7 all'europea); le righe mensili non valgono per i settimanali
		new BookingWeeklyProcessor(context("10.03.2024")).booking(queue, job("S", new int[] { -1, 3 }, new int[] { 3, 10 }));
		new BookingWeeklyProcessor(context("10.03.2024")).booking(queue, job("S", new int[] { -1, 7 }));
		assertEquals(List.of("10.03.2024"), booked());
		try {
			new BookingWeeklyProcessor(context("06.03.2024")).booking(queue, job("S"));
			fail("settimanale senza pianificazione prenotato");
		} catch (BookingException expected) {
		}
	}

	@Test
	public void monthlyPastTheMonthIsBookedOnItsLastDay() throws Exception {
		// il 31 di febbraio e di aprile va all'ultimo giorno del mese (anno bisestile), non prima
		for (String date : new String[] { "28.02.2024", "29.02.2024", "29.04.2024", "30.04.2024", "31.05.2024" })
			new BookingMonthlyProcessor(context(date)).booking(queue, job("M", new int[] { 2, 31 }, new int[] { 4, 31 }, new int[] { 5, 31 }));
		assertEquals(List.of("29.02.2024", "30.04.2024", "31.05.2024"), booked());
		try {
			new BookingMonthlyProcessor(context("06.03.2024")).booking(queue, job("M"));
			fail("mensile senza pianificazione prenotato");
		} catch (BookingException expected) {
		}
	}
}
