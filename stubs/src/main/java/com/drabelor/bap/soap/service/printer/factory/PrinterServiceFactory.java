/*
 * Stand-in for the BAP print server and its client (com.drabelor.bap.soap.service.printer), outside this
 * repository; written from its callers in this project.
 */
package com.drabelor.bap.soap.service.printer.factory;

import com.drabelor.bap.soap.service.printer.CleanerInterface;
import com.drabelor.bap.soap.service.printer.DownloaderInterface;
import com.drabelor.bap.soap.service.printer.PrinterInterface;
import com.drabelor.bap.soap.service.printer.SelecterInterface;
import com.drabelor.bap.soap.service.printer.exceptions.FaultDetail;
import com.drabelor.bap.soap.service.printer.model.PrinterRequest;
import com.drabelor.bap.soap.service.printer.model.PrinterResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Servizi del print server all'indirizzo indicato. Il print server e' simulato in questo processo:
 * registra ogni richiesta di stampa (anche nel log) e risponde "OK" con il numero assegnato alla richiesta.
 */
public final class PrinterServiceFactory {

  private static final Logger logger = Logger.getLogger(PrinterServiceFactory.class);
  private static final List<String> requests = new ArrayList<String>();

  private PrinterServiceFactory() {
  }

  public static PrinterInterface getPrinterService(String url) throws MalformedURLException {
    final String server = new URL(url).toString();
    return new PrinterInterface() {
      @Override
      public PrinterResponse print(PrinterRequest request) throws FaultDetail {
        if (request == null)
          throw new FaultDetail("Richiesta di stampa assente");
        int number;
        synchronized (requests) {
          requests.add(request.toString());
          number = requests.size();
        }
        logger.info("Richiesta di stampa n. " + number + " a " + server + ": " + request);
        return new PrinterResponse("OK", "Richiesta di stampa n. " + number + " registrata: " + request);
      }
    };
  }

  public static DownloaderInterface getDownloaderService(String url) throws MalformedURLException {
    new URL(url);
    return new DownloaderInterface() {
    };
  }

  public static CleanerInterface getCleanerService(String url) throws MalformedURLException {
    new URL(url);
    return new CleanerInterface() {
    };
  }

  public static SelecterInterface getSelecterService(String url) throws MalformedURLException {
    new URL(url);
    return new SelecterInterface() {
    };
  }
}
