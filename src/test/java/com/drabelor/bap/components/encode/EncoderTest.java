package com.drabelor.bap.components.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

public class EncoderTest {

  @Test
  public void encryptsAndDecryptsWithTheConfiguredKey() throws Exception {
    String encrypted = run("-p", "conf/bap.properties", "-e", "segreto").split(" ")[1];
    assertNotEquals("segreto", encrypted);
    assertEquals(encrypted + " segreto", run("-p", "conf/bap.properties", "-d", encrypted));
  }

  @Test
  public void leavesTheValueWithoutIvAndKey() throws Exception {
    File config = File.createTempFile("bap", ".properties");
    config.deleteOnExit();
    new FileWriter(config).append("batch.schema=BAP\n").close();
    assertEquals("segreto segreto", run("-p", config.getPath(), "-e", "segreto"));
  }

  private static String run(String... args) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      new Encoder(args);
    } finally {
      System.setOut(out);
    }
    return buffer.toString().trim();
  }
}
