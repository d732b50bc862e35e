package com.drabelor.bap.components.core;

import static com.drabelor.bap.components.BapTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.core.dao.JxlDAOFactory;
import com.drabelor.bap.components.core.metadata.DataSourceSupport;
import com.drabelor.bap.components.core.metadata.EntrySystemMetaData;
import com.drabelor.bap.components.core.metadata.LoggerSupport;
import com.drabelor.bap.components.core.metadata.SystemProcessMetaData;
import com.drabelor.bap.components.core.runtime.EntrySystemRuntime;
import com.drabelor.bap.components.core.runtime.EntryUnitTest;
import com.drabelor.data.datasource.PooledDataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Test;

/**
 * Attivazione differita (EntryUnitTest, il chiamante del progetto) e aggiornamento del jxl.
 * Utente di prova proprio: le righe sono cancellate alla fine.
 */
public class LazyEntryTest {

	private static final String CUSTOMER = "ZLAZY";

	@After
	public void cleanUp() throws SQLException {
		sql("DELETE FROM BPJXL WHERE JXL_UTE = '" + CUSTOMER + "'");
		sql("DELETE FROM BPPRC WHERE PRC_UTE = '" + CUSTOMER + "'");
	}

	/** EntryUnitTest puntato su questo database: restituisce il job id che stampa. */
	private String lazyActivation() throws Exception {
		Properties config = BapTestSupport.config();
		System.setProperty("bap.entry.driver", config.getProperty("batch.driver"));
		System.setProperty("bap.entry.url", config.getProperty("batch.url"));
		System.setProperty("bap.entry.user", config.getProperty("batch.user"));
		System.setProperty("bap.entry.password", config.getProperty("batch.password"));
		System.setProperty("bap.entry.schema", BapTestSupport.schema());
		System.setProperty("bap.entry.customer", CUSTOMER);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			new EntryUnitTest(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString().trim();
		assertTrue(printed, printed.startsWith("Id del job assegnato "));
		return printed.substring("Id del job assegnato ".length());
	}

	@Test
	public void lazyActivationAndUpdate() throws Exception {
		String jobId = lazyActivation();
		assertEquals(18, jobId.length());
		assertEquals("L JOB1 RUN", sql("SELECT PRC_STATES, PRC_JOB, PRC_TYPERUN FROM BPPRC WHERE PRC_JOBID = '" + jobId + "'"));
		assertTrue(JxlDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).select(jobId).contains("SBRP2056"));

		String jxl = "<job name=\"JOB1\" typeRun=\"HOLD\"><step name=\"S1\" type=\"CMD\" runner=\"true\"/></job>";
		EntrySystemRuntime runtime = new EntrySystemRuntime(metaData());
		runtime.setExternalJobId(jobId);
		runtime.setJxlString(jxl);
		runtime.doLazyUpdate();
		assertEquals(jxl, JxlDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).select(jobId));
		assertEquals("L HOLD", sql("SELECT PRC_STATES, PRC_TYPERUN FROM BPPRC WHERE PRC_JOBID = '" + jobId + "'"));

		// solo un job attivato in differita si aggiorna
		sql("UPDATE BPPRC SET PRC_STATES = 'T' WHERE PRC_JOBID = '" + jobId + "'");
		runtime = new EntrySystemRuntime(metaData());
		runtime.setExternalJobId(jobId);
		runtime.setJxlString(jxl);
		try {
			runtime.doLazyUpdate();
			fail();
		} catch (BapEntryException x) {
			assertTrue(x.getMessage(), x.getMessage().contains("check lazy"));
		}
	}

	private EntrySystemMetaData metaData() throws Exception {
		Properties config = BapTestSupport.config();
		DataSourceSupport catalog = new DataSourceSupport("base catalog", new PooledDataSource(config.getProperty("batch.driver"),
				config.getProperty("batch.url"), config.getProperty("batch.user"), config.getProperty("batch.password")));
		catalog.setCustomerCode(CUSTOMER);
		catalog.setSchema(BapTestSupport.schema());
		EntrySystemMetaData metaData = new EntrySystemMetaData();
		metaData.setBaseCatalog(catalog);
		metaData.setSystemProcessMetaData(new SystemProcessMetaData());
		metaData.setBaseLogger(new LoggerSupport("base logger", Logger.getLogger(LazyEntryTest.class)));
		return metaData;
	}
}
