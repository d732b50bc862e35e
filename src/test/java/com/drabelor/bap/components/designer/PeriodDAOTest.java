package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.dao.PeriodDAO;
import com.drabelor.bap.components.designer.dao.PeriodDAOFactory;
import com.drabelor.bap.components.designer.model.Period;
import com.drabelor.data.dao.DAOSysException;

import org.junit.After;
import org.junit.Test;

/**
 * Periodicita' dei job per lingua.
 */
public class PeriodDAOTest {

  private final String locale = "t" + (DesignerTests.id() + "000").substring(0, 4);

  @After
  public void tearDown() throws Exception {
    BapTestSupport.update("DELETE FROM BPPER WHERE PER_LOCALE = ?", locale);
  }

  @Test
  public void keepsThePeriodsOfALocale() throws Exception {
    PeriodDAO dao = PeriodDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    dao.insert(new Period(locale, "G", "giornaliero"));
    try {
      dao.insert(new Period(locale, "G", "ancora"));
      fail("periodicita' duplicata");
    } catch (DAOSysException expected) {
    }
    dao.update(new Period(locale, "G", "ogni giorno"));
    assertEquals("ogni giorno", dao.select(locale, "G").getDescription());
    assertEquals(1, dao.list(locale).size());
    assertEquals(4, dao.list("it").size());
    dao.delete(locale, "G");
    assertNull(dao.select(locale, "G"));
  }
}
