package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.CardValueListDAO;
import com.drabelor.bap.components.designer.dao.CardValueListDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramCardDAO;
import com.drabelor.bap.components.designer.dao.ProgramCardDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramCardValueDAO;
import com.drabelor.bap.components.designer.dao.ProgramCardValueDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProjectDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateCardValueListException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramCardException;
import com.drabelor.bap.components.designer.exceptions.NotEresableJobCardValueException;
import com.drabelor.bap.components.designer.model.CardValueList;
import com.drabelor.bap.components.designer.model.JobCard;
import com.drabelor.bap.components.designer.model.ProgramCard;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.bap.components.designer.model.ResourceLock;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Schede di un programma, i loro valori e i valori ammessi di un valore.
 */
public class ProgramCardDAOTest {

  private final String id = DesignerTests.id();
  private final String pgm = "P" + id;
  private ProgramCardDAO cards;
  private ProgramCardValueDAO values;
  private CardValueListDAO lists;

  @Before
  public void setUp() throws Exception {
    String prj = "J" + id;
    ProjectDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(DesignerTests.project(prj, "ope1"));
    ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(DesignerTests.program(pgm, "ope1", prj));
    cards = ProgramCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    values = ProgramCardValueDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    lists = CardValueListDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    ProgramCard card = new ProgramCard(pgm, "PARM", "parametri", "2", 1, false, true, false);
    card.setAttribute("copenome", "ope1");
    cards.insert(card);
  }

  @After
  public void tearDown() throws Exception {
    DesignerTests.clean(id);
  }

  @Test
  public void keepsTheCardsOfAProgram() throws Exception {
    ProgramCard card = cards.select(key("name", "PARM"));
    assertEquals("2", card.getRipetition());
    assertTrue(card.isRequired());
    assertTrue(((ResourceLock) card.getAttribute("lock")).isReadWrite());
    card.setDescription("altri parametri");
    card.setAttribute("copenome", "ope2");
    cards.update(card);
    assertEquals("ope2", ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).select(pgm, "ope1").getUserNameModification());
    assertEquals("altri parametri", cards.list(pgm, "ope1", 10, 1, null).getRows().get(0).getDescription());
    try {
      cards.insert(card);
      fail("scheda duplicata accettata");
    } catch (DuplicateProgramCardException expected) {
    }
    cards.delete(key("name", "PARM"));
    assertNull(cards.select(key("name", "PARM")));
  }

  @Test
  public void numbersMovesAndDeletesTheValues() throws Exception {
    insertValue("0", "X(8)");
    insertValue(" ", "9(4)");
    values.changePosition(key("programCardName", "PARM", "order", "2", "pos", "-1"));
    List<ProgramCardValue> list = values.list(key("programCardName", "PARM"));
    assertEquals(2, list.size());
    assertEquals("9(4)", list.get(0).getMask());
    assertEquals(Integer.valueOf(2), list.get(1).getOrder());
    values.delete(key("programCardName", "PARM", "order", "1"));
    assertNull(values.select(key("programCardName", "PARM", "order", "1")));
    assertEquals("X(8)", values.select(key("programCardName", "PARM", "order", "2")).getMask());
  }

  @Test
  public void showsTheJobCardsBoundToTheValuesAndKeepsThemBound() throws Exception {
    insertValue("0", "X(8)");
    insertValue("0", "X(2)");
    String job = "B" + id;
    BapTestSupport.update("INSERT INTO BPJBC (JBC_JOB, JBC_NAME, JBC_DESC, JBC_TYPE) VALUES (?, 'DATA', 'data elaborazione', 'DAT')", job);
    BapTestSupport.update("INSERT INTO BPJCV VALUES (?, 'DATA', 'STEP1', ?, 'PARM', 1, '')", job, pgm);
    List<ProgramCardValue> bound = values.listJBC(key("jobName", job, "stepName", "STEP1", "programCardName", "PARM"));
    assertEquals("data elaborazione", ((JobCard) bound.get(0).getAttribute("jobCard")).getDescription());
    assertNull(bound.get(1).getAttribute("jobCard"));
    List<ProgramCard> linked = cards.listCardJobProgram(key("jobName", job, "stepName", "STEP1"));
    assertEquals(1, linked.size());
    try {
      values.delete(key("programCardName", "PARM", "order", "1"));
      fail("cancellato un valore collegato a una scheda job");
    } catch (NotEresableJobCardValueException expected) {
    }
  }

  @Test
  public void keepsTheAllowedValuesOfACardValue() throws Exception {
    insertValue("0", "X(1)");
    CardValueList value = new CardValueList(pgm, "PARM", 1, "S");
    value.setAttribute("copenome", "ope1");
    lists.insert(value);
    try {
      lists.insert(value);
      fail("valore ammesso duplicato");
    } catch (DuplicateCardValueListException expected) {
    }
    BapCompositeKey key = key("programCardName", "PARM", "programCardValueOrder", "1", "value", "S");
    assertEquals("S", lists.select(key).getValue());
    assertEquals(1, lists.list(key).size());
    lists.delete(key);
    assertTrue(lists.list(key).isEmpty());
  }

  private void insertValue(String padding, String mask) throws Exception {
    ProgramCardValue value = new ProgramCardValue(pgm, "PARM", null, padding, mask);
    value.setAttribute("copenome", "ope1");
    values.insert(value);
  }

  private BapCompositeKey key(String... pairs) {
    BapCompositeKey key = new BapCompositeKey();
    key.setString("programKey", pgm);
    key.setString("copenome", "ope1");
    for (int i = 0; i < pairs.length; i += 2)
      key.setString(pairs[i], pairs[i + 1]);
    return key;
  }
}
