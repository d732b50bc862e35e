package com.drabelor.bap.components.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlCleanerTest {

	@Test
	public void replacesOnlyCharactersXml10Forbids() {
		String kept = "a\tb\n\r\u00e8\uD83D\uDE00\uFFFD";
		assertEquals(kept + "??", XmlCleaner.clean(kept + "\u0000\u0001"));
		assertEquals("x_y_", XmlCleaner.clean("x\u001Fy\uFFFE", '_'));
		// surrogato isolato
		assertEquals("?", XmlCleaner.clean("\uD800"));
	}
}
