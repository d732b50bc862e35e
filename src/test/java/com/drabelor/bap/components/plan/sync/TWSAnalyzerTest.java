package com.drabelor.bap.components.plan.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Analisi di un export di job stream dello schedulatore indicato come primo argomento del main.
 */
public class TWSAnalyzerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void exportOfJobStream() throws Exception {
		File export = folder.newFile("JS1.txt");
		Files.write(export.toPath(), ("SCHEDULE CPU1#JSTEST1 TIMEZONE Europe/Rome\nDESCRIPTION \"Prova\"\n:\nCPU1#JOBA\nCPU1#JOBB\n FOLLOWS JOBA\nEND\n"
				+ "CPU1#JOBZ\n").getBytes());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TWSAnalyzer.main(new String[] { export.getPath() });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertEquals(2, text.trim().split("\n").length);
		assertTrue(text.contains("JobSync [index=0, name=JOBA, stream=JSTEST1]"));
		assertTrue(text.contains("JobSync [index=1, name=JOBB, stream=JSTEST1]"));
	}
}
