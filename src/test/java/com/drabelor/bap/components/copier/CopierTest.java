package com.drabelor.bap.components.copier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

import org.junit.Test;

/**
 * Copia fra le condivisioni amministrative di Samba su questa macchina (bin/smb-setup):
 * c$ come disco locale, d$ come cartella del server di destinazione.
 */
public class CopierTest {

	private static final String USER = System.getProperty("bap.smb.user", "bap");
	private static final String PASSWORD = System.getProperty("bap.smb.password", "bap");

	@Test
	public void copiesALocalFileToAnotherServerShare() throws Exception {
		String host = InetAddress.getLocalHost().getHostAddress();
		NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(null, USER, PASSWORD);
		String name = "copier-" + System.nanoTime() + ".txt";
		byte[] content = ("prova del Copier " + name).getBytes(StandardCharsets.UTF_8);
		SmbFile source = new SmbFile("smb://" + host + "/c$/" + name, auth);
		SmbFile target = new SmbFile("smb://" + host + "/d$/" + name, auth);
		try (OutputStream out = source.getOutputStream()) {
			out.write(content);
		}
		try {
			new Copier(USER, PASSWORD, USER, PASSWORD).copy("c:", name, host, "d:");
			try (InputStream in = target.getInputStream()) {
				assertEquals(new String(content, StandardCharsets.UTF_8), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			source.delete();
			if (target.exists())
				target.delete();
		}
	}

	@Test
	public void userAndPasswordAreRequired() {
		for (String[] credentials : new String[][] { { null, "x" }, { "u", null } }) {
			try {
				new Copier("u", "p", credentials[0], credentials[1]);
				fail("CopierException attesa");
			} catch (CopierException expected) {
			}
		}
	}
}
