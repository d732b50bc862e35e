package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.LastCardValueDAO;
import com.drabelor.bap.components.designer.dao.LastCardValueDAOFactory;
import com.drabelor.bap.components.designer.model.LastCardValue;
import com.drabelor.data.dao.DAOSysException;

import org.junit.After;
import org.junit.Test;

/**
 * Ultimo valore di una scheda job per cliente.
 */
public class LastCardValueDAOTest {

  private final String id = DesignerTests.id();
  private final String job = "B" + id;

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  public void keepsOneValuePerCustomerAndCard() throws Exception {
    LastCardValueDAO dao = LastCardValueDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    dao.insert(new LastCardValue("C1", job, "DATA", "01.01.2024"));
    try {
      dao.insert(new LastCardValue("C1", job, "DATA", "02.01.2024"));
      fail("valore duplicato");
    } catch (DAOSysException expected) {
    }
    dao.update(new LastCardValue("C1", job, "DATA", "03.01.2024"));
    BapCompositeKey key = new BapCompositeKey();
    key.setString("customerKey", "C1");
    key.setString("jobName", job);
    key.setString("jobCardName", "DATA");
    assertEquals("03.01.2024", dao.select(key).getValue());
    assertEquals(1, dao.list(1, 1).getRows().size());
    dao.delete(key);
    assertNull(dao.select(key));
  }
}
