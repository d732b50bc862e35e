package com.drabelor.bap.components.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BapContextTest {

	private static final String CONFIG = "batch.schema=BAPX\nweb.encryption.iv=IV1\nweb.encryption.key=KEY1\n"
			+ "web.admin.name=admin\nweb.admin.password=secret\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String answers(BapContextBase context) {
		return context.getSchema() + "|" + context.getSecurityIV() + "|" + context.getSecurityKey() + "|"
				+ context.getAdminUser() + "|" + context.getAdminPwd();
	}

	@Test
	public void ejbContextReadsTheFileGiven() throws Exception {
		File file = tmp.newFile("bap-ejb.properties");
		Files.write(file.toPath(), CONFIG.getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("BAPX|IV1|KEY1|admin|secret", answers(new com.drabelor.bap.components.config.ejb.BapContext(file.getPath())));

		// senza batch.schema lo schema e' BAP
		Files.write(file.toPath(), "web.admin.name=admin\n".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("BAP", new com.drabelor.bap.components.config.ejb.BapContext(file.getPath()).getSchema());
	}

	/** Il contesto web legge il file indicato da BAP_WEB_CONFIG: lo si prova in una JVM figlia. */
	@Test
	public void webContextReadsTheFileNamedByTheEnvironment() throws Exception {
		File file = tmp.newFile("bap-web.properties");
		Files.write(file.toPath(), CONFIG.getBytes(StandardCharsets.ISO_8859_1));
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), Probe.class.getName()).redirectErrorStream(true);
		builder.environment().put(BapWebKeys.ENV_CONFIG_FILE, file.getPath());
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		assertEquals("BAPX|IV1|KEY1|admin|secret", output.trim().replaceAll("(?s).*\\R", ""));
	}

	public static class Probe {
		public static void main(String[] args) {
			System.out.println(answers(BapContext.getInstance()));
		}
	}
}
