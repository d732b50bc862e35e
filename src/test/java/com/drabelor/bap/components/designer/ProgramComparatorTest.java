package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.comparator.ProgramComparator;
import com.drabelor.bap.components.designer.dao.ProgramCardDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProjectDAO;
import com.drabelor.bap.components.designer.dao.ProjectDAOFactory;
import com.drabelor.bap.components.designer.model.ProgramCard;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * Il main del comparatore, puntato su questo database, confronta il programma SBMP0299 con la sua ultima versione.
 */
public class ProgramComparatorTest {

  private static final String PGM = "SBMP0299";
  private final String id = DesignerTests.id();
  private final File html = new File(System.getProperty("user.dir"), "pgm_compare.html");

  @After
  public void tearDown() throws Exception {
    DesignerTests.clean(id);
    DesignerTests.clean(PGM);
    html.delete();
  }

  @Test
  public void writesTheComparisonWithTheLastVersion() throws Exception {
    DesignerTests.clean(PGM);
    Properties config = BapTestSupport.config();
    ProjectDAO projects = ProjectDAOFactory.getDAO(config, BapTestSupport.schema());
    projects.insert(DesignerTests.project("J" + id, "ope1"));
    ProgramDAOFactory.getDAO(config, BapTestSupport.schema()).insert(DesignerTests.program(PGM, "ope1", "J" + id));
    projects.close("ope1", "J" + id);
    projects.insert(DesignerTests.project("K" + id, "ope1"));
    projects.lock("ope1", "K" + id, PGM, "P");
    ProgramCard card = new ProgramCard(PGM, "PARM", "parametri", "1", 0, false, true, false);
    card.setAttribute("copenome", "ope1");
    ProgramCardDAOFactory.getDAO(config, BapTestSupport.schema()).insert(card);

    System.setProperty("compare.driver", config.getProperty("batch.driver"));
    System.setProperty("compare.url", config.getProperty("batch.url"));
    System.setProperty("compare.user", config.getProperty("batch.user"));
    System.setProperty("compare.password", config.getProperty("batch.password"));
    System.setProperty("compare.schema", BapTestSupport.schema());
    ProgramComparator.main(new String[0]);
    String written = new String(Files.readAllBytes(html.toPath()), "UTF-8");
    assertTrue(written, written.contains("Programma " + PGM));
    assertTrue(written, written.contains("PARM</td><td style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\" align=center>+"));
  }
}
