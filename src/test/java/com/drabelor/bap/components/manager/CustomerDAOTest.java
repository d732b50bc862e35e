package com.drabelor.bap.components.manager;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.exceptions.CustomerDeleteException;
import com.drabelor.bap.components.manager.dao.CustomerDAO;
import com.drabelor.bap.components.manager.dao.CustomerDAOFactory;
import com.drabelor.bap.components.manager.exceptions.DuplicateCustomerException;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.data.page.Page;

import java.sql.Date;
import java.sql.Time;

import org.junit.After;
import org.junit.Test;

/**
 * Utenti (clienti) attraverso la factory, sul MariaDB reale.
 */
public class CustomerDAOTest {

	private final String key = "T" + Long.toString(System.nanoTime(), 36);
	private final CustomerDAO dao;

	public CustomerDAOTest() throws Exception {
		dao = CustomerDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
	}

	@After
	public void tearDown() throws Exception {
		dao.delete(key);
	}

	static Customer customer(String key) {
		return new Customer(key, "cliente di prova", "a@b.it", "/sysout", "/bat", "F1", Time.valueOf("02:30:00"), "TWS",
				"file:/tmp/coda", "http://print", "//srv/sysout", Time.valueOf("03:00:00"), Date.valueOf("2030-01-31"), true,
				"http://event", false, null);
	}

	@Test
	public void insertSelectListUpdateDelete() throws Exception {
		dao.insert(customer(key));
		Customer c = dao.select(key);
		assertEquals("/bat", c.getFolderbat());
		assertEquals(Time.valueOf("02:30:00"), c.getJobTimeLim());
		assertEquals(Date.valueOf("2030-01-31"), c.getJobTimeLimAltVal());
		assertTrue(c.isJobTimeLimAltExec());
		assertFalse(c.isStreamimmToStreamnag());

		c.setDescription("cambiata");
		c.setJobTimeLimAltExec(false);
		c.setStreamimmToStreamnag(true);
		c.setPeriodKeyForImm("G");
		dao.update(c);
		Customer u = null;
		for (Customer x : dao.list())
			if (x.getKey().equals(key)) u = x;
		assertEquals("cambiata", u.getDescription());
		assertFalse(u.isJobTimeLimAltExec());
		assertTrue(u.isStreamimmToStreamnag());
		assertEquals("G", u.getPeriodKeyForImm());

		Page<Customer> page = CustomerDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).list(1, 100000);
		Customer p = null;
		for (Customer x : page.getRows())
			if (x.getKey().equals(key)) p = x;
		assertEquals("cambiata", p.getDescription());
		assertEquals(Boolean.TRUE, p.getAttribute("deletable"));
		assertEquals("G", p.getPeriodKeyForImm());

		dao.delete(key);
		assertNull(dao.select(key));
	}

	@Test
	public void duplicateKeyAndDeleteWithJobs() throws Exception {
		dao.insert(customer(key));
		try {
			dao.insert(customer(key));
			fail();
		} catch (DuplicateCustomerException x) {
			assertEquals("Chiave utente '" + key + "' duplicata", x.getMessage());
		}
		// il job registrato in sql come farebbero le aree plan e core
		sql("INSERT INTO BPJBU (JBU_UTE, JBU_JOB) VALUES ('" + key + "', 'JOB1')");
		sql("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES) VALUES ('" + key + "', '" + key + "', 'JOB1', 'T')");
		try {
			assertEquals(key, dao.selectByJobid(key).getKey());
			assertNull(dao.selectByJobid(key + "X"));
			Page<Customer> page = dao.list(1, 100000);
			for (Customer x : page.getRows())
				if (x.getKey().equals(key)) assertEquals(Boolean.FALSE, x.getAttribute("deletable"));
			try {
				dao.delete(key);
				fail();
			} catch (CustomerDeleteException x) {
				assertEquals("L'utente " + key + " ha ancora dei job associati", x.getMessage());
			}
			assertEquals("/bat", dao.select(key).getFolderbat());
		} finally {
			sql("DELETE FROM BPJBU WHERE JBU_UTE = '" + key + "'");
			sql("DELETE FROM BPPRC WHERE PRC_JOBID = '" + key + "'");
		}
	}
}
