package com.drabelor.bap.components.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gzipRoundTripHasNoTrailingBytes() throws Exception {
		byte[] content = "riga di sysout\n".repeat(20).getBytes(StandardCharsets.UTF_8);
		File plain = tmp.newFile("sysout.txt");
		FileUtils.setBytesToFile(plain, content);
		assertArrayEquals(content, FileUtils.getBytesFromFile(plain));

		byte[] gzip = FileUtils.getBytesFromFile2GZIP(plain);
		// l'ultimo campo del formato gzip e' la lunghezza originale
		assertEquals(content.length, ByteBuffer.wrap(gzip, gzip.length - 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());

		File packed = tmp.newFile("sysout.txt.gz");
		FileUtils.setBytesToFile(packed.getPath(), gzip);
		assertArrayEquals(content, FileUtils.getGZIPBytesFromFile(packed));

		assertEquals(true, FileUtils.delete(packed.getPath()));
		assertEquals(false, FileUtils.delete(packed.getPath()));
	}
}
