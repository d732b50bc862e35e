/*
 * Stand-in for the BAP print server client (com.drabelor.bap.soap.service.printer), outside this repository;
 * written from its callers in this project.
 */
package com.drabelor.bap.soap.service.printer;

/**
 * Servizio del print server (nessuna operazione e' chiamata da questo progetto).
 */
public interface DownloaderInterface {
}
