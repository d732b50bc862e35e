package com.drabelor.bap.components.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.SessionDAO;
import com.drabelor.bap.components.manager.dao.SessionDAOFactory;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Session;
import com.drabelor.data.page.Page;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
		dao.deleteOpe(user + "B");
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

	private static List<String> ids(Page<Session> page, String prefix) {
		List<String> ids = new ArrayList<String>();
		for (Session s : page.getRows())
			if (s.getUserName().startsWith(prefix))
				ids.add(s.getSessionId());
		return ids;
	}

	@Test
	public void listAndListLogByOperator() throws Exception {
		String other = user + "B";
		dao.insert(session(user + "1", user, "10.0.0.1", "A"));
		dao.insert(new Session(other + "1", Timestamp.valueOf("2030-01-02 03:04:06"), other, "10.0.0.2", "A", "tok", null));

		Page<Session> all = dao.list(1, 1000);
		assertEquals(Integer.parseInt(BapTestSupport.sql("SELECT COUNT(*) FROM BPASS")), all.getTotalRows());
		assertEquals(Arrays.asList(user + "1", other + "1"), ids(all, user));

		Page<Session> first = dao.listLog(1, 1, user);
		assertEquals(2, first.getTotalRows());
		assertEquals(Arrays.asList(user + "1"), ids(first, user));
		Page<Session> second = dao.listLog(2, 1, user);
		assertEquals(Arrays.asList(other + "1"), ids(second, user));

		Page<Session> mine = dao.listLog(1, 10, other);
		assertEquals(1, mine.getTotalRows());
		assertEquals(Arrays.asList(other + "1"), ids(mine, user));
	}
}
