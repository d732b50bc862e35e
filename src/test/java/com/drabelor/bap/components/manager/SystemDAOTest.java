package com.drabelor.bap.components.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.ConnectivityDAO;
import com.drabelor.bap.components.manager.dao.ConnectivityDAOFactory;
import com.drabelor.bap.components.manager.dao.CpuDAO;
import com.drabelor.bap.components.manager.dao.CpuDAOFactory;
import com.drabelor.bap.components.manager.dao.CustomerDAOFactory;
import com.drabelor.bap.components.manager.dao.CustomerSchedulerDAOFactory;
import com.drabelor.bap.components.manager.dao.VMClassPathDAO;
import com.drabelor.bap.components.manager.dao.VMClassPathDAOFactory;
import com.drabelor.bap.components.manager.model.Connectivity;
import com.drabelor.bap.components.manager.model.Cpu;
import com.drabelor.bap.components.manager.model.CustomerScheduler;
import com.drabelor.bap.components.manager.model.VMClassPath;
import com.drabelor.commons.data.AttributesModel;
import com.drabelor.data.page.Page;

import java.util.List;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;

/**
 * Cpu con il loro class path e connettivita' database.
 */
public class SystemDAOTest {

	private final String key = "C" + Long.toString(System.nanoTime(), 36);
	private final DataSource ds = BapTestSupport.dataSource();
	private final String schema = BapTestSupport.schema();

	@After
	public void tearDown() throws Exception {
		CpuDAOFactory.getDAO(ds, schema).delete(key);
		ConnectivityDAOFactory.getDAO(ds, schema).delete(key);
	}

	/** @return la riga della pagina con la chiave del test */
	@SuppressWarnings("rawtypes")
	private <T> T row(Page page, Class<T> type) throws Exception {
		for (Object o : page.getRows())
			if (key.equals(type.getMethod("getKey").invoke(o)))
				return type.cast(o);
		return null;
	}

	@Test
	public void cpuJobs() throws Exception {
		CpuDAO dao = CpuDAOFactory.getDAO(ds, schema);
		dao.insert(new Cpu(key, "cpu di prova", "/usr/lib/jvm", null, "a.jar:b.jar", "/etc/bap", "bash"));
		Cpu c = dao.select(key);
		assertEquals("", c.getJvmparm());
		assertEquals("a.jar:b.jar", c.getJvmclsp());
		c.setJvmparm("-Xmx1g");
		c.setCommandStyle("batch");
		dao.update(c);
		assertEquals("batch", dao.select(key).getCommandStyle());
		boolean listed = false;
		for (Cpu x : dao.list())
			listed |= x.getKey().equals(key) && x.getJvmparm().equals("-Xmx1g");
		assertTrue(listed);
		assertEquals(Boolean.TRUE, row(dao.list(100000, 1), Cpu.class).getAttribute("deletable"));

		// una cpu usata da uno schedulatore d'utente non e' cancellabile
		CustomerSchedulerDAOFactory.getDAO(ds, schema).update(new CustomerScheduler(key, "TWS", key, "u", "p", "A", "N", "I",
				"host", "31111", "https", "", "", "60"));
		try {
			assertEquals(Boolean.FALSE, row(dao.list(100000, 1), Cpu.class).getAttribute("deletable"));
		} finally {
			CustomerDAOFactory.getDAO(ds, schema).delete(key); // e il suo schedulatore
		}
		dao.delete(key);
		assertNull(dao.select(key));
	}

	@Test
	public void vmClassPathJobs() throws Exception {
		VMClassPathDAO dao = VMClassPathDAOFactory.getDAO(ds, schema);
		dao.insert(new VMClassPath(key, "1", "/lib/bap.jar", true, "bap"));
		dao.insert(new VMClassPath(key, "2", "/lib/altro.jar", false, "altro"));
		dao.update(new VMClassPath(key, "2", "/lib/altro2.jar", false, "altro"));
		assertEquals("/lib/altro2.jar", dao.select(key, "2").getPath());
		assertTrue(dao.select(key, "1").isRequired());

		Page all = dao.list(key, "", 1, 2);
		assertEquals(2, all.getTotalRows());
		assertEquals("2", ((VMClassPath) all.getRows().get(0)).getKey());
		List<?> required = dao.list(key, "*", 10, 1).getRows();
		assertEquals(1, required.size());
		assertEquals("/lib/bap.jar", ((VMClassPath) required.get(0)).getPath());

		dao.delete(key, "1");
		assertNull(dao.select(key, "1"));
		CpuDAOFactory.getDAO(ds, schema).delete(key); // con la cpu va il suo class path
		assertNull(dao.select(key, "2"));
	}

	@Test
	public void connectivityJobs() throws Exception {
		ConnectivityDAO dao = ConnectivityDAOFactory.getDAO(ds, schema);
		dao.insert(new Connectivity(key, "org.mariadb.jdbc.Driver", "jdbc:mariadb://localhost/BAP", "bap", "bap"));
		dao.update(new Connectivity(key, "org.mariadb.jdbc.Driver", "jdbc:mariadb://localhost:3306/BAP", "bap", "bap"));
		assertEquals("jdbc:mariadb://localhost:3306/BAP", dao.select(key).getUrl());
		boolean listed = false;
		for (Connectivity c : dao.list())
			listed |= c.getKey().equals(key);
		assertTrue(listed);
		AttributesModel paged = row(dao.list(100000, 1), Connectivity.class);
		assertEquals(Boolean.TRUE, paged.getAttribute("deletable"));
		// usata da una procedura d'utente (tabella dell'area plan) non e' cancellabile
		try {
			BapTestSupport.sql("INSERT INTO BPPKD (PKD_UTE, PKD_PKG, PKD_NAME, PKD_DBC) VALUES ('" + key + "', 'P', 'jdbc/x', '" + key + "')");
			assertEquals(Boolean.FALSE, row(dao.list(100000, 1), Connectivity.class).getAttribute("deletable"));
		} finally {
			BapTestSupport.sql("DELETE FROM BPPKD WHERE PKD_UTE = '" + key + "'");
		}
		dao.delete(key);
		assertNull(dao.select(key));
	}
}
