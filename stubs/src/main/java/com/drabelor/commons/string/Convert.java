/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class Convert {

  private Convert() {
  }

  /** Le parti non vuote del testo separate da separator, senza spazi ai lati; null da' un array vuoto. */
  public static String[] stringToArray(String text, char separator) {
    List<String> parts = new ArrayList<String>();
    if (text != null) {
      StringTokenizer st = new StringTokenizer(text, String.valueOf(separator));
      while (st.hasMoreTokens()) {
        String part = st.nextToken().trim();
        if (part.length() > 0)
          parts.add(part);
      }
    }
    return parts.toArray(new String[parts.size()]);
  }

  /** Durata in millisecondi come HH:mm:ss (le ore possono superare 24). */
  public static String millisTimeToString(long millis) {
    long seconds = millis / 1000;
    return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
  }

  public static String clobToString(Clob clob) throws SQLException {
    return clob == null ? null : clob.getSubString(1, (int) clob.length());
  }

  /** Legge tutto lo stream (UTF-8) e lo chiude. */
  public static String streamToString(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;)
        out.write(buffer, 0, n);
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } finally {
      in.close();
    }
  }

  public static Reader stringToCharacterStream(String text) {
    return new StringReader(text);
  }
}
