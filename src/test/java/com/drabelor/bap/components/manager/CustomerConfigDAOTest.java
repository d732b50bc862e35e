package com.drabelor.bap.components.manager;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.CpuDAOFactory;
import com.drabelor.bap.components.manager.dao.CustomerDAOFactory;
import com.drabelor.bap.components.manager.dao.CustomerLogicalPrinterDAO;
import com.drabelor.bap.components.manager.dao.CustomerLogicalPrinterDAOFactory;
import com.drabelor.bap.components.manager.dao.CustomerSchedulerDAO;
import com.drabelor.bap.components.manager.dao.CustomerSchedulerDAOFactory;
import com.drabelor.bap.components.manager.dao.LogicalPrinterPageDAOFactory;
import com.drabelor.bap.components.manager.dao.SchedulerDAOFactory;
import com.drabelor.bap.components.manager.model.Cpu;
import com.drabelor.bap.components.manager.model.CustomerScheduler;
import com.drabelor.bap.components.manager.model.LogicalPrinter;
import com.drabelor.bap.components.manager.model.LogicalPrinterPage;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;

/**
 * Schedulatore e stampante logica dell'utente; pagine di stampa e schedulatori definiti
 * (tabelle senza procedura di inserimento: le righe del test sono scritte in SQL).
 */
public class CustomerConfigDAOTest {

	private final String key = "K" + Long.toString(System.nanoTime(), 36);
	private final DataSource ds = BapTestSupport.dataSource();
	private final String schema = BapTestSupport.schema();

	@After
	public void tearDown() throws Exception {
		CustomerDAOFactory.getDAO(ds, schema).delete(key);
		CpuDAOFactory.getDAO(ds, schema).delete(key);
		sql("DELETE FROM BPLPP WHERE LPP_KEY = '" + key + "'");
		sql("DELETE FROM BPSCH WHERE SCH_KEY = '" + key + "'");
	}

	@Test
	public void customerScheduler() throws Exception {
		CustomerSchedulerDAO dao = CustomerSchedulerDAOFactory.getDAO(ds, schema);
		assertNull(dao.select(key));
		CpuDAOFactory.getDAO(ds, schema).insert(new Cpu(key, "cpu", "/jvm", "", "a.jar", "/conf", "bash"));
		dao.update(new CustomerScheduler(key, "TWS", key, "u", "p", "AGG", "NAG", "IMM", "host", "31111", "https", "", "", "60"));
		dao.update(new CustomerScheduler(key, "TWS", key, "u", "p", "AGG", "NAG2", "IMM", "host", "31116", "https", "", "", "60"));
		CustomerScheduler cs = dao.select(key);
		assertEquals("NAG2", cs.getStreamnag());
		assertEquals("31116", cs.getTwsPort());
		Cpu cpu = (Cpu) cs.getAttribute("cpu");
		assertEquals("a.jar", cpu.getJvmclsp());
		assertTrue(cpu.isBashStyle());
	}

	@Test
	public void logicalPrinterPagesAndSchedulers() throws Exception {
		int pages = LogicalPrinterPageDAOFactory.getDAO(ds, schema).list().size();
		int schedulers = SchedulerDAOFactory.getDAO(ds, schema).list().size();
		sql("INSERT INTO BPLPP VALUES ('" + key + "', 'A4 di prova', 10.5, 1, 2, 3, 4)");
		sql("INSERT INTO BPSCH VALUES ('" + key + "', 'schedulatore di prova')");
		assertEquals(pages + 1, LogicalPrinterPageDAOFactory.getDAO(ds, schema).list().size());
		assertEquals(schedulers + 1, SchedulerDAOFactory.getDAO(ds, schema).list().size());

		CustomerLogicalPrinterDAO dao = CustomerLogicalPrinterDAOFactory.getDAO(ds, schema);
		dao.update(new LogicalPrinter(key, 2, 30, "/stampe", key, 66, "a,b"));
		dao.update(new LogicalPrinter(key, 4, 30, "/stampe", key, 72, "a,b"));
		LogicalPrinter lpt = dao.select(key);
		assertEquals(4, lpt.getPoolSize());
		assertEquals(72, lpt.getPageSize());
		assertTrue(lpt.getAttribute("page") instanceof LogicalPrinterPage);
	}
}
