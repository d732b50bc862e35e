// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue.data;

/** Valori delle schede del job inviati con la prenotazione (il Manager ne invia un elenco vuoto). */
public class JobCardValueList implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
}
