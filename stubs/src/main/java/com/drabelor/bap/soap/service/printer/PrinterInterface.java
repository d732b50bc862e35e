/*
 * Stand-in for the BAP print server client (com.drabelor.bap.soap.service.printer), outside this repository;
 * written from its callers in this project.
 */
package com.drabelor.bap.soap.service.printer;

import com.drabelor.bap.soap.service.printer.exceptions.FaultDetail;
import com.drabelor.bap.soap.service.printer.model.PrinterRequest;
import com.drabelor.bap.soap.service.printer.model.PrinterResponse;

/**
 * Richiesta di stampa di una dd di uno step al print server.
 */
public interface PrinterInterface {

  PrinterResponse print(PrinterRequest request) throws FaultDetail;
}
