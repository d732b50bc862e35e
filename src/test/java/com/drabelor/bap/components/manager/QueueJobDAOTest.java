package com.drabelor.bap.components.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.manager.dao.QueueJobDAO;
import com.drabelor.bap.components.manager.dao.QueueJobDAOFactory;
import com.drabelor.bap.components.manager.exceptions.DuplicateQueueJobException;
import com.drabelor.bap.components.manager.model.QueueJob;

import org.junit.Test;

/**
 * Code dei job.
 */
public class QueueJobDAOTest {

	@Test
	public void queueJobs() throws Exception {
		String ute = "Q" + Long.toString(System.nanoTime(), 36);
		QueueJobDAO dao = QueueJobDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
		dao.insert(new QueueJob(ute, "JOB1", "ope", "B", null));
		dao.insert(new QueueJob(ute, "JOB2", "ope", "K", null));
		try {
			dao.insert(new QueueJob(ute, "JOB1", "altro", "B", null));
			fail();
		} catch (DuplicateQueueJobException x) {
			assertEquals("Coda '" + ute + ".JOB1' duplicata", x.getMessage());
		}
		QueueJob q = dao.select(ute, "JOB1");
		assertEquals("ope", q.getCopenome());
		int mine = 0;
		for (QueueJob x : dao.list())
			if (x.getCustomerKey().equals(ute)) mine++;
		assertEquals(2, mine);

		dao.delete(ute, "JOB1");
		assertNull(dao.select(ute, "JOB1"));
		assertTrue(dao.clear() >= 1);
		assertNull(dao.select(ute, "JOB2"));
	}
}
