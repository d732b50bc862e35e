package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDataDefinitionDAOFactory;
import com.drabelor.bap.components.designer.dao.StepConditionCodeDAO;
import com.drabelor.bap.components.designer.dao.StepConditionCodeDAOFactory;
import com.drabelor.bap.components.designer.dao.StepDAO;
import com.drabelor.bap.components.designer.dao.StepDAOFactory;
import com.drabelor.bap.components.designer.dao.StepDataDefinitionDAO;
import com.drabelor.bap.components.designer.dao.StepDataDefinitionDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateStepException;
import com.drabelor.bap.components.designer.exceptions.MoveException;
import com.drabelor.bap.components.designer.model.ProgramDataDefinition;
import com.drabelor.bap.components.designer.model.Step;
import com.drabelor.bap.components.designer.model.StepConditionCode;
import com.drabelor.bap.components.designer.model.StepDataDefinition;
import com.drabelor.data.dao.DAOSysException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Step di un job, i loro condition code e le loro dd.
 */
public class StepDAOTest {

  private final String id = DesignerTests.id();
  private final String job = "B" + id;
  private StepDAO dao;

  @Before
  public void setUp() throws Exception {
    ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(DesignerTests.program("P" + id, "ope1", null));
    for (String dd : new String[] { "SYSIN", "PRINT" }) {
      ProgramDataDefinition pgd = new ProgramDataDefinition("P" + id, dd, "dd " + dd, dd.equals("PRINT"), "pdf");
      pgd.setAttribute("copenome", "ope1");
      ProgramDataDefinitionDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(pgd);
    }
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobDAOTest.job(job, "ope1", null));
    dao = StepDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
  }

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  public void insertsInPositionListsAndDeletes() throws Exception {
    insert("S1", 0);
    insert("S2", 0);
    insert("S0", 1);
    try {
      insert("S1", 0);
      fail("step duplicato");
    } catch (DuplicateStepException expected) {
    }
    try {
      insert("S9", 9);
      fail("posizione oltre la fine del job");
    } catch (DuplicateStepException expected) {
    }
    assertEquals(Arrays.asList("S0", "S1", "S2"), names());
    Step step = dao.list(job, "ope1", 10, 1, null).getRows().get(1);
    assertEquals(Boolean.TRUE, step.getAttribute("verCC"));
    assertEquals(Boolean.FALSE, step.getAttribute("verDD"));
    assertEquals("EXEP" + id, dao.listArray(job).get(0).getAttribute("programName"));
    assertEquals(Arrays.asList("S0;STP", "S1;STP"), dao.listReference(job, "S2"));
    step = dao.select(key("name", "S1"));
    step.setArgoment("-x");
    step.setAttribute("copenome", "ope1");
    dao.update(step);
    assertEquals("-x", dao.select(key("name", "S1")).getArgoment());
    dao.delete(key("name", "S0"));
    assertEquals(Arrays.asList("S1", "S2"), names());
    assertEquals(1, dao.select(key("name", "S1")).getOrder());
  }

  @Test
  public void movesOnlyAfterTheReferencedSteps() throws Exception {
    insert("S1", 0);
    insert("S2", 0);
    insert("S3", 0);
    StepConditionCodeDAO codes = StepConditionCodeDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    codes.insert(code("S3", "S1"));
    try {
      dao.move(job, "S3", "1", "ope1");
      fail("S3 prima dello step che richiama");
    } catch (MoveException expected) {
    }
    dao.changePosition(job, "S3", "2", "ope1");
    assertEquals(Arrays.asList("S1", "S3", "S2"), names());
    dao.move(job, "S2", "1", "ope1");
    assertEquals(Arrays.asList("S2", "S1", "S3"), names());
  }

  @Test
  public void keepsTheConditionCodes() throws Exception {
    insert("S1", 0);
    insert("S2", 0);
    StepConditionCodeDAO codes = StepConditionCodeDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    StepConditionCode code = code("S2", "S1");
    codes.insert(code);
    try {
      codes.insert(code);
      fail("condition code duplicato");
    } catch (DAOSysException expected) {
    }
    List<StepConditionCode> list = codes.list(key("stepName", "S2"));
    assertEquals(1, list.size());
    assertEquals(Boolean.TRUE, list.get(0).getAttribute("complete"));
    BapCompositeKey key = key("name", "S2", "code", "4", "oper", "LT", "stepReference", "S1");
    assertEquals("S1", codes.select(key).getStepReference());
    code.setOper("GE");
    codes.update(code);
    assertEquals(1, codes.list(key("stepName", "S2")).size());
    codes.delete(key("name", "S2", "code", "4", "oper", "GE", "stepReference", "S1"));
    assertTrue(codes.list(key("stepName", "S2")).isEmpty());
  }

  @Test
  public void keepsTheDataDefinitionsOfTheProgram() throws Exception {
    insert("S1", 0);
    StepDataDefinitionDAO dds = StepDataDefinitionDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    ArrayList<StepDataDefinition> list = dds.list(key("stepName", "S1"));
    assertEquals(2, list.size());
    StepDataDefinition dd = list.get(1);
    assertEquals("S1", dd.getStepName());
    assertEquals("P" + id, dd.getProgramKey());
    assertEquals("SYSIN", dd.getDataDefinitionname());
    dd.setName("BAP.INPUT");
    dd.setAttribute("copenome", "ope1");
    dds.update(dd);
    StepDataDefinition read = dds.select(key("stepName", "S1", "programKey", "P" + id, "dataDefinitionname", "SYSIN"));
    assertEquals("BAP.INPUT", read.getName());
    assertEquals("S1", read.getStepName());
    assertEquals(Boolean.TRUE, dao.list(job, "ope1", 10, 1, null).getRows().get(0).getAttribute("verDD"));
  }

  private StepConditionCode code(String step, String reference) {
    StepConditionCode code = new StepConditionCode(job, step, "4", "LT", reference);
    code.setAttribute("copenome", "ope1");
    return code;
  }

  private void insert(String name, int order) throws Exception {
    Step step = new Step(job, name, "P" + id, order, null);
    step.setAttribute("copenome", "ope1");
    dao.insert(step);
  }

  private List<String> names() throws Exception {
    List<String> names = new ArrayList<String>();
    for (Step step : dao.listArray(job))
      names.add(step.getName());
    return names;
  }

  private BapCompositeKey key(String... pairs) {
    BapCompositeKey key = new BapCompositeKey();
    key.setString("jobName", job);
    key.setString("copenome", "ope1");
    for (int i = 0; i < pairs.length; i += 2)
      key.setString(pairs[i], pairs[i + 1]);
    return key;
  }
}
