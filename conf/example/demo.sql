-- Dati di esempio per i comandi del README: l'utente TO con la procedura DEMO, il job BAPDEMO
-- (giornaliero, prenotato dal Booking Manager) e il job JOB1 che EntryUnitTest attiva in differita.
-- Si carica con: mariadb -uroot BAP < conf/example/demo.sql
REPLACE INTO BPUTE (UTE_KEY, UTE_DESC, UTE_SYSOUT_LOCAL, UTE_SYSOUT_SHARE, UTE_WSQUEUE)
  VALUES ('TO', 'Utente di esempio', '/var/tmp/bap/sysout/TO', '/var/tmp/bap/sysout/TO', 'file:/var/tmp/bap/queue/TO.journal');
REPLACE INTO BPCSC (CSC_UTE) VALUES ('TO');
REPLACE INTO BPPKG (PKG_KEY, PKG_DESC, PKG_TABLE, PKG_COLS) VALUES ('DEMO', 'Procedura di esempio', 'STA', 'ST');
REPLACE INTO BPDBC (DBC_KEY, DBC_DRIVER, DBC_URL, DBC_USER, DBC_PWD)
  VALUES ('BAPDB', 'org.mariadb.jdbc.Driver', 'jdbc:mariadb://localhost:3306/BAP', 'bap', 'bap');
REPLACE INTO BPPKU (PKU_UTE, PKU_PKG, PKU_SCHEMA, PKU_WORKER, PKU_DBC) VALUES ('TO', 'DEMO', 'BAP', 'TO', 'BAPDB');
REPLACE INTO BPJOB (JOB_NAME, JOB_DESC_SHORT, JOB_PKG) VALUES ('BAPDEMO', 'Job di esempio', 'DEMO'), ('JOB1', 'Job di EntryUnitTest', 'DEMO');
REPLACE INTO BPJBU (JBU_UTE, JBU_JOB, JBU_PER) VALUES ('TO', 'BAPDEMO', 'G'), ('TO', 'JOB1', 'I');
