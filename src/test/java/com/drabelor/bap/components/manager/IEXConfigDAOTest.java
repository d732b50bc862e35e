package com.drabelor.bap.components.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.IEXConfigDAO;
import com.drabelor.bap.components.manager.dao.IEXConfigDAOFactory;
import com.drabelor.bap.components.manager.exceptions.IEXConfigException;
import com.drabelor.bap.components.manager.model.IEXConfig;
import com.drabelor.bap.components.util.IEXConfigServiceManager;

import java.net.MalformedURLException;

import javax.sql.DataSource;

import org.junit.Test;

/**
 * Configurazione di import/export del designer.
 * La configurazione e' una sola: il test rimette quella che trova.
 */
public class IEXConfigDAOTest {

	@Test
	public void updateSelect() throws Exception {
		DataSource ds = BapTestSupport.dataSource();
		String schema = BapTestSupport.schema();
		IEXConfigDAO dao = IEXConfigDAOFactory.getDAO(ds, schema);
		IEXConfig saved = null;
		try {
			saved = dao.select();
		} catch (IEXConfigException x) {
			assertEquals("Parametri di import/export del designer non inizializzato", x.getMessage());
		}
		try {
			dao.update(new IEXConfig("http://localhost:9080/designer", "/imp", true, 7, 2, 60, "/exp", false, 0, 3, 90, "/work"));
			IEXConfig c = dao.select();
			assertTrue(c.isImportRetention());
			assertEquals(7, c.getImportRetentionDays());
			assertEquals(90, c.getExportThreadTimeout());
			assertEquals("/work", c.getWorkingFolder());
			// i servizi del designer all'indirizzo configurato
			assertNotNull(IEXConfigServiceManager.getImportService(ds, schema));
			assertNotNull(IEXConfigServiceManager.getExportService(ds, schema));
			assertNotNull(IEXConfigServiceManager.getDownloadService(ds, schema));
			assertNotNull(IEXConfigServiceManager.getReceiptService(ds, schema));
			dao.update(new IEXConfig("designer", "/imp", true, 7, 2, 60, "/exp", false, 0, 3, 90, "/work"));
			try {
				IEXConfigServiceManager.getImportService(ds, schema);
				fail("indirizzo non valido");
			} catch (MalformedURLException expected) {
			}
		} finally {
			if (saved != null)
				dao.update(saved);
			else
				BapTestSupport.sql("DELETE FROM BPIEX");
		}
	}
}
