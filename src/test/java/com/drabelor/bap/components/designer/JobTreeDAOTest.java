package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.dao.CardJobProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.JobTreeDAO;
import com.drabelor.bap.components.designer.dao.JobTreeDAOFactory;
import com.drabelor.bap.components.designer.dao.StepConditionCodeDAOFactory;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.JobCard;
import com.drabelor.bap.components.designer.model.ProgramCard;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.bap.components.designer.model.Step;
import com.drabelor.bap.components.designer.model.StepConditionCode;
import com.drabelor.bap.components.designer.model.StepDataDefinition;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Albero di un job: step con condition code, dd e schede del programma con i loro valori, e schede del job.
 */
public class JobTreeDAOTest {

  private final String id = DesignerTests.id();

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void buildsTheTreeOfAJob() throws Exception {
    CardJobProgramDAOTest.jobWithStep(id);
    JobDAOTest.addStep("B" + id, "S2", "ope1");
    StepConditionCode code = new StepConditionCode("B" + id, "S2", "0", "NE", "S1");
    code.setAttribute("copenome", "ope1");
    StepConditionCodeDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(code);
    CardJobProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(CardJobProgramDAOTest.link(id, "C2", "PARM", 2));
    JobTreeDAO dao = JobTreeDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    Job tree = dao.getJobTree("B" + id, "ope1");
    List<Step> steps = (List<Step>) tree.getAttribute("steps");
    assertEquals(2, steps.size());
    assertEquals(1, ((List<StepConditionCode>) steps.get(1).getAttribute("ccs")).size());
    assertEquals("SYSIN", ((List<StepDataDefinition>) steps.get(0).getAttribute("dds")).get(0).getDataDefinitionname());
    List<ProgramCard> cards = (List<ProgramCard>) steps.get(0).getAttribute("cards");
    assertEquals(2, cards.size());
    List<ProgramCardValue> values = (List<ProgramCardValue>) cards.get(1).getAttribute("pgvs");
    assertNull(values.get(0).getAttribute("jobCard"));
    assertEquals("C2", ((JobCard) values.get(1).getAttribute("jobCard")).getName());
    assertEquals(2, ((List<JobCard>) tree.getAttribute("cards")).size());
    assertNull(dao.getJobTree("X" + id, "ope1"));
  }
}
