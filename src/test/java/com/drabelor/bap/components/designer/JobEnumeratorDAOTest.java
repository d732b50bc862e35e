package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.JobCardDAOFactory;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.dao.JobEnumeratorDAO;
import com.drabelor.bap.components.designer.dao.JobEnumeratorDAOFactory;
import com.drabelor.bap.components.designer.dao.JobEnumeratorValueDAO;
import com.drabelor.bap.components.designer.dao.JobEnumeratorValueDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorValueException;
import com.drabelor.bap.components.designer.model.JobEnumerator;
import com.drabelor.bap.components.designer.model.JobEnumeratorValue;

import org.junit.After;
import org.junit.Test;

/**
 * Liste chiuse private di un job e i loro valori.
 */
public class JobEnumeratorDAOTest {

  private final String id = DesignerTests.id();
  private final String job = "B" + id;

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  public void keepsThePrivateEnumeratorsOfAJob() throws Exception {
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobDAOTest.job(job, "ope1", null));
    JobEnumeratorDAO dao = JobEnumeratorDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    JobEnumerator enumerator = new JobEnumerator(job, "TIPO", "tipi");
    enumerator.setAttribute("copenome", "ope1");
    dao.insert(enumerator);
    try {
      dao.insert(enumerator);
      fail("lista privata duplicata");
    } catch (DuplicateEnumeratorException expected) {
    }
    enumerator = new JobEnumerator(job, "TIPO", "tipi di stampa");
    enumerator.setAttribute("copenome", "ope1");
    dao.update(enumerator);
    assertEquals("tipi di stampa", dao.select(job, "TIPO", "ope1").getDescription());
    assertEquals(1, dao.list(job, "ope1").size());
    JobEnumeratorValueDAO values = JobEnumeratorValueDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    JobEnumeratorValue value = new JobEnumeratorValue(job, "TIPO", "A", "analitica");
    value.setAttribute("copenome", "ope1");
    values.insert(value);
    try {
      values.insert(value);
      fail("valore duplicato");
    } catch (DuplicateEnumeratorValueException expected) {
    }
    value = new JobEnumeratorValue(job, "TIPO", "A", "stampa analitica");
    value.setAttribute("copenome", "ope1");
    values.update(value);
    BapCompositeKey key = new BapCompositeKey();
    key.setString("jobName", job);
    key.setString("key", "TIPO");
    key.setString("value", "A");
    key.setString("copenome", "ope1");
    assertEquals("stampa analitica", values.select(key).getDescription());
    assertEquals(1, values.list(job, "TIPO", "ope1").size());
    assertEquals(2, values.listEnuJob(job).get("TIPO").size());
    JobCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobCardDAOTest.card(job, "TIPO", "LIP", true, "", "TIPO", null));
    values.delete(key);
    assertNull(values.select(key));
    dao.delete(job, "TIPO", "ope1");
    assertTrue(dao.list(job, "ope1").isEmpty());
  }
}
