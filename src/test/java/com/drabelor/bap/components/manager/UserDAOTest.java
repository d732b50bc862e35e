package com.drabelor.bap.components.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.SessionDAO;
import com.drabelor.bap.components.manager.dao.SessionDAOFactory;
import com.drabelor.bap.components.manager.dao.UserDAO;
import com.drabelor.bap.components.manager.dao.UserDAOFactory;
import com.drabelor.bap.components.manager.exceptions.UserAuthenticationException;
import com.drabelor.bap.components.manager.exceptions.UserNotFoundException;
import com.drabelor.bap.components.manager.model.Session;
import com.drabelor.bap.components.manager.model.User;
import com.drabelor.data.page.Page;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Operatori: le liste, gli aggiornamenti e ogni codice di ritorno dell'autenticazione.
 */
public class UserDAOTest {

	private final String ute = "U" + Long.toString(System.nanoTime(), 36);
	private final String name = ute + "A", other = ute + "B";
	private UserDAO dao;
	private SessionDAO sessions;

	@Before
	public void setUp() throws Exception {
		dao = UserDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
		sessions = SessionDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
		dao.insert(new User(name, "pwd", Date.valueOf("2020-05-01"), "a@b.it", ute, "INFO OPER", false, true));
		dao.insert(new User(other, "pwd", Date.valueOf("2024-05-01"), "b@b.it", ute, "AMMI", true, false));
	}

	@After
	public void tearDown() throws Exception {
		dao.delete(name);
		dao.delete(other);
	}

	private static List<String> names(List<User> users) {
		List<String> names = new ArrayList<String>();
		for (User u : users)
			names.add(u.getName());
		return names;
	}

	private void openSessionFrom(String ip) throws Exception {
		sessions.insert(new Session(ute + "S", new Timestamp(System.currentTimeMillis()), name, ip, "A", "tok", null));
	}

	@Test
	public void operatorJobs() throws Exception {
		User u = dao.select(name);
		assertEquals(Date.valueOf("2020-05-01"), u.getRegistration());
		assertTrue(u.isOper() && u.isOpenConsole() && !u.isSupervisor());

		assertEquals(names(dao.list(ute)).toString(), 2, dao.list(ute).size());
		Calendar planned = Calendar.getInstance();
		planned.setTime(Date.valueOf("2022-01-01"));
		assertEquals("[" + name + "]", names(dao.list(ute, planned)).toString());
		assertEquals("[" + other + "]", names(dao.listsignout(name)).toString());
		assertTrue(names(dao.list(1, 100000).getRows()).contains(name));

		openSessionFrom("10.0.0.1");
		Page<User> ammi = dao.listxammi(ute, name, "OPER", 10, 1);
		assertEquals(1, ammi.getTotalRows());
		assertEquals(Boolean.TRUE, ammi.getRows().get(0).getAttribute("attivo"));
		dao.deleteSession(name);
		assertEquals(Boolean.FALSE, ((User) dao.listxammi(ute, "", "", 10, 1).getRows().get(0)).getAttribute("attivo"));

		u.setProfile("SCHE");
		u.setSupervisor(true);
		dao.update(u);
		dao.update(name, "nuova@b.it");
		u = dao.select(name);
		assertEquals("nuova@b.it", u.getEmail());
		assertEquals("SCHE", u.getProfile());
		assertTrue(u.isSupervisor());
		assertEquals("pwd", u.getCredentials());

		dao.changePwd(name, "nuova");
		assertEquals("nuova", dao.authenticate(name, "nuova", "10.0.0.1", false, false, false).getCredentials());

		dao.delete(name);
		try {
			dao.select(name);
			fail();
		} catch (UserNotFoundException x) {
			assertEquals("Operatore '" + name + "' non trovato", x.getMessage());
		}
	}

	private void refused(Class<? extends Exception> type, String message, boolean forzaLogin, boolean changePwd) throws Exception {
		try {
			dao.authenticate(name, "pwd", "10.0.0.1", forzaLogin, changePwd, false);
			fail();
		} catch (Exception x) {
			assertEquals(type, x.getClass());
			assertEquals(message, x.getMessage());
		}
	}

	@Test
	public void loginReturnCodes() throws Exception {
		assertEquals(ute, dao.authenticate(name, "pwd", "10.0.0.1", false, false, false).getCustomerKey());
		try {
			dao.authenticate(name, "errata", "10.0.0.1", true, true, false);
			fail();
		} catch (UserAuthenticationException x) { // 100
		}
		try {
			dao.authenticate(ute + "X", "pwd", "10.0.0.1", true, true, false);
			fail();
		} catch (UserNotFoundException x) { // 110
		}

		openSessionFrom("10.0.0.2"); // 120
		refused(UserAuthenticationException.class, "Utente già Attivo su altro Terminale", false, true);
		assertNotNull(dao.authenticate(name, "pwd", "10.0.0.1", true, false, false));
		assertNotNull(dao.authenticate(name, "pwd", "10.0.0.2", false, false, false));

		dao.reset(name, "pwd"); // 160
		refused(UserAuthenticationException.class, "Utente già Attivo su altro Terminale", false, true);
		refused(UserNotFoundException.class, "Password Scaduta", true, false);
		assertNotNull(dao.authenticate(name, "pwd", "10.0.0.1", true, true, false));

		sessions.deleteOpe(name); // 150
		refused(UserNotFoundException.class, "Password Scaduta", true, false);
		assertNotNull(dao.authenticate(name, "pwd", "10.0.0.1", false, true, false));
	}

	@Test
	public void superAdminAndSingleSignOn() throws Exception {
		User sa = dao.authenticate(other, "pwd", "10.0.0.1", false, false, true);
		assertEquals("SUPE", sa.getProfile());
		try {
			dao.authenticate(name, "pwd", "10.0.0.1", false, false, true);
			fail();
		} catch (UserAuthenticationException x) { // non supervisore: 100
		}

		UserDAO sso = UserDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
		assertEquals(name, sso.authenticate(name, "pwd", ute, "OPER").getName());
		try {
			sso.authenticate(name, "pwd", ute + "X", "OPER");
			fail();
		} catch (UserAuthenticationException x) { // -180
			assertEquals("Operatore e codice utente non congruenti", x.getMessage());
		}
		try {
			sso.authenticate(name, "errata", ute, "OPER");
			fail();
		} catch (UserAuthenticationException x) {
			assertEquals("Operatore '" + name + "' errato", x.getMessage());
		}
	}
}
