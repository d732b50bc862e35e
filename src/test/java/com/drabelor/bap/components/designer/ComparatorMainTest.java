package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertTrue;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.comparator.JobComparator;
import com.drabelor.bap.components.designer.comparator.ProgramComparator;
import com.drabelor.bap.components.designer.dao.JobDAO;
import com.drabelor.bap.components.designer.dao.JobDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramCardDAOFactory;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.designer.dao.ProjectDAO;
import com.drabelor.bap.components.designer.dao.ProjectDAOFactory;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.ProgramCard;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * I main dei comparatori, puntati su questo database con le proprieta' compare.*, confrontano il programma SBMP0299
 * e il job CG21 con la loro ultima versione e scrivono l'HTML nella cartella corrente.
 */
public class ComparatorMainTest {

  private final String id = DesignerTests.id();

  @After
  public void tearDown() throws Exception {
    for (String key : new String[] { id, "SBMP0299", "CG21" })
      JobDAOTest.clean(key);
    new File(System.getProperty("user.dir"), "pgm_compare.html").delete();
    new File(System.getProperty("user.dir"), "job_compare.html").delete();
    System.getProperties().keySet().removeIf(k -> k.toString().startsWith("compare."));
  }

  @Test
  public void writeTheComparisonsWithTheLastVersion() throws Exception {
    tearDown();
    Properties config = BapTestSupport.config();
    ProjectDAO projects = ProjectDAOFactory.getDAO(config, BapTestSupport.schema());
    projects.insert(DesignerTests.project("J" + id, "ope1"));
    ProgramDAOFactory.getDAO(config, BapTestSupport.schema()).insert(DesignerTests.program("SBMP0299", "ope1", "J" + id));
    JobDAO jobs = JobDAOFactory.getDAO(config, BapTestSupport.schema());
    jobs.insert(JobDAOTest.job("CG21", "ope1", "J" + id));
    projects.close("ope1", "J" + id);
    projects.insert(DesignerTests.project("K" + id, "ope1"));
    projects.lock("ope1", "K" + id, "SBMP0299", "P");
    projects.lock("ope1", "K" + id, "CG21", "J");
    ProgramCard card = new ProgramCard("SBMP0299", "PARM", "parametri", "1", 0, false, true, false);
    card.setAttribute("copenome", "ope1");
    ProgramCardDAOFactory.getDAO(config, BapTestSupport.schema()).insert(card);
    Job changed = jobs.select("CG21", "ope1");
    changed.setdescriptionShort("chiusura di fine giornata");
    jobs.update(changed);

    for (String p : new String[] { "driver", "url", "user", "password" })
      System.setProperty("compare." + p, config.getProperty("batch." + p));
    System.setProperty("compare.schema", BapTestSupport.schema());
    ProgramComparator.main(new String[0]);
    JobComparator.main(new String[0]);
    String pgm = new String(Files.readAllBytes(new File(System.getProperty("user.dir"), "pgm_compare.html").toPath()), "UTF-8");
    assertTrue(pgm, pgm.contains("Programma SBMP0299") && pgm.contains("PARM"));
    String job = new String(Files.readAllBytes(new File(System.getProperty("user.dir"), "job_compare.html").toPath()), "UTF-8");
    assertTrue(job, job.contains("Job CG21") && job.contains("chiusura di fine giornata"));
  }
}
