package com.drabelor.bap.components.util;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.soap.service.printer.model.PrinterRequest;

import java.net.MalformedURLException;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;

/**
 * Servizi di stampa ed eventi di un utente, agli indirizzi della sua anagrafica.
 */
public class CustomerServiceManagerTest {

	private final String customer = "CSM" + (System.nanoTime() % 100000);

	@After
	public void cleanUp() throws Exception {
		sql("DELETE FROM BPUTE WHERE UTE_KEY = '" + customer + "'");
	}

	@Test
	public void servicesAtTheCustomerAddresses() throws Exception {
		DataSource ds = BapTestSupport.dataSource();
		String schema = BapTestSupport.schema();
		sql("INSERT INTO BPUTE (UTE_KEY, UTE_DESC, UTE_WSPRINT, UTE_WSEVENT) VALUES ('" + customer
				+ "', 'servizi', 'http://localhost:8080/bap/printer', 'http://localhost:8080/bap/events')");
		PrinterRequest request = new PrinterRequest();
		request.setJobid("10000000001fffffff");
		request.setDdname("PRINTERR");
		assertEquals("OK", CustomerServiceManager.getPrinterService(ds, schema, customer).print(request).getRetcode());
		assertNotNull(CustomerServiceManager.getDownloaderService(ds, schema, customer));
		assertNotNull(CustomerServiceManager.getCleanerService(ds, schema, customer));
		assertNotNull(CustomerServiceManager.getSelecterService(ds, schema, customer));
		assertNotNull(CustomerServiceManager.getEventsClient(ds, schema, customer));
		sql("UPDATE BPUTE SET UTE_WSPRINT = 'stampante' WHERE UTE_KEY = '" + customer + "'");
		try {
			CustomerServiceManager.getPrinterService(ds, schema, customer);
			fail("indirizzo non valido");
		} catch (MalformedURLException expected) {
		}
	}
}
