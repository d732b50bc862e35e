package com.drabelor.bap.components.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BapConfiguratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Il ServletContext che il contenitore passerebbe, con i soli parametri di inizializzazione. */
	private static ServletContext servletContext(String path, String level) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(BapConfigurator.INIT_LOG4J_PATH, path);
		params.put(BapConfigurator.INIT_LOG4J_LEVEL, level);
		return (ServletContext) Proxy.newProxyInstance(BapConfiguratorTest.class.getClassLoader(),
				new Class<?>[] { ServletContext.class },
				(proxy, method, args) -> method.getName().equals("getInitParameter") ? params.get(args[0]) : null);
	}

	@Test
	public void missingFileGivesConsoleAppenderUntilShutdown() {
		String[] loggers = { "test.bapconf.web", "test.bapconf.components" };
		BapConfigurator.configure(servletContext("/nonexistent/log4j.properties", "WARN"), loggers);
		for (String name : loggers) {
			Logger logger = Logger.getLogger(name);
			assertNotNull(logger.getAppender(BapConfigurator.BAPCONSOLE_APPENDER));
			assertEquals(Level.WARN, logger.getLevel());
			assertFalse(logger.getAdditivity());
		}
		BapConfigurator.shutdown(loggers);
		for (String name : loggers)
			assertNull(Logger.getLogger(name).getAppender(BapConfigurator.BAPCONSOLE_APPENDER));
	}

	@Test
	public void readableFileConfiguresLog4j() throws Exception {
		File file = tmp.newFile("log4j.properties");
		Files.write(file.toPath(), "log4j.logger.test.bapconf.file=ERROR\n".getBytes(StandardCharsets.ISO_8859_1));
		BapConfigurator.configure(servletContext(file.getPath(), null), "test.bapconf.file");
		assertEquals(Level.ERROR, Logger.getLogger("test.bapconf.file").getLevel());
		assertNull(Logger.getLogger("test.bapconf.file").getAppender(BapConfigurator.BAPCONSOLE_APPENDER));
	}
}
