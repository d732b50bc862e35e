package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.CardJobTypeDAO;
import com.drabelor.bap.components.designer.dao.CardJobTypeDAOFactory;
import com.drabelor.bap.components.designer.dao.CardStreamDAO;
import com.drabelor.bap.components.designer.dao.CardStreamDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDataDefinitionDAO;
import com.drabelor.bap.components.designer.dao.ProgramDataDefinitionDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramTypeDAO;
import com.drabelor.bap.components.designer.dao.ProgramTypeDAOFactory;
import com.drabelor.bap.components.designer.dao.ProjectDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramDataDefinitionException;
import com.drabelor.bap.components.designer.model.CardJobType;
import com.drabelor.bap.components.designer.model.CardStream;
import com.drabelor.bap.components.designer.model.ProgramDataDefinition;
import com.drabelor.bap.components.designer.model.ProgramType;

import org.junit.After;
import org.junit.Test;

/**
 * Tipi di programma e di scheda job, data definition dei programmi, stream delle schede job.
 */
public class ProgramPartsDAOTest {

  private final String id = DesignerTests.id();

  @After
  public void tearDown() throws Exception {
    DesignerTests.clean(id);
  }

  @Test
  public void keepsTheProgramTypes() throws Exception {
    ProgramTypeDAO dao = ProgramTypeDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    String locale = "L" + id;
    dao.insert(new ProgramType(locale, "STP", "procedura"));
    dao.update(new ProgramType(locale, "STP", "store procedure"));
    assertEquals("store procedure", dao.select(locale, "STP").getDescription());
    assertEquals(1, dao.list(locale).size());
    dao.delete(locale, "STP");
    assertNull(dao.select(locale, "STP"));
  }

  @Test
  public void keepsTheCardJobTypes() throws Exception {
    CardJobTypeDAO dao = CardJobTypeDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    String locale = "L" + id;
    dao.insert(new CardJobType(locale, CardJobType.DAT, "data"));
    dao.update(new CardJobType(locale, CardJobType.DAT, "data gg/mm/aaaa"));
    assertTrue(dao.select(locale, CardJobType.DAT).isDAT());
    assertEquals("data gg/mm/aaaa", dao.list(locale).get(0).getDescription());
    dao.delete(locale, CardJobType.DAT);
    assertTrue(dao.list(locale).isEmpty());
  }

  @Test
  public void keepsTheDataDefinitionsOfAProgram() throws Exception {
    String pgm = "P" + id, prj = "J" + id;
    ProjectDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(DesignerTests.project(prj, "ope1"));
    ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(DesignerTests.program(pgm, "ope1", prj));
    ProgramDataDefinitionDAO dao = ProgramDataDefinitionDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    ProgramDataDefinition dd = new ProgramDataDefinition(pgm, "STAMPA", "tabulato", true, "A4");
    dd.setAttribute("copenome", "ope1");
    dao.insert(dd);
    try {
      dao.insert(dd);
      fail("dd duplicata accettata");
    } catch (DuplicateProgramDataDefinitionException expected) {
    }
    ProgramDataDefinition plain = new ProgramDataDefinition(pgm, "STAMPA", "archivio", false, "A4");
    plain.setAttribute("copenome", "ope1");
    dao.update(plain);
    BapCompositeKey key = new BapCompositeKey();
    key.setString("programKey", pgm);
    key.setString("name", "STAMPA");
    key.setString("copenome", "ope1");
    assertFalse(dao.select(key).isPrinter());
    assertEquals("", dao.list(pgm, "ope1").get(0).getPrinterType());
    dao.delete(key);
    assertTrue(dao.list(pgm, "ope1").isEmpty());
  }

  @Test
  public void joinsTheStreamOfAJobCard() throws Exception {
    CardStreamDAO dao = CardStreamDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    String job = "B" + id;
    dao.insert(new CardStream(job, "SYSIN", 1, "riga 1\n"));
    dao.insert(new CardStream(job, "SYSIN", 2, "riga 2\n"));
    dao.update(new CardStream(job, "SYSIN", 2, "riga due\n"));
    BapCompositeKey key = new BapCompositeKey();
    key.setString("jobName", job);
    key.setString("name", "SYSIN");
    assertEquals("riga 1\nriga due\n", dao.select(key));
    assertTrue(dao.list(1, 10).getTotalRows() >= 2);
    dao.delete(key);
    assertNull(dao.select(key));
  }
}
