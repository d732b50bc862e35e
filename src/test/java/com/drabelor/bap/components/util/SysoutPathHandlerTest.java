package com.drabelor.bap.components.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SysoutPathHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void customerFolderForToday() throws Exception {
		String root = tmp.getRoot().getPath();
		String today = new SimpleDateFormat("yyyy/MMdd").format(new Date());

		SysoutPathHandler.SysoutPath path = SysoutPathHandler.buildSysoutPath(" CLI01 ", root);
		assertEquals(new File(root, "CLI01/" + today), path.getRealPath());
		assertTrue(path.getRealPath().isDirectory());
		assertEquals("CLI01/" + today, path.getSubPath());

		// radice che contiene gia' il cliente: nessun livello in piu'
		File own = tmp.newFolder("CLI02");
		assertEquals(new File(own, today), SysoutPathHandler.buildPath("CLI02", own.getPath()));
		// cliente contenuto solo in parte nel nome di una cartella della radice: il livello del cliente c'e'
		assertEquals(new File(own, "CLI/" + today), SysoutPathHandler.buildPath("CLI", own.getPath()));
		// radice con il separatore finale
		assertEquals("CLI01/" + today, SysoutPathHandler.buildSysoutPath("CLI01", root + File.separator).getSubPath());
	}
}
