package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.dao.ProcedureDAO;
import com.drabelor.bap.components.designer.dao.ProcedureDAOFactory;
import com.drabelor.bap.components.designer.exceptions.ProcedureException;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.Procedure;
import com.drabelor.data.page.Page;

import org.junit.After;
import org.junit.Test;

/**
 * Procedure (tabelle di stampa e verificatore) assegnate ai job.
 */
public class ProcedureDAOTest {

  private final String id = DesignerTests.id();

  @After
  public void tearDown() throws Exception {
    BapTestSupport.update("DELETE FROM BPPRC WHERE PRC_JOBID = ?", "T" + id);
    JobDAOTest.clean(id);
  }

  @Test
  public void keepsAProcedureWhileAJobUsesIt() throws Exception {
    ProcedureDAO dao = ProcedureDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    String key = "K" + id;
    dao.insert(new Procedure(key, "procedura", "_STA", "STA", "com.drabelor.Verifier"));
    dao.update(new Procedure(key, "procedura di stampa", "_STA", "STA", "com.drabelor.Verifier"));
    assertEquals("procedura di stampa", dao.select(key).getDescription());
    assertTrue(dao.list().toString().contains(key));
    Job job = JobDAOTest.job("B" + id, "ope1", null);
    job.setPackageKey(key);
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(job);
    BapTestSupport.update("INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_STATES) VALUES (?, 'C1', ?, 'T')", "T" + id, "B" + id);
    assertEquals("_STA", dao.selectByJobid("T" + id).getSuffTable());
    Page<?> page = dao.list(1000, 1);
    boolean deletable = true;
    for (Object row : page.getRows())
      if (((Procedure) row).getKey0().equals(key))
        deletable = (Boolean) ((Procedure) row).getAttribute("deletable");
    assertEquals(false, deletable);
    try {
      dao.delete(key);
      fail("procedura usata da un job");
    } catch (ProcedureException expected) {
    }
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).delete("B" + id);
    dao.delete(key);
    assertNull(dao.select(key));
  }
}
