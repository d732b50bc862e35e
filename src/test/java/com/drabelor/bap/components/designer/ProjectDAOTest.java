package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.dao.ProgramDAO;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProjectDAO;
import com.drabelor.bap.components.designer.dao.ProjectDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateProjectException;
import com.drabelor.bap.components.designer.exceptions.ProjectCloseException;
import com.drabelor.bap.components.designer.exceptions.ProjectDeleteException;
import com.drabelor.bap.components.designer.exceptions.ProjectLockException;
import com.drabelor.bap.components.designer.exceptions.ProjectSignoutException;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.Program;
import com.drabelor.bap.components.designer.model.Project;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.page.Page;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProjectDAOTest {

  private final String id = DesignerTests.id();
  private final String prj = "J" + id;
  private final String pgm = "P" + id;
  private ProjectDAO dao;
  private ProgramDAO programs;

  @Before
  public void setUp() throws Exception {
    dao = ProjectDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    programs = ProgramDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    dao.insert(DesignerTests.project(prj, "ope1"));
  }

  @After
  public void tearDown() throws Exception {
    DesignerTests.clean(id);
  }

  @Test
  public void insertsSelectsAndUpdatesRejectingADuplicate() throws Exception {
    Project project = dao.select(prj);
    assertEquals("ope1", project.getOwner());
    project.setDescription("rilascio di marzo");
    dao.update(project);
    assertEquals("rilascio di marzo", dao.select(prj).getDescription());
    try {
      dao.insert(project);
      fail("progetto duplicato accettato");
    } catch (DuplicateProjectException expected) {
    }
  }

  @Test
  public void deletesOnlyAnEmptyProject() throws Exception {
    programs.insert(DesignerTests.program(pgm, "ope1", prj));
    try {
      dao.delete(dao.select(prj));
      fail("cancellato un progetto con oggetti");
    } catch (ProjectDeleteException expected) {
    }
    programs.delete(pgm);
    dao.close("ope1", prj);
    String empty = "K" + id;
    dao.insert(DesignerTests.project(empty, "ope1"));
    dao.delete(dao.select(empty));
    assertNull(dao.select(empty));
  }

  @Test
  public void signsOutTheProjectWithItsPrograms() throws Exception {
    programs.insert(DesignerTests.program(pgm, "ope1", prj));
    try {
      dao.signout("ope2", false, prj, "ope3");
      fail("signout di un progetto non assegnato");
    } catch (ProjectSignoutException expected) {
    }
    dao.signout("ope2", true, prj, "ope2");
    assertEquals(prj, dao.selectByOpe("ope2", ProjectDAO.PROJECT_MAP_OPEN).get(0).getKey());
    assertTrue(dao.selectByOpe("ope2", ProjectDAO.PROJECT_MAP_CLOSE).isEmpty());
    assertTrue(((ResourceLock) programs.select(pgm, "ope2").getAttribute("lock")).isReadWrite());
  }

  @Test
  public void analyzesAndLocksAProgramHeldByAnotherProject() throws Exception {
    programs.insert(DesignerTests.program(pgm, "ope1", prj));
    String other = "K" + id;
    dao.insert(DesignerTests.project(other, "ope2"));
    HashMap<String, Object> impact = dao.analyze(pgm, "P", other, "ope2");
    assertEquals(1, impact.get(ProjectDAO.IMPACT_PROGRAM_SIZE));
    assertEquals(Boolean.TRUE, impact.get(ProjectDAO.IMPACT_LOCK_DETECTION));
    try {
      dao.lock("ope2", other, pgm, "P");
      fail("preso in carico un programma di un altro progetto");
    } catch (ProjectLockException expected) {
      assertEquals(pgm, ((Program) expected.getErrorList().get(0)).getKey());
    }
    dao.close("ope1", prj);
    assertEquals(Boolean.FALSE, dao.analyze(pgm, "P", other, "ope2").get(ProjectDAO.IMPACT_LOCK_DETECTION));
    String job = "B" + id;
    BapTestSupport.update("INSERT INTO BPJOB (JOB_NAME, JOB_PRJ, JOB_OPE) VALUES (?, ?, 'ope3')", job, "X" + id);
    BapTestSupport.update("INSERT INTO BPSTP (STP_JOB, STP_NAME, STP_PGM) VALUES (?, 'STEP1', ?)", job, pgm);
    try {
      dao.lock("ope2", other, pgm, "P");
      fail("preso in carico un programma usato da un job di un altro progetto");
    } catch (ProjectLockException expected) {
      assertEquals(job, ((Job) expected.getErrorList().get(0)).getName());
    }
    BapTestSupport.update("UPDATE BPJOB SET JOB_PRJ = NULL, JOB_OPE = NULL WHERE JOB_NAME = ?", job);
    dao.lock("ope2", other, pgm, "P");
    assertEquals(1, dao.analyze(job, "J", other, "ope2").get(ProjectDAO.IMPACT_JOB_SIZE));
    assertEquals(Boolean.TRUE, dao.analyze(job, "J", other, "ope2").get(ProjectDAO.IMPACT_ALL));
  }

  @Test
  public void closesOnlyForItsOperatorAndListsTheProjects() throws Exception {
    try {
      dao.close("ope2", prj);
      fail("chiuso da un altro operatore");
    } catch (ProjectCloseException expected) {
    }
    assertTrue(dao.listOpened().stream().anyMatch(p -> p.getKey().equals(prj)));
    dao.close("ope1", prj);
    assertFalse(dao.listOpened().stream().anyMatch(p -> p.getKey().equals(prj)));
    Page<Project> page = dao.list(prj, "ope1", "", false, 10, 1);
    assertEquals(1, page.getTotalRows());
    assertEquals(Boolean.TRUE, page.getRows().get(0).getAttribute("eresable"));
    assertEquals(Page.EMPTY_PAGE, dao.list(prj, "ope1", "", true, 10, 1));
    try {
      dao.lock("ope1", prj, pgm, "P");
      fail("preso in carico in un progetto chiuso");
    } catch (ProjectLockException expected) {
    }
  }
}
