package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.ProgramCardDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAO;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProjectDAO;
import com.drabelor.bap.components.designer.dao.ProjectDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramException;
import com.drabelor.bap.components.designer.exceptions.SignoutException;
import com.drabelor.bap.components.designer.exceptions.UndoException;
import com.drabelor.bap.components.designer.model.Program;
import com.drabelor.bap.components.designer.model.ProgramCard;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.page.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProgramDAOTest {

  private final String id = DesignerTests.id();
  private final String pgm = "P" + id;
  private final String prj = "J" + id;
  private ProgramDAO dao;
  private ProjectDAO projects;

  @Before
  public void setUp() throws Exception {
    dao = ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    projects = ProjectDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    projects.insert(DesignerTests.project(prj, "ope1"));
    dao.insert(DesignerTests.program(pgm, "ope1", prj));
  }

  @After
  public void tearDown() throws Exception {
    DesignerTests.clean(id);
  }

  @Test
  public void insertsSelectsAndUpdatesRejectingADuplicate() throws Exception {
    Program p = dao.select(pgm, "ope1");
    assertEquals("EXE" + pgm, p.getName());
    assertTrue(((ResourceLock) p.getAttribute("lock")).isReadWrite());
    assertTrue(((ResourceLock) dao.select(pgm, "ope2").getAttribute("lock")).isLocked());
    p.setDescription("cambiata");
    p.setUserNameModification("ope1");
    dao.update(p);
    assertEquals("cambiata", dao.select(pgm, "ope1").getDescription());
    try {
      dao.insert(DesignerTests.program(pgm, "ope1", prj));
      fail("duplicato accettato");
    } catch (DuplicateProgramException expected) {
    }
  }

  @Test
  public void deletesInTheProjectAndRestoresOnlyForItsOperator() throws Exception {
    dao.delete(pgm);
    assertTrue((Boolean) list("ope1").getRows().get(0).getAttribute("deleted"));
    try {
      dao.undelete(pgm, "ope2", prj);
      fail("ripristino di un altro operatore");
    } catch (UndoException expected) {
    }
    dao.undelete(pgm, "ope1", prj);
    try {
      dao.undelete(pgm, "ope1", prj);
      fail("ripristino di un programma non cancellato");
    } catch (UndoException expected) {
    }
    BapTestSupport.update("UPDATE BPPGM SET PGM_PRJ = NULL WHERE PGM_KEY = ?", pgm);
    dao.delete(pgm);
    assertNull(dao.select(pgm, "ope1"));
  }

  @Test
  public void signsTheProgramOutOnlyFromItsOperator() throws Exception {
    try {
      dao.signout(pgm, "ope2", "ope3");
      fail("signout da chi non lo ha in carico");
    } catch (SignoutException expected) {
    }
    dao.signout(pgm, "ope1", "ope2");
    assertEquals("ope2", ((ResourceLock) dao.select(pgm, "ope2").getAttribute("lock")).getOwner());
  }

  @Test
  public void listsPagesAndCompletes() throws Exception {
    Page<Program> page = list("ope1");
    assertEquals(1, page.getTotalRows());
    assertTrue((Boolean) page.getRows().get(0).getAttribute("deletable"));
    BapCompositeKey key = new BapCompositeKey();
    key.setString("programKey", pgm);
    assertEquals(1, dao.listStp(key, 10, 1).getTotalRows());
    assertEquals(pgm, dao.autocomplete(pgm, "ope1").get(0).getKey());
    assertTrue(dao.autocomplete(pgm + "X", "ope1").isEmpty());
  }

  @Test
  public void comparesAndUndoesAgainstTheVersionOfAClosedProject() throws Exception {
    try {
      dao.compare(pgm, prj);
      fail("versione inesistente");
    } catch (UndoException expected) {
    }
    projects.close("ope1", prj);
    assertEquals(prj, dao.version(pgm).get(0).getKey());
    String prj2 = "K" + id;
    projects.insert(DesignerTests.project(prj2, "ope2"));
    projects.lock("ope2", prj2, pgm, "P");
    Program p = dao.select(pgm, "ope2");
    p.setDescription("nuova descrizione");
    dao.update(p);
    ProgramCard card = new ProgramCard(pgm, "PARM", "parametri", "1", 0, false, true, false);
    card.setAttribute("copenome", "ope2");
    ProgramCardDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(card);
    String html = dao.compare(pgm, prj);
    assertTrue(html, html.contains("nuova descrizione (programma " + pgm + ")"));
    assertTrue(html, html.contains("PARM</td><td style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center>+"));
    try {
      dao.undo(pgm, "ope1", prj);
      fail("undo di un altro operatore");
    } catch (UndoException expected) {
    }
    dao.undo(pgm, "ope2", prj);
    assertEquals("programma " + pgm, dao.select(pgm, "ope2").getDescription());
    assertFalse(dao.compare(pgm, null).contains("Descrizione"));
  }

  private Page<Program> list(String copenome) throws Exception {
    BapCompositeKey key = new BapCompositeKey();
    key.setString("programKey", pgm);
    key.setString("copenome", copenome);
    return dao.list(key, 10, 1, null);
  }
}
