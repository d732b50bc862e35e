package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.JobDAO;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProjectDAO;
import com.drabelor.bap.components.designer.dao.ProjectDAOFactory;
import com.drabelor.bap.components.designer.dao.StepDAOFactory;
import com.drabelor.bap.components.designer.exceptions.CloneJobException;
import com.drabelor.bap.components.designer.exceptions.DuplicateJobException;
import com.drabelor.bap.components.designer.exceptions.SignoutException;
import com.drabelor.bap.components.designer.exceptions.UndoException;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.bap.components.designer.model.Step;
import com.drabelor.bap.components.plan.dao.CustomerJobDAOFactory;
import com.drabelor.data.page.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job del designer: dati, blocco nel progetto, versioni, confronto e undo.
 */
public class JobDAOTest {

  private final String id = DesignerTests.id();
  private final String prj = "J" + id;
  private final String name = "B" + id;
  private ProjectDAO projects;
  private JobDAO dao;

  /** Elimina job, loro parti e versioni, e le altre righe dei test la cui chiave finisce con id. */
  static void clean(String id) throws Exception {
    for (String t : "JOB,STP,STC,STD,JBC,JCS,JCV,JEN,JEV,CAL".split(","))
      for (String v : new String[] { "", "V" })
        BapTestSupport.update("DELETE FROM BP" + t + v + " WHERE " + (t.equals("JOB") ? "JOB_NAME" : t + "_JOB") + " LIKE ?", "%" + id);
    for (String k : "CVU_JOB,PKG_KEY,ENU_KEY,VEN_ENU,DCL_KEY,JBU_JOB,JBO_JOB".split(","))
      BapTestSupport.update("DELETE FROM BP" + k.substring(0, 3) + " WHERE " + k + " LIKE ?", "%" + id);
    DesignerTests.clean(id);
  }

  static Job job(String name, String owner, String project) {
    return new Job(name, "job " + name, "note", owner, null, null, null, "4", "LT", null, false, "G", false, null, null, false, false,
        false, 0, false, project, null, false, 0, null);
  }

  @Before
  public void setUp() throws Exception {
    projects = ProjectDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    projects.insert(DesignerTests.project(prj, "ope1"));
    ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(DesignerTests.program("P" + id, "ope1", null));
    dao = JobDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    dao.insert(job(name, "ope1", prj));
  }

  @After
  public void tearDown() throws Exception {
    clean(id);
  }

  @Test
  public void insertsUpdatesAndRefusesADuplicate() throws Exception {
    try {
      dao.insert(job(name, "ope2", null));
      fail("job duplicato");
    } catch (DuplicateJobException expected) {
    }
    Job job = dao.select(name, "ope1");
    assertEquals("job " + name, job.getdescriptionShort());
    assertTrue(((ResourceLock) job.getAttribute("lock")).isReadWrite());
    assertEquals(Boolean.FALSE, job.getAttribute("complete"));
    job.setdescriptionShort("cambiato");
    job.setUserNameModification("ope1");
    job.setHidden(true);
    dao.update(job);
    job = dao.select(name, "ope2");
    assertEquals("cambiato", job.getdescriptionShort());
    assertTrue(job.isHidden());
    assertTrue(((ResourceLock) job.getAttribute("lock")).isLocked());
    assertNull(dao.select("X" + id, "ope1"));
  }

  @Test
  public void listsByProjectAndCompletesTheName() throws Exception {
    dao.insert(job("C" + id, "ope1", null));
    BapCompositeKey key = new BapCompositeKey();
    key.setString("copenome", "ope1");
    key.setString("projectKey", prj);
    Page<Job> page = dao.list(key, 10, 1, null);
    assertEquals(1, page.getTotalRows());
    Job job = page.getRows().get(0);
    assertEquals(name, job.getName());
    assertEquals(Boolean.TRUE, job.getAttribute("eresable"));
    assertEquals(Boolean.FALSE, job.getAttribute("undoable"));
    assertEquals(2, dao.autocomplete("%" + id, "ope1").size());
  }

  @Test
  public void listsTheJobsOfACustomerForItsOperators() throws Exception {
    String customer = "U" + id;
    assertEquals(1, CustomerJobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).listNoJbu(customer, name, 10, 1).getTotalRows());
    BapTestSupport.update("INSERT INTO BPJBU (JBU_UTE, JBU_JOB, JBU_PER) VALUES (?, ?, 'G')", customer, name);
    BapTestSupport.update("INSERT INTO BPJBO (JBO_UTE, JBO_JOB, JBO_OPE) VALUES (?, ?, 'ope1')", customer, name);
    assertTrue(CustomerJobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).listNoJbu(customer, name, 10, 1).getRows().isEmpty());
    BapCompositeKey key = new BapCompositeKey();
    key.setString("customerKey", customer);
    key.setString("userName", "ope1");
    Page<Job> page = dao.listUteOpe(key, 10, 1, null);
    assertEquals(1, page.getTotalRows());
    assertEquals("G", page.getRows().get(0).getAttribute("jbuPeriodKey"));
    key.setString("userName", "ope2");
    assertTrue(dao.listUteOpe(key, 10, 1, null).getRows().isEmpty());
    key.setString("supervisor", "*");
    assertEquals(1, dao.listUteOpe(key, 10, 1, null).getTotalRows());
  }

  @Test
  public void deletesInTheProjectAndUndeletes() throws Exception {
    dao.delete(name);
    assertTrue(((ResourceLock) dao.select(name, "ope2").getAttribute("lock")).isDelete());
    dao.undelete(name, "ope1", prj);
    try {
      dao.undelete(name, "ope1", prj);
      fail("job non cancellato");
    } catch (UndoException expected) {
    }
    dao.insert(job("C" + id, "ope1", null));
    dao.delete("C" + id);
    assertNull(dao.select("C" + id, "ope1"));
  }

  @Test
  public void signsOutAndClones() throws Exception {
    try {
      dao.signout(name, "ope2", "ope3");
      fail("job non assegnato a ope2");
    } catch (SignoutException expected) {
    }
    dao.signout(name, "ope1", "ope2");
    addStep(name, "S1", "ope2");
    dao.clone("C" + id, name, prj, "ope2");
    assertEquals(1, StepDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).listArray("C" + id).size());
    try {
      dao.clone("C" + id, name, prj, "ope2");
      fail("job clonato duplicato");
    } catch (CloneJobException expected) {
    }
  }

  @Test
  public void checksTheStepRange() throws Exception {
    addStep(name, "S1", "ope1");
    addStep(name, "S2", "ope1");
    assertTrue(dao.stepctrl(name, "S1", "S2"));
    assertFalse(dao.stepctrl(name, "S2", "S1"));
    assertFalse(dao.stepctrl(name, "S1", "S9"));
  }

  @Test
  public void versionsComparesAndUndoes() throws Exception {
    addStep(name, "S1", "ope1");
    projects.close("ope1", prj);
    assertEquals(prj, dao.version(name).get(0).getKey());
    String next = "K" + id;
    projects.insert(DesignerTests.project(next, "ope1"));
    projects.lock("ope1", next, name, "J");
    Job job = dao.select(name, "ope1");
    job.setdescriptionShort("nuova descrizione");
    dao.update(job);
    addStep(name, "S2", "ope1");
    String html = dao.compare(name, null);
    assertTrue(html.contains("nuova descrizione") && html.contains("S2"));
    try {
      dao.undo(name, "ope1", next);
      fail("versione inesistente");
    } catch (UndoException expected) {
    }
    dao.undo(name, "ope1", prj);
    assertEquals("job " + name, dao.select(name, "ope1").getdescriptionShort());
    assertEquals(1, StepDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).listArray(name).size());
  }

  static void addStep(String job, String step, String copenome) throws Exception {
    Step s = new Step(job, step, "P" + job.substring(1), 0, null);
    s.setAttribute("copenome", copenome);
    StepDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(s);
  }
}
