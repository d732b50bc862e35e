package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.dao.ProjectImportDAO;
import com.drabelor.bap.components.designer.dao.ProjectImportDAOFactory;
import com.drabelor.data.page.Page;

import org.junit.After;
import org.junit.Test;

public class ProjectImportDAOTest {

  private final String id = DesignerTests.id();

  @After
  public void tearDown() throws Exception {
    DesignerTests.clean(id);
  }

  @Test
  public void pagesTheImportsOfAProject() throws Exception {
    String prj = "J" + id;
    String insert = "INSERT INTO BPIPR (IPR_CONTOKEN, IPR_OPE, IPR_EXP_PRJ, IPR_START_DATE, IPR_STATUS, IPR_REC) VALUES (?, 'ope1', ?, CURDATE(), ?, 3)";
    BapTestSupport.update(insert, "A" + id, prj, "OK");
    BapTestSupport.update(insert, "B" + id, prj, "KO");
    ProjectImportDAO dao = ProjectImportDAOFactory.getDAO(BapTestSupport.dataSource(), BapTestSupport.schema());
    assertEquals(2, dao.list(prj, false, 1, 1).getTotalRows());
    assertEquals(1, dao.list(prj, true, 10, 1).getRows().size());
    assertEquals(Page.EMPTY_PAGE, dao.list("X" + id, false, 10, 1));
  }
}
