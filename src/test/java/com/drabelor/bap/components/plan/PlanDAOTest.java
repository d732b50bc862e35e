package com.drabelor.bap.components.plan;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DuplicateCalendarJobException;
import com.drabelor.bap.components.designer.model.CalendarJob;
import com.drabelor.bap.components.manager.model.Connectivity;
import com.drabelor.bap.components.manager.model.CustomerScheduler;
import com.drabelor.bap.components.plan.dao.CustomerDefaultValueDAO;
import com.drabelor.bap.components.plan.dao.CustomerDefaultValueDAOFactory;
import com.drabelor.bap.components.plan.dao.CustomerJobBookingDAO;
import com.drabelor.bap.components.plan.dao.CustomerJobBookingDAOFactory;
import com.drabelor.bap.components.plan.dao.CustomerJobCalendarDAO;
import com.drabelor.bap.components.plan.dao.CustomerJobCalendarDAOFactory;
import com.drabelor.bap.components.plan.dao.CustomerJobDAO;
import com.drabelor.bap.components.plan.dao.CustomerJobDAOFactory;
import com.drabelor.bap.components.plan.dao.CustomerProcedureConnectivityDAO;
import com.drabelor.bap.components.plan.dao.CustomerProcedureConnectivityDAOFactory;
import com.drabelor.bap.components.plan.dao.CustomerProcedureDAO;
import com.drabelor.bap.components.plan.dao.CustomerProcedureDAOFactory;
import com.drabelor.bap.components.plan.dao.UserCustomerJobDAO;
import com.drabelor.bap.components.plan.dao.UserCustomerJobDAOFactory;
import com.drabelor.bap.components.plan.exceptions.DuplicateConnectivityException;
import com.drabelor.bap.components.plan.exceptions.IllegalExcludeStateException;
import com.drabelor.bap.components.plan.model.CustomerDefaultValue;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.components.plan.model.CustomerJobBooking;
import com.drabelor.bap.components.plan.model.CustomerJobCalendar;
import com.drabelor.bap.components.plan.model.CustomerProcedure;
import com.drabelor.bap.components.plan.model.CustomerProcedureConnectivity;
import com.drabelor.bap.components.plan.model.UserCustomerJob;
import com.drabelor.data.page.Page;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * DAO della pianificazione sul database, attraverso le factory (getDAO con DataSource e con Properties).
 * Utente, job, procedura e chiavi unici a ogni esecuzione; le righe sono cancellate alla fine.
 */
public class PlanDAOTest {

	private final String c = "PT" + Long.toString(System.nanoTime(), 36);
	private final String c2 = c + "B";
	private final String j1 = c + "1", j2 = c + "2", j3 = c + "3", pkg = c + "P", dbc = c + "D";
	private final DataSource ds = BapTestSupport.dataSource();
	private final String schema = BapTestSupport.schema();
	private final Date past = Date.valueOf("2020-03-10");

	@Before
	public void setUp() throws Exception {
		sql("INSERT INTO BPJOB (JOB_NAME, JOB_DESC_SHORT, JOB_PER, JOB_PKG, JOB_UPD, JOB_MAXRC) VALUES ('" + j1 + "', 'primo', 'G', '" + pkg + "', '*', 4), ('"
				+ j2 + "', 'secondo', 'M', 'NOPKG', ' ', 0), ('" + j3 + "', 'terzo', 'S', NULL, ' ', 0)",
			"INSERT INTO BPUTE (UTE_KEY, UTE_DESC, UTE_FOLDERBAT, UTE_FORMULA) VALUES ('" + c + "', 'Utente prova', '/bat/" + c + "', 'F1')",
			"INSERT INTO BPCPU (CPU_KEY, CPU_NAME, CPU_STYLE) VALUES ('" + c + "', 'cpu1', 'bash')",
			"INSERT INTO BPCSC (CSC_UTE, CSC_SCH, CSC_CPU, CSC_STREAMAGG) VALUES ('" + c + "', 'TWS', '" + c + "', 'AGG')",
			"INSERT INTO BPPKG (PKG_KEY, PKG_DESC, PKG_VERIFIER) VALUES ('" + pkg + "', 'procedura', 'com.drabelor.bap.components.util.DummyVerifier')",
			"INSERT INTO BPDBC (DBC_KEY, DBC_DRIVER, DBC_URL, DBC_USER, DBC_PWD) VALUES ('" + dbc + "', 'org.mariadb.jdbc.Driver', 'jdbc:mariadb://x/DB', 'u', 'p')");
	}

	@After
	public void cleanUp() throws Exception {
		String in = "('" + c + "', '" + c2 + "')";
		sql("DELETE FROM BPJOB WHERE JOB_NAME IN ('" + j1 + "', '" + j2 + "', '" + j3 + "')", "DELETE FROM BPUTE WHERE UTE_KEY = '" + c + "'",
			"DELETE FROM BPCPU WHERE CPU_KEY = '" + c + "'", "DELETE FROM BPCSC WHERE CSC_UTE = '" + c + "'",
			"DELETE FROM BPPKG WHERE PKG_KEY = '" + pkg + "'", "DELETE FROM BPDBC WHERE DBC_KEY = '" + dbc + "'",
			"DELETE FROM BPDCL WHERE DCL_KEY LIKE '" + c + "%'", "DELETE FROM BPPRC WHERE PRC_UTE = '" + c + "'",
			"DELETE FROM BPJBU WHERE JBU_UTE IN " + in, "DELETE FROM BPJUC WHERE JUC_UTE IN " + in, "DELETE FROM BPEXE WHERE EXE_UTE = '" + c + "'",
			"DELETE FROM BPDCU WHERE DCU_UTE = '" + c + "'", "DELETE FROM BPPKU WHERE PKU_UTE = '" + c + "'",
			"DELETE FROM BPPKD WHERE PKD_UTE = '" + c + "'", "DELETE FROM BPJBO WHERE JBO_UTE = '" + c + "'");
	}

	private static BapCompositeKey key(Object... pairs) {
		BapCompositeKey key = new BapCompositeKey();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Date)
				key.setDate((String) pairs[i], (Date) pairs[i + 1]);
			else
				key.setString((String) pairs[i], (String) pairs[i + 1]);
		}
		return key;
	}

	private CustomerJobDAO assignJobs() throws Exception {
		CustomerJobDAO dao = CustomerJobDAOFactory.getDAO(ds, schema);
		dao.insertNew(c, j1);
		dao.insertNew(c, j2);
		CustomerProcedureDAOFactory.getDAO(ds, schema).update(new CustomerProcedure(c, pkg, "WORKDB", dbc, null, "(a, b)", "/lib/x.jar"));
		return dao;
	}

	private void booking(String jobId, String job, Date date, boolean auto) throws Exception {
		CustomerJobBookingDAOFactory.getDAO(ds, schema).insert(new CustomerJobBooking(c, job, date, auto, true, jobId, "ope1", null, null));
	}

	@Test
	public void customerJobs() throws Exception {
		CustomerJobDAO dao = assignJobs();
		CustomerJobDAO byConfig = CustomerJobDAOFactory.getDAO(BapTestSupport.config(), schema);
		CustomerJob job = byConfig.select(key("customerKey", c, "jobName", j1));
		assertEquals("primo", job.getAttribute("jobDesc"));
		assertEquals("G", job.getPeriodKey());
		assertEquals(Boolean.TRUE, job.getAttribute("jobExec"));
		assertEquals("WORKDB", job.getAttribute("procedure_schema"));
		assertEquals(pkg, job.getAttribute("procedure_key"));
		assertEquals(0, dao.jobComplete(key("customerKey", c, "jobName", j1)));
		assertTrue(dao.jobComplete(key("customerKey", c, "jobName", j2)) != 0);

		job.setPeriodKey("S");
		job.setActive(false);
		job.setJobTimeLim(Time.valueOf("10:30:00"));
		dao.update(job);
		dao.updateJobStream(c, j1, "STREAM1", 3);
		job = dao.select(key("customerKey", c, "jobName", j1));
		assertEquals("S", job.getPeriodKey());
		assertFalse(job.isActive());
		assertEquals(Time.valueOf("10:30:00"), job.getJobTimeLim());
		assertEquals("STREAM1", job.getJobStream());

		Page<CustomerJob> page = dao.list(c, null, null, null, null, null, 10, 1);
		assertEquals(2, page.getTotalRows());
		assertEquals(Boolean.TRUE, page.getRows().get(0).getAttribute("jobUpd"));
		assertEquals("G", page.getRows().get(0).getAttribute("jobPeriodKey"));
		assertEquals(j2, dao.list(c, null, null, "M", null, null, 10, 1).getRows().get(0).getJobName());
		assertEquals(1, dao.list(c, null, null, null, null, "STREAM1", 10, 1).getTotalRows());
		assertEquals(1, dao.listNoJbu(c, c, 10, 1).getTotalRows());

		booking(c + "X", j1, past, false);
		assertEquals(j1, dao.selectByJobid(c + "X").getJobName());
		assertNull(dao.selectByJobid(c + "none"));

		dao.clone(c, c2);
		assertEquals("STREAM1", dao.select(key("customerKey", c2, "jobName", j1)).getJobStream());
		dao.delete(key("customerKey", c, "jobName", j2));
		assertNull(dao.select(key("customerKey", c, "jobName", j2)));
	}

	@Test
	public void commandAndExcludeLists() throws Exception {
		CustomerJobDAO dao = assignJobs();
		booking(c + "A", j1, past, true);
		booking(c + "B", j2, past, true);
		sql("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES) VALUES ('" + c + "B', '" + c + "', '" + j2 + "', 'R')");
		List<CustomerJob> commands = dao.commandList(key("customerKey", c, "date", past));
		assertEquals(1, commands.size());
		CustomerJob command = commands.get(0);
		assertEquals(c + "A", command.getAttribute("job_id"));
		assertEquals(4, command.getAttribute("multiMaxRc"));
		assertEquals(pkg, command.getAttribute("job_procedure"));
		assertEquals("WORKDB", command.getAttribute("procedure_schema"));
		assertEquals("AGG", ((CustomerScheduler) command.getAttribute("scheduler")).getStreamagg());
		List<CustomerJob> excluded = dao.excludeList(key("customerKey", c, "date", past));
		assertEquals(j1, excluded.get(0).getJobName());
		assertEquals("/bat/" + c, excluded.get(0).getAttribute("batch_folder"));

		// oggi, con un job ancora da eseguire entro la giornata
		Date today = new Date(System.currentTimeMillis());
		CustomerJob job = dao.select(key("customerKey", c, "jobName", j1));
		job.setJobTimeLim(Time.valueOf("23:59:59"));
		dao.update(job);
		booking(c + "T", j1, today, true);
		try {
			dao.excludeList(key("customerKey", c, "date", today));
			fail("esclusione con job ancora da eseguire");
		} catch (IllegalExcludeStateException x) {
			assertEquals("/bat/" + c, x.getPath());
			assertEquals("bash", x.getStyle());
		}
	}

	@Test
	public void bookings() throws Exception {
		assignJobs();
		booking(c + "A", j1, past, true);
		booking(c + "B", j2, past, false);
		sql("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES, PRC_START_DATE, PRC_START_TIME, PRC_END_DATE, PRC_END_TIME) VALUES ('"
				+ c + "A', '" + c + "', '" + j1 + "', 'T', '2020-03-10', '10:00:00', '2020-03-10', '10:02:00')");
		CustomerJobBookingDAO dao = CustomerJobBookingDAOFactory.getDAO(BapTestSupport.config(), schema);
		Calendar date = Calendar.getInstance();
		date.setTime(past);
		Page<CustomerJobBooking> page = dao.list(c, date, null, null, false, false, null, 10, 1);
		assertEquals(2, page.getTotalRows());
		CustomerJobBooking first = page.getRows().get(0);
		assertEquals("T", first.getAttribute("state"));
		assertEquals("G", first.getAttribute("calendar"));
		assertEquals("00:02:00", first.getAttribute("planning"));
		assertEquals("00:02:00", first.getAttribute("planningTot"));
		assertEquals("L", page.getRows().get(1).getAttribute("state"));
		assertEquals("I", page.getRows().get(1).getAttribute("calendar"));
		assertEquals(1, dao.list(c, date, "*", null, false, false, null, 10, 1).getTotalRows());

		assertEquals(c + "B", dao.list(c, j2, date).get(0).getProcessorId());
		assertEquals(c + "B", dao.select(key("customerKey", c, "jobName", j2)).getProcessorId());
		CustomerJobBooking booking = dao.selectId(c + "A");
		assertTrue(booking.isAuto());
		assertNotNull(booking.getDateIns());
		booking.setValid(false);
		booking.setUserName("ope2");
		dao.update(booking);
		assertFalse(dao.selectId(c + "A").isValid());

		List<String> lines = dao.downloadPlanning(c, date, null, null, false, false, null);
		assertTrue(lines.get(0).contains("00:02:00"));
		assertTrue(lines.get(3).contains("STATO"));
		assertTrue(lines.toString().contains(j2));
		dao.delete(booking);
		assertNull(dao.selectId(c + "A"));
	}

	@Test
	public void calendar() throws Exception {
		CustomerJobDAO jobs = assignJobs();
		CustomerJobCalendarDAO dao = CustomerJobCalendarDAOFactory.getDAO(ds, schema);
		dao.insert(new CustomerJobCalendar(c, j2, 31, 1, 2020));
		dao.insert(new CustomerJobCalendar(c, j2, 15, 3, 2020));
		dao.insert(new CustomerJobCalendar(c, j2, 5, 3, 2021));
		try {
			dao.insert(new CustomerJobCalendar(c, j2, 15, 3, 2020));
			fail("data duplicata accettata");
		} catch (DuplicateCalendarJobException x) {
			assertEquals("Data duplicata 15.03.2020", x.getMessage());
		}
		assertEquals(2, dao.list(c, j2, 2020).size());
		assertEquals(31, dao.listMonth(c, j2, 2020).get(0).getDate());

		// la prenotazione automatica legge il calendario dell'anno della data
		CustomerJob job = jobs.select(key("customerKey", c, "jobName", j2));
		job.setActive(true);
		jobs.update(job);
		Map<String, CustomerJob> map = jobs.bookingMap(key("customerKey", c, "holiday", "false", "date", past));
		@SuppressWarnings("unchecked")
		ArrayList<CalendarJob> planned = (ArrayList<CalendarJob>) map.get(j2).getAttribute("calendar");
		assertEquals(2, planned.size());
		assertEquals(3, planned.get(1).getMonth());

		dao.deleteDate(c, j2, 15, 3, 2020);
		assertEquals(1, dao.list(c, j2, 2020).size());
		CustomerJobCalendarDAOFactory.getDAO(BapTestSupport.config(), schema).delete(c, j2);
		assertEquals(0, dao.list(c, j2, 2021).size());
	}

	@Test
	public void defaultValues() throws Exception {
		sql("INSERT INTO BPDCL VALUES ('" + c + "A', 'valore A'), ('" + c + "B', 'valore B')");
		CustomerDefaultValueDAO dao = CustomerDefaultValueDAOFactory.getDAO(ds, schema);
		dao.update(new CustomerDefaultValue(c, c + "A", "uno"));
		dao.update(new CustomerDefaultValue(c, c + "A", "due"));
		CustomerDefaultValue value = CustomerDefaultValueDAOFactory.getDAO(BapTestSupport.config(), schema).select(key("customerKey", c, "defaultValueKey", c + "A"));
		assertEquals("due", value.getValue());
		assertEquals("valore A", value.getAttribute("description"));
		assertTrue(dao.list(c, 100, 1).getTotalRows() >= 2);
		int found = 0;
		for (CustomerDefaultValue v : dao.listArray(c)) {
			if (v.getDefaultValueKey().equals(c + "A"))
				found += v.getValue().equals("due") ? 1 : 0;
			if (v.getDefaultValueKey().equals(c + "B"))
				found += v.getValue().equals("") ? 1 : 0;
		}
		assertEquals(2, found);
	}

	@Test
	public void proceduresAndConnectivities() throws Exception {
		assignJobs();
		CustomerProcedureDAO dao = CustomerProcedureDAOFactory.getDAO(BapTestSupport.config(), schema);
		CustomerProcedure procedure = dao.select(c, pkg);
		assertEquals(c, procedure.getWorkerKey());
		assertEquals(dbc, procedure.getConnectivityKey());
		assertEquals(Boolean.TRUE, procedure.getAttribute("verifierArgsRequired"));
		assertEquals("bash", procedure.getAttribute("cmdstyle"));
		assertEquals(2, procedure.getVerifierSupport().getArgs().length);
		procedure.setSchema("OTHERDB");
		dao.update(procedure);
		assertEquals("OTHERDB", dao.list(c, 10, 1).getRows().get(0).getSchema());

		CustomerProcedureConnectivityDAO conn = CustomerProcedureConnectivityDAOFactory.getDAO(ds, schema);
		conn.insert(new CustomerProcedureConnectivity(c, pkg, "jdbc/extra", dbc, "S1", c));
		try {
			conn.insert(new CustomerProcedureConnectivity(c, pkg, "jdbc/extra", dbc, "S1", c));
			fail("connettivita' duplicata accettata");
		} catch (DuplicateConnectivityException x) {
			// atteso
		}
		conn.update(new CustomerProcedureConnectivity(c, pkg, "jdbc/extra", dbc, "S2", c));
		assertEquals("S2", conn.select(c, pkg, "jdbc/extra").getSchema());
		CustomerProcedureConnectivity listed = conn.list(c, pkg).get(0);
		assertEquals("jdbc:mariadb://x/DB", ((Connectivity) listed.getAttribute("connectivity")).getUrl());
		conn.delete(c, pkg, "jdbc/extra");
		assertNull(conn.select(c, pkg, "jdbc/extra"));
	}

	@Test
	public void operatorJobs() throws Exception {
		assignJobs();
		UserCustomerJobDAO dao = UserCustomerJobDAOFactory.getDAO(BapTestSupport.config(), schema);
		dao.insert(c, j1, "ope1");
		UserCustomerJob job = dao.select(key("customerKey", c, "jobName", j1, "userName", "ope1"));
		assertEquals("primo", job.getAttribute("jobDesc"));
		assertEquals(1, UserCustomerJobDAOFactory.getDAO(ds, schema).list(c, null, "ope1", 10, 1).getTotalRows());
		Page<?> notAssigned = dao.listNoOpe(c, "ope1", null, 10, 1);
		assertEquals(1, notAssigned.getTotalRows());
		assertEquals("secondo", ((UserCustomerJob) notAssigned.getRows().get(0)).getAttribute("jobDesc"));
		dao.delete(key("customerKey", c, "jobName", j1, "userName", "ope1"));
		assertNull(dao.select(key("customerKey", c, "jobName", j1, "userName", "ope1")));
	}
}
