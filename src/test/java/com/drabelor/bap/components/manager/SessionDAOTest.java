package com.drabelor.bap.components.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.SessionDAO;
import com.drabelor.bap.components.manager.dao.SessionDAOFactory;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Session;

import java.sql.Timestamp;

import org.junit.After;
import org.junit.Test;

/**
 * Sessioni degli operatori, con la factory su Properties.
 */
public class SessionDAOTest {

	private final String user = "S" + Long.toString(System.nanoTime(), 36);
	private final SessionDAO dao;

	public SessionDAOTest() throws Exception {
		dao = SessionDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
	}

	@After
	public void tearDown() throws Exception {
		dao.deleteOpe(user);
	}

	private static Session session(String id, String user, String ip, String state) {
		return new Session(id, Timestamp.valueOf("2030-01-02 03:04:05"), user, ip, state, "tok", null);
	}

	@Test
	public void insertSelectUpdateDelete() throws Exception {
		dao.insert(session(user + "1", user, "10.0.0.1", "A"));
		Session s = dao.select(user + "1");
		assertEquals(Timestamp.valueOf("2030-01-02 03:04:05"), s.getAccessTime());
		assertEquals("10.0.0.1", s.getIpAddress());

		dao.update(session(user + "1", user, "10.0.0.1", "B"));
		assertEquals("B", dao.select(user + "1").getState());

		dao.insert(session(user + "2", user, "10.0.0.2", "A"));
		try {
			dao.update(session(user + "1", user, "10.0.0.1", "C"));
			fail();
		} catch (ManagerDAOException x) {
			assertEquals("Sessione in Uso ", x.getMessage());
		}
		dao.delete(user + "2");
		dao.update(session(user + "1", user, "10.0.0.1", "C"));
		assertEquals("C", dao.select(user + "1").getState());

		dao.insert(session(user + "3", user, "10.0.0.1", "A"));
		dao.deleteOpe(user);
		assertNull(dao.select(user + "1"));
		assertNull(dao.select(user + "3"));
	}
}
