package com.drabelor.bap.components.designer;

import com.drabelor.bap.components.BapTestSupport;
import com.drabelor.bap.components.designer.model.Program;
import com.drabelor.bap.components.designer.model.Project;

/**
 * Dati dei test del designer: chiavi uniche per test e pulizia delle righe che le contengono.
 */
public final class DesignerTests {

  private static final String[][] KEYS = {
      { "BPCVL", "CVL_PGM" }, { "BPPGV", "PGV_PGM" }, { "BPPGC", "PGC_PGM" }, { "BPPGD", "PGD_PGM" }, { "BPPGM", "PGM_KEY" },
      { "BPCVLV", "CVL_PGM" }, { "BPPGVV", "PGV_PGM" }, { "BPPGCV", "PGC_PGM" }, { "BPPGDV", "PGD_PGM" }, { "BPPGMV", "PGM_KEY" },
      { "BPPRJ", "PRJ_KEY" }, { "BPIPR", "IPR_EXP_PRJ" }, { "BPJCS", "JCS_JOB" }, { "BPPGT", "PGT_LOCALE" }, { "BPJCT", "JCT_LOCALE" },
      { "BPJCV", "JCV_JOB" }, { "BPJBC", "JBC_JOB" }, { "BPSTP", "STP_JOB" }, { "BPJOB", "JOB_NAME" } };

  private DesignerTests() {
  }

  /** Suffisso unico delle chiavi di un test. */
  public static String id() {
    return Long.toString(System.nanoTime() % 2000000000L, 36).toUpperCase();
  }

  public static Project project(String key, String owner) {
    return new Project(key, owner, true, owner, null, null, null, null, "progetto " + key);
  }

  public static Program program(String key, String owner, String project) {
    return new Program(key, "EXE" + key, owner, null, owner, null, "STP", "programma " + key, null, project, null, null);
  }

  /** Elimina le righe le cui chiavi finiscono con id. */
  public static void clean(String id) throws Exception {
    for (String[] key : KEYS)
      BapTestSupport.update("DELETE FROM " + key[0] + " WHERE " + key[1] + " LIKE ?", "%" + id);
  }
}
