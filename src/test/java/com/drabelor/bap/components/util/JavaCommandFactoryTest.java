package com.drabelor.bap.components.util;

import static org.junit.Assert.assertEquals;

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
}
