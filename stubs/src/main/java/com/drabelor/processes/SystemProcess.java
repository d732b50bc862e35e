/*
 * Stand-in for the maker's processes library (com.drabelor.processes), written from its callers in this project.
 */
package com.drabelor.processes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Esegue un comando del sistema operativo con variabili d'ambiente aggiunte (o solo quelle, se l'ambiente
 * va pulito), righe da passare sullo standard input e l'uscita (stdout e stderr insieme) scritta sul file
 * indicato o, in mancanza, sullo standard output. {@link #getCode()} e' il codice di uscita.
 */
public class SystemProcess {

  private final Map<String, String> variables = new HashMap<String, String>();
  private String[] sysIn;
  private OutputStream output;
  private boolean clearEnvironment;
  private int exitCode = -1;

  public void putAllSystemVariable(Map<String, String> map) {
    variables.putAll(map);
  }

  public void setSysIn(String[] lines) {
    this.sysIn = lines;
  }

  public void setFileOutputRedirect(OutputStream output) {
    this.output = output;
  }

  public void setClearEnvironment(boolean clearEnvironment) {
    this.clearEnvironment = clearEnvironment;
  }

  /** Il codice di uscita dell'ultima esecuzione ("-1" se non eseguito). */
  public String getCode() {
    return String.valueOf(exitCode);
  }

  public int exec(String command, String[] args) throws SystemProcessException {
    List<String> cmd = new ArrayList<String>();
    cmd.add(command);
    if (args != null)
      cmd.addAll(Arrays.asList(args));
    ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (clearEnvironment)
      builder.environment().clear();
    for (Map.Entry<String, String> e : variables.entrySet())
      if (e.getKey() != null && e.getValue() != null)
        builder.environment().put(e.getKey(), e.getValue());
    try {
      final Process process = builder.start();
      Thread feeder = new Thread(new Runnable() {
        @Override
        public void run() {
          try (Writer in = new OutputStreamWriter(process.getOutputStream())) {
            if (sysIn != null)
              for (String line : sysIn)
                in.write(line + System.lineSeparator());
          } catch (IOException ignored) {
            // il processo non legge lo standard input
          }
        }
      }, "sysin " + command);
      feeder.start();
      copy(process.getInputStream(), output != null ? output : System.out);
      exitCode = process.waitFor();
      feeder.join();
      return exitCode;
    } catch (IOException x) {
      throw new SystemProcessException("Esecuzione di " + command + " fallita: " + x.getMessage(), x);
    } catch (InterruptedException x) {
      Thread.currentThread().interrupt();
      throw new SystemProcessException("Esecuzione di " + command + " interrotta", x);
    }
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1;)
      out.write(buffer, 0, n);
    out.flush();
  }
}
