package com.drabelor.bap.components.util;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.plan.dao.CustomerProcedureDAOFactory;
import com.drabelor.bap.components.plan.model.CustomerProcedure;
import com.drabelor.commons.data.AttributesModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Verifica dell'esecuzione immediata: il verificatore della procedura dell'utente (BPPKUSP_SEL) caricato per
 * riflessione. Il servizio comandi di SRHVerifier e' una cartella con il comando "list" che risponde.
 */
public class ExecutionDeferredVerifierManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final String c = "VT" + Long.toString(System.nanoTime(), 36);

	@After
	public void cleanUp() throws Exception {
		sql("DELETE FROM BPPKG WHERE PKG_KEY LIKE '" + c + "%'", "DELETE FROM BPPKU WHERE PKU_UTE = '" + c + "'");
	}

	/** Procedura dell'utente con il verificatore e gli argomenti dati; la verifica ne valorizza gli attributi. */
	private AttributesModel verify(String procedure, String verifier, String args) throws Exception {
		sql("INSERT INTO BPPKG (PKG_KEY, PKG_VERIFIER) VALUES ('" + c + procedure + "', 'com.drabelor.bap.components.util." + verifier + "')");
		CustomerProcedureDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema())
				.update(new CustomerProcedure(c, c + procedure, "S", null, null, args, null));
		AttributesModel target = new AttributesModel();
		new ExecutionDeferredVerifierManager(BapTestSupport.dataSource(), BapTestSupport.schema())
				.verifyImmediateExecution(this, c, c + procedure, target);
		return target;
	}

	/** Servizio comandi: "list -g grp -u usr" stampa la riga data (altri argomenti: errore). */
	private String service(String answer) throws Exception {
		File dir = folder.newFolder();
		File list = new File(dir, "list");
		Files.write(list.toPath(), ("#!/bin/sh\n[ \"$*\" = '-g grp -u usr' ] || exit 1\necho 'other x true'\necho '" + answer + "'\n").getBytes());
		list.setExecutable(true);
		return dir.toURI().toString();
	}

	@Test
	public void verifiers() throws Exception {
		assertEquals(Boolean.TRUE, verify("D", "DummyVerifier", null).getAttribute("verifier"));
		AttributesModel locked = verify("L", "LockedVerifier", null);
		assertEquals(Boolean.FALSE, locked.getAttribute("verifier"));
		assertEquals(c + "L online attivo, esecuzione immediata disabilitata", locked.getAttribute("verifierMessage"));

		assertEquals(Boolean.TRUE, verify("S1", "SRHVerifier", "(" + service("grp usr false") + ", grp, usr)").getAttribute("verifier"));
		AttributesModel online = verify("S2", "SRHVerifier", "(" + service("grp usr true") + ", grp, usr)");
		assertEquals(Boolean.FALSE, online.getAttribute("verifier"));
		assertTrue(((String) online.getAttribute("verifierMessage")).endsWith("grp.usr online attivo, esecuzione immediata disabilitata"));
		AttributesModel silent = verify("S3", "SRHVerifier", "(" + service("grp altro true") + ", grp, usr)");
		assertTrue(((String) silent.getAttribute("verifierMessage")).endsWith("la richiesta non ha restituito un valore di verifica valido"));
		assertEquals("Servizio non disponibile", verify("S4", "SRHVerifier", "(http://localhost:1/x, grp, usr)").getAttribute("verifierMessage"));
	}

	@Test
	public void unknownProcedure() throws Exception {
		ExecutionDeferredVerifierManager manager = new ExecutionDeferredVerifierManager(BapTestSupport.dataSource(), BapTestSupport.schema());
		AttributesModel target = new AttributesModel();
		manager.verifyImmediateExecution(this, c, c + "NONE", target);
		assertEquals(Boolean.FALSE, target.getAttribute("verifier"));
		assertEquals("Procedura " + c + "." + c + "NONE non verificabile", target.getAttribute("verifierMessage"));
	}
}
