/*
 * Stand-in for the maker's commons library (com.drabelor.commons), written from its callers in this project.
 */
package com.drabelor.commons.management.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

public final class SocketUtil {

  private SocketUtil() {
  }

  /** Una porta TCP libera in questo momento. */
  public static int findFreePort() {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    } catch (IOException x) {
      throw new UncheckedIOException(x);
    }
  }
}
