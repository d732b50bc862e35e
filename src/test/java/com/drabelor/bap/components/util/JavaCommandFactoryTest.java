package com.drabelor.bap.components.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JavaCommandFactoryTest {

	@Test
	public void mainPrintsItsTwoExamples() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			JavaCommandFactory.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String debug = "C:\\Java\\jre\\bin\\java.exe -Xdebug -Xrunjdwp:transport=dt_socket,server=y,address=8000";
		String[] lines = buffer.toString().split("\\R");
		assertEquals(debug + " -cp pippo.jar org.pippo.Main -x xxx", lines[0]);
		assertEquals(debug + " -agentlib:hprof=heap=sites,depth=4 -cp pippo.jar org.pippo.Main -x xxx", lines[1]);
	}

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
