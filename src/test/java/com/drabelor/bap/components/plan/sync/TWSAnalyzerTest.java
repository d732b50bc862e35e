package com.drabelor.bap.components.plan.sync;

import static org.junit.Assert.assertEquals;

import com.drabelor.bap.components.plan.sync.AbstractAnalyzer.JobSync;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.junit.Test;

/**
 * Analisi di un export di job stream dello schedulatore: i job fra ":" e END, nell'ordine.
 */
public class TWSAnalyzerTest {

	@Test
	public void exportOfJobStream() throws Exception {
		HashMap<String, JobSync> jobs = new TWSAnalyzer().analyze(new ByteArrayInputStream(("SCHEDULE CPU1#JSTEST1 TIMEZONE Europe/Rome\n"
				+ "DESCRIPTION \"Prova\"\n:\nCPU1#JOBA\nCPU1#JOBB\n FOLLOWS JOBA\nEND\nCPU1#JOBZ\n").getBytes()));
		assertEquals(2, jobs.size());
		assertEquals("JobSync [index=0, name=JOBA, stream=JSTEST1]", jobs.get("JOBA").toString());
		assertEquals("JobSync [index=1, name=JOBB, stream=JSTEST1]", jobs.get("JOBB").toString());
	}
}
