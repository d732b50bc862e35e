package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.dao.JobCardDAO;
import com.drabelor.bap.components.designer.dao.JobCardDAOFactory;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateJobCardException;
import com.drabelor.bap.components.designer.exceptions.ExsistsStreamJobCardException;
import com.drabelor.bap.components.designer.model.JobCard;
import com.drabelor.bap.components.plan.model.CustomerJob;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Schede di un job e i loro ultimi valori all'invio.
 */
public class JobCardDAOTest {

  private final String id = DesignerTests.id();
  private final String job = "B" + id;
  private JobCardDAO dao;

  @Before
  public void setUp() throws Exception {
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobDAOTest.job(job, "ope1", null));
    dao = JobCardDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
  }

  @After
  public void tearDown() throws Exception {
    BapTestSupport.update("DELETE FROM BPJBU WHERE JBU_JOB = ?", job);
    BapTestSupport.update("DELETE FROM BPHCV WHERE HCV_JOB = ?", job);
    JobDAOTest.clean(id);
  }

  static JobCard card(String job, String name, String type, boolean required, String value, String enumerator, String def) {
    JobCard card = new JobCard(job, name, "scheda " + name, "X(10)", required, false, 1, type, value, enumerator, def, 0);
    card.setAttribute("copenome", "ope1");
    return card;
  }

  @Test
  public void keepsTheCardsOfAJob() throws Exception {
    dao.insert(card(job, "DATA", "DAT", true, "", null, null));
    try {
      dao.insert(card(job, "DATA", "DAT", true, "", null, null));
      fail("scheda duplicata");
    } catch (DuplicateJobCardException expected) {
    }
    try {
      dao.insert(card(job, "LISTA", "LIP", false, "", "E" + id, null));
      fail("lista chiusa privata inesistente");
    } catch (ExsistsStreamJobCardException expected) {
    }
    JobCard stream = new JobCard(job, "STM", "stream", null, false, true, 1, "STR", null, null, null, 1);
    stream.setAttribute("copenome", "ope1");
    stream.setAttribute("cardStreamData", "riga 1\nriga 2");
    dao.insert(stream);
    assertEquals("riga 1\nriga 2", dao.select(key("STM")).getAttribute("stream"));
    JobCard data = dao.select(key("DATA"));
    data.setDescription("data di riferimento");
    data.setAttribute("copenome", "ope1");
    dao.update(data);
    assertEquals("data di riferimento", dao.select(key("DATA")).getDescription());
    assertEquals("ope1", JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).select(job, "ope1").getUserNameModification());
    try {
      dao.update(card(job, "NESSUNA", "DAT", true, "", null, null));
      fail("scheda inesistente");
    } catch (ExsistsStreamJobCardException expected) {
    }
    List<JobCard> page = dao.list(job, "ope1", 10, 1, null).getRows();
    assertEquals("DATA", page.get(0).getName());
    assertEquals(Boolean.FALSE, page.get(0).getAttribute("complete"));
    assertEquals(2, dao.listArray(job).size());
    assertEquals(1, dao.listCardStep(job, "DAT", "*").size());
    dao.delete(key("STM"));
    assertNull(dao.select(key("STM")));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void listsTheLastValuesOfTheCustomer() throws Exception {
    dao.insert(card(job, "DATA", "DAT", true, "", null, null));
    dao.insert(card(job, "NOTE", "MSK", false, "", null, null));
    dao.insert(card(job, "OGGI", "FOR", true, "Ccd", null, null));
    BapTestSupport.update("INSERT INTO BPJBU (JBU_UTE, JBU_JOB, JBU_PER) VALUES ('C1', ?, 'G')", job);
    for (int i = 1; i <= 2; i++)
      BapTestSupport.update("INSERT INTO BPHCV (HCV_JOBID, HCV_CARD, HCV_ORDER, HCV_CUSTOMER, HCV_JOB, HCV_VALUE) VALUES (?, 'DATA', ?, 'C1', ?, ?)",
          "H" + id, i, job, "0" + i + ".01.2024");
    HashMap<String, Object> values = dao.listLastValue("C1", job, null, false);
    List<JobCard> required = (List<JobCard>) values.get("OBB");
    assertEquals(1, required.size());
    assertEquals(2, required.get(0).getAttribute("jobCardValueSize"));
    assertEquals("NOTE", ((List<JobCard>) values.get("FAC")).get(0).getName());
    assertTrue(((List<JobCard>) values.get("AUT")).get(0).getValues().matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
    assertEquals("G", ((CustomerJob) values.get("JBU")).getPeriodKey());
    values = dao.listLastValue("C1", job, null, true);
    assertEquals("DAT", ((List<JobCard>) values.get("OBB")).get(1).getCardJobTypeKey());
  }

  private BapCompositeKey key(String name) {
    BapCompositeKey key = new BapCompositeKey();
    key.setString("jobName", job);
    key.setString("name", name);
    key.setString("copenome", "ope1");
    return key;
  }
}
