package com.drabelor.bap.components.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.dao.ProgramDAO;
import com.drabelor.bap.components.designer.dao.ProgramDAOFactory;
import com.drabelor.bap.components.util.LoadProgramWiki;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class LoadProgramWikiTest {

  private final String id = DesignerTests.id();

  @After
  public void tearDown() throws Exception {
    DesignerTests.clean(id);
  }

  @Test
  public void loadsEachBlockIntoItsProgram() throws Exception {
    ProgramDAO dao = ProgramDAOFactory.getDAO(BapTestSupport.config(), BapTestSupport.schema());
    dao.insert(DesignerTests.program("P" + id, "ope1", null));
    dao.insert(DesignerTests.program("Q" + id, "ope1", null));
    File wiki = File.createTempFile("wiki", ".txt");
    wiki.deleteOnExit();
    Files.write(wiki.toPath(), ("prima riga\nseconda riga\n*/ P" + id + "\naltro\n*/ Q" + id + "\n").getBytes("UTF-8"));
    new LoadProgramWiki(new String[] { "-config", "conf/bap.properties", "-wiki", wiki.getPath() }).run();
    assertEquals("prima riga\nseconda riga\n", dao.wiki("P" + id));
    assertEquals("altro\n", dao.wiki("Q" + id));
    assertEquals("wikiloader", dao.select("P" + id, "ope1").getUserNameModification());

    // file UTF-16 con BOM: la codifica viene dal BOM
    Files.write(wiki.toPath(), ("àltro\n*/ Q" + id + "\n").getBytes("UTF-16"));
    new LoadProgramWiki(new String[] { "-config", "conf/bap.properties", "-wiki", wiki.getPath() }).run();
    assertEquals("àltro\n", dao.wiki("Q" + id));
  }

  @Test
  public void failedLoadEndsInError() {
    try {
      new LoadProgramWiki(new String[] { "-config", "conf/bap.properties", "-wiki", "/nonexistent/wiki.txt" }).run();
      fail("caricamento senza file wiki riuscito");
    } catch (RuntimeException expected) {
    }
  }
}
