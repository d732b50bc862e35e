package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.EnumeratorDAO;
import com.drabelor.bap.components.designer.dao.EnumeratorDAOFactory;
import com.drabelor.bap.components.designer.dao.EnumeratorValueDAO;
import com.drabelor.bap.components.designer.dao.EnumeratorValueDAOFactory;
import com.drabelor.bap.components.designer.dao.JobCardDAOFactory;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorValueException;
import com.drabelor.bap.components.designer.model.Enumerator;
import com.drabelor.bap.components.designer.model.EnumeratorValue;

import org.junit.After;
import org.junit.Test;

/**
 * Liste chiuse globali e i loro valori.
 */
public class EnumeratorDAOTest {

  private final String id = DesignerTests.id();
  private final String key = "E" + id;

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  public void keepsTheEnumeratorAndItsValues() throws Exception {
    EnumeratorDAO dao = EnumeratorDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    dao.insert(new Enumerator(key, "mesi", "mesi dell'anno"));
    try {
      dao.insert(new Enumerator(key, "mesi", "ancora"));
      fail("lista duplicata");
    } catch (DuplicateEnumeratorException expected) {
    }
    dao.update(new Enumerator(key, "mesi", "i mesi"));
    assertEquals("i mesi", dao.select(key).getDescription());
    EnumeratorValueDAO values = EnumeratorValueDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    values.insert(new EnumeratorValue(key, "01", "gennaio"));
    values.insert(new EnumeratorValue(key, "02", "febbraio"));
    try {
      values.insert(new EnumeratorValue(key, "01", "gennaio"));
      fail("valore duplicato");
    } catch (DuplicateEnumeratorValueException expected) {
    }
    values.update(new EnumeratorValue(key, "02", "Febbraio"));
    BapCompositeKey value = new BapCompositeKey();
    value.setString("enumeratorKey", key);
    value.setString("enumeratorName", key);
    value.setString("value", "02");
    assertEquals("Febbraio", values.select(value).getDescription());
    assertEquals(2, values.list(key, 10, 1).getTotalRows());
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobDAOTest.job("B" + id, "ope1", null));
    JobCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobCardDAOTest.card("B" + id, "MESE", "LIS", true, "", key, null));
    assertEquals(3, values.listEnuJob("B" + id).get(key).size());
    assertTrue(dao.list().toString().contains(key));
    for (Enumerator enumerator : dao.list(1000, 1).getRows())
      if (enumerator.getKey().equals(key))
        assertEquals(Boolean.FALSE, enumerator.getAttribute("deletable"));
    values.delete(value);
    assertNull(values.select(value));
    dao.delete(key);
    assertNull(dao.select(key));
    assertEquals(0, values.list(key, 10, 1).getRows().size());
  }
}
