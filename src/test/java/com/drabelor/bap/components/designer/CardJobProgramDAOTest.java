package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.CardJobProgramDAO;
import com.drabelor.bap.components.designer.dao.CardJobProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.JobCardDAOFactory;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramCardDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramCardValueDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDataDefinitionDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramJobCardDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramJobCardDTODAOFactory;
import com.drabelor.bap.components.designer.dao.StepDAOFactory;
import com.drabelor.bap.components.designer.model.CardJobProgram;
import com.drabelor.bap.components.designer.model.ProgramCard;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.bap.components.designer.model.ProgramDataDefinition;
import com.drabelor.bap.components.designer.model.ProgramJobCard;
import com.drabelor.data.dao.DAOSysException;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Collegamenti fra schede job e valori delle schede del programma di uno step, e le loro viste.
 */
public class CardJobProgramDAOTest {

  private final String id = DesignerTests.id();
  private final String job = "B" + id;
  private CardJobProgramDAO dao;

  /** Programma P{id} (dd SYSIN, schede OPT e PARM obbligatoria con 1 e 2 valori) e job B{id} con lo step S1 e le schede C1 e C2. */
  static void jobWithStep(String id) throws Exception {
    String pgm = "P" + id;
    ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(DesignerTests.program(pgm, "ope1", null));
    ProgramDataDefinition dd = new ProgramDataDefinition(pgm, "SYSIN", "input", false, null);
    dd.setAttribute("copenome", "ope1");
    ProgramDataDefinitionDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(dd);
    for (String name : new String[] { "OPT", "PARM" }) {
      ProgramCard card = new ProgramCard(pgm, name, "scheda " + name, "1", 0, false, name.equals("PARM"), false);
      card.setAttribute("copenome", "ope1");
      ProgramCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(card);
      for (int i = name.equals("PARM") ? 2 : 1; i > 0; i--) {
        ProgramCardValue value = new ProgramCardValue(pgm, name, null, " ", "X(8)");
        value.setAttribute("copenome", "ope1");
        ProgramCardValueDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(value);
      }
    }
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobDAOTest.job("B" + id, "ope1", null));
    JobDAOTest.addStep("B" + id, "S1", "ope1");
    for (String card : new String[] { "C1", "C2" })
      JobCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobCardDAOTest.card("B" + id, card, "MSK", true, "", null, null));
  }

  static CardJobProgram link(String id, String card, String programCard, int order) {
    CardJobProgram link = new CardJobProgram("B" + id, card, "S1", "P" + id, programCard, order, "");
    link.setAttribute("copenome", "ope1");
    return link;
  }

  @Before
  public void setUp() throws Exception {
    jobWithStep(id);
    dao = CardJobProgramDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
  }

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  public void linksTheJobCardsToTheProgramCardValues() throws Exception {
    dao.insert(link(id, "C1", "PARM", 1));
    dao.insert(link(id, "C2", "PARM", 2));
    try {
      dao.insert(link(id, "C2", "PARM", 2));
      fail("valore gia' collegato");
    } catch (DAOSysException expected) {
    }
    CardJobProgram link = link(id, "C2", "PARM", 2);
    link.setFiller("0");
    dao.update(link);
    BapCompositeKey key = key("jobCardName", "C2", "programCardName", "PARM", "programCardValueOrder", "2");
    assertEquals("0", dao.select(key).getFiller());
    assertEquals(2, dao.list(key).size());
    assertEquals(Boolean.TRUE, StepDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema())
        .list(job, "ope1", 10, 1, null).getRows().get(0).getAttribute("verJcv"));
    dao.delete(key);
    assertNull(dao.select(key));
  }

  @Test
  public void showsTheLinksByProgramCard() throws Exception {
    dao.insert(link(id, "C1", "OPT", 1));
    dao.insert(link(id, "C1", "PARM", 1));
    dao.insert(link(id, "C2", "PARM", 2));
    List<ProgramJobCard> cards = ProgramJobCardDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema()).list(job, "S1");
    assertEquals(2, cards.size());
    assertFalse(cards.get(0).isRequired());
    assertTrue(cards.get(1).isRequired());
    assertFalse(cards.get(1).isStream());
    assertEquals(2, cards.get(1).getCardValueList().size());
    assertEquals(3, ProgramJobCardDTODAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).list(job, "S1").size());
  }

  private BapCompositeKey key(String... pairs) {
    BapCompositeKey key = new BapCompositeKey();
    key.setString("jobName", job);
    key.setString("stepName", "S1");
    key.setString("programKey", "P" + id);
    key.setString("copenome", "ope1");
    for (int i = 0; i < pairs.length; i += 2)
      key.setString(pairs[i], pairs[i + 1]);
    return key;
  }
}
