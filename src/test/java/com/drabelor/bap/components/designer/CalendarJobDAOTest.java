package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.dao.CalendarJobDAO;
import com.drabelor.bap.components.designer.dao.CalendarJobDAOFactory;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.exceptions.DuplicateCalendarJobException;
import com.drabelor.bap.components.designer.model.CalendarJob;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Calendario di un job: giorni per mese.
 */
public class CalendarJobDAOTest {

  private final String id = DesignerTests.id();
  private final String job = "B" + id;

  @After
  public void tearDown() throws Exception {
    JobDAOTest.clean(id);
  }

  @Test
  public void keepsTheDaysMonthByMonth() throws Exception {
    JobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema()).insert(JobDAOTest.job(job, "ope1", null));
    CalendarJobDAO dao = CalendarJobDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    insert(dao, 15, 3);
    insert(dao, 1, 3);
    insert(dao, 10, 1);
    try {
      insert(dao, 1, 3);
      fail("data duplicata");
    } catch (DuplicateCalendarJobException expected) {
    }
    assertEquals(3, dao.list(job, "ope1").size());
    List<CalendarJob> months = dao.listMonth(job, "ope1");
    assertEquals(2, months.size());
    assertEquals(Arrays.asList(1, 15), months.get(1).getAttribute("dayList"));
    assertEquals(10, dao.select(job, "ope1").getDate());
    CalendarJob january = new CalendarJob(job, 20, 1);
    january.setAttribute("copenome", "ope1");
    dao.update(january);
    assertEquals(20, dao.select(job, "ope1").getDate());
    dao.deleteDate(job, "ope1", 15, 3);
    assertEquals(2, dao.list(job, "ope1").size());
    dao.delete(job, "ope1");
    assertTrue(dao.list(job, "ope1").isEmpty());
  }

  private void insert(CalendarJobDAO dao, int day, int month) throws Exception {
    CalendarJob date = new CalendarJob(job, day, month);
    date.setAttribute("copenome", "ope1");
    dao.insert(date);
  }
}
