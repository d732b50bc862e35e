package com.drabelor.bap.components.plan.sync;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Analisi di un export di job stream dello schedulatore indicato come argomento: i job fra ":" e END, nell'ordine.
 */
public class TWSAnalyzerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportOfJobStream() throws Exception {
		File export = tmp.newFile("JSTEST1.txt");
		Files.write(export.toPath(), ("SCHEDULE CPU1#JSTEST1 TIMEZONE Europe/Rome\n"
				+ "DESCRIPTION \"Prova\"\n:\nCPU1#JOBA\nCPU1#JOBB\n FOLLOWS JOBA\nEND\nCPU1#JOBZ\n"
				+ "SCHEDULE CPU2#JSTEST2\n:\nCPU2#JOBC\nEND\n").getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			TWSAnalyzer.main(new String[] { export.getPath() });
		} finally {
			System.setOut(stdout);
		}
		List<String> jobs = Arrays.asList(out.toString().split("\\R"));
		jobs.sort(null);
		assertEquals(List.of("JobSync [index=0, name=JOBA, stream=JSTEST1]", "JobSync [index=1, name=JOBB, stream=JSTEST1]",
				"JobSync [index=2, name=JOBC, stream=JSTEST2]"), jobs);
	}
}
