package com.drabelor.bap.components.util;

import static org.junit.Assert.assertEquals;

import com.drabelor.bap.components.booking.Manager;
import com.drabelor.bap.components.submitter.SubmitManager;

import java.util.Arrays;

import org.junit.Test;

public class JavaCommandFactoryTest {

	@Test
	public void defaultClassPathRedirectAndRecycle() {
		JavaCommandFactory factory = new JavaCommandFactory();
		String command = factory.withJavaBin("java").withHprofOption("depth", "2").withMainClass("a.Main")
				.withMainOptions(java.util.Arrays.asList("-p x", "-k 1")).withRedirectPath("/tmp/out.log").build();
		assertEquals("java -agentlib:hprof=heap=sites,depth=2 -cp . a.Main -p x -k 1 > \"/tmp/out.log\" 2>&1", command);
		// build() ricicla la factory
		assertEquals("java -cp . b.Main", factory.withJavaBin("java").withMainClass("b.Main").build());
	}

	@Test
	public void killAndSubmitterCommandLines() {
		assertEquals("java -cp bap.jar com.drabelor.bap.components.booking.Manager -p conf/bap.properties -k 10000000001fffffff",
				Manager.getKillLineCommand("java", "bap.jar", "conf/bap.properties", "10000000001fffffff"));
		assertEquals(Arrays.asList("-s DEMO", "-u TO", "-p conf/bap.properties", "-i 10000000001fffffff"),
				SubmitManager.getCommandParameters(" DEMO", "TO ", "conf/bap.properties", "10000000001fffffff"));
		assertEquals(Arrays.asList("-p conf/bap.properties", "-i 10000000001fffffff"),
				SubmitManager.getCommandParameters(null, null, "conf/bap.properties", "10000000001fffffff"));
	}
}
