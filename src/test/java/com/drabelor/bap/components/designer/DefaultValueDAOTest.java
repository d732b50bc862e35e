package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.DefaultValueDAO;
import com.drabelor.bap.components.designer.dao.DefaultValueDAOFactory;
import com.drabelor.bap.components.designer.dao.JobCardDAOFactory;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateDefaultValueException;
import com.drabelor.bap.components.designer.exceptions.NotEresableDefaultValueException;
import com.drabelor.bap.components.designer.model.DefaultValue;
import com.drabelor.data.page.Page;

import org.junit.After;
import org.junit.Test;

/**
 * Valori di default (cartelline) delle schede clonabili.
 */
public class DefaultValueDAOTest {

  private final String id = DesignerTests.id();

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  public void keepsADefaultValueWhileACardUsesIt() throws Exception {
    DefaultValueDAO dao = DefaultValueDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    String key = "D" + id;
    dao.insert(new DefaultValue(key, "cartella"));
    try {
      dao.insert(new DefaultValue(key, "cartella"));
      fail("valore di default duplicato");
    } catch (DuplicateDefaultValueException expected) {
    }
    dao.update(new DefaultValue(key, "cartella di uscita"));
    assertEquals("cartella di uscita", dao.select(key).getDescription());
    assertTrue(dao.list().toString().contains(key));
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobDAOTest.job("B" + id, "ope1", null));
    JobCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobCardDAOTest.card("B" + id, "OUT", "DEF", true, "", null, key));
    // pagina 1 di 1000 righe: tutti i valori
    dao.insert(new DefaultValue("E" + id, "altra cartella"));
    Page<DefaultValue> page = dao.list(1, 1000);
    assertEquals(page.getTotalRows(), page.getRows().size());
    for (DefaultValue value : page.getRows())
      if (value.getKey().equals(key))
        assertEquals(Boolean.FALSE, value.getAttribute("deletable"));
    try {
      dao.delete(key);
      fail("valore usato da una scheda");
    } catch (NotEresableDefaultValueException expected) {
    }
    BapCompositeKey card = new BapCompositeKey();
    card.setString("jobName", "B" + id);
    card.setString("name", "OUT");
    JobCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).delete(card);
    dao.delete(key);
    assertNull(dao.select(key));
  }
}
