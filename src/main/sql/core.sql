-- BAP core: esecuzioni dei job (processi), descrittori jxl, step, dd e schede degli step eseguiti,
-- risorse degli step per i programmi STP, procedure del submitter (CoreRoutines.properties).
--
-- Codici di ritorno (OUT rc, OUT messaggio): '00' ok, '04' attesa (solo BPPRCSP_START), '08' errore.
-- Stati (PRC_STATES, STE_STATES): A attivato, L attivato in differita, I inizializzato, S avviato,
-- W in attesa di un'altra esecuzione dello stesso job, R in esecuzione, T terminato, C in cancellazione.
-- Codici di fine (PRC_MAXRC, STE_RC): 5 caratteri ('00004'), 'ABEND' o 'FLUSH'.
-- Flag: '*' vero, ' ' falso (mai NULL); STE_RESTART 'Y' step di restart, '' no.
-- Lo schema di lavoro dei programmi STP e' questo stesso database (batch.<procedura><utente>.schema=BAP):
-- vi stanno BPRSX (risorse pubblicate per gli step STP), la tabella di stampa del job di esempio
-- BAPDEMOSTA (job BAPDEMO, procedura con suffisso tabella 'STA' e prefisso colonne 'ST') e il
-- programma STP di esempio SBDEMO01.
-- Tabelle di altre aree lette qui: BPEXE (prenotazioni, plan). BPHJBSP_INS_ALL (storico) e' di history.sql.

CREATE SEQUENCE IF NOT EXISTS BPPRCSQ START WITH 1099511627776;

-- una riga per esecuzione: chiave PRC_JOBID, l'id di 18 caratteri del job
CREATE TABLE IF NOT EXISTS BPPRC (
  PRC_JOBID      VARCHAR(18)   NOT NULL PRIMARY KEY,
  PRC_UTE        VARCHAR(20)   NOT NULL,
  PRC_JOB        VARCHAR(20),
  PRC_SESSION    VARCHAR(128),
  PRC_USER       VARCHAR(20),
  PRC_RUNCLASS   VARCHAR(254),
  PRC_STATES     VARCHAR(1)    NOT NULL,
  PRC_TYPERUN    VARCHAR(10)   NOT NULL DEFAULT ' ',
  PRC_SYSOUT     VARCHAR(254),
  PRC_HIDDEN     VARCHAR(1)    NOT NULL DEFAULT ' ',
  PRC_JMXURL     VARCHAR(254),
  PRC_CPU        VARCHAR(50),
  PRC_STREAM     VARCHAR(50),
  PRC_ALIAS      VARCHAR(50),
  PRC_PID        VARCHAR(20),
  PRC_STEP       VARCHAR(10),
  PRC_INI_DATE   DATE,
  PRC_INI_TIME   TIME,
  PRC_START_DATE DATE,
  PRC_START_TIME TIME,
  PRC_END_DATE   DATE,
  PRC_END_TIME   TIME,
  PRC_MAXRC      VARCHAR(5),
  PRC_MSG        VARCHAR(1000),
  PRC_STEP_FROM  VARCHAR(10),
  PRC_STEP_TO    VARCHAR(10),
  PRC_COPECOPE   VARCHAR(20),
  KEY (PRC_UTE, PRC_JOB)
);

CREATE TABLE IF NOT EXISTS BPJXL (
  JXL_JOBID VARCHAR(18) NOT NULL PRIMARY KEY,
  JXL_UTE   VARCHAR(20) NOT NULL,
  JXL_TEXT  LONGTEXT
);

CREATE TABLE IF NOT EXISTS BPSTE (
  STE_JOBID      VARCHAR(18)   NOT NULL,
  STE_STEP       VARCHAR(10)   NOT NULL,
  STE_UTE        VARCHAR(20)   NOT NULL,
  STE_JOB        VARCHAR(20),
  STE_PGM        VARCHAR(128),
  STE_TYPE       VARCHAR(3),
  STE_RESTART    VARCHAR(1)    NOT NULL DEFAULT '',
  STE_STATES     VARCHAR(1)    NOT NULL,
  STE_ARGS       VARCHAR(256)  NOT NULL DEFAULT '',
  STE_ORDER      INT           NOT NULL DEFAULT 0,
  STE_START_DATE DATE,
  STE_START_TIME TIME,
  STE_END_DATE   DATE,
  STE_END_TIME   TIME,
  STE_RC         VARCHAR(5),
  STE_MSG        VARCHAR(1000),
  PRIMARY KEY (STE_JOBID, STE_STEP)
);

-- dd dello step; disposizioni come codici di Dispositions ('05' NEW ..., '-1' assente)
CREATE TABLE IF NOT EXISTS BPDDN (
  DDN_JOBID   VARCHAR(18)  NOT NULL,
  DDN_STEP    VARCHAR(10)  NOT NULL,
  DDN_SEQ     INT          NOT NULL,
  DDN_NAME    VARCHAR(8)   NOT NULL,
  DDN_DSNAME  VARCHAR(256) NOT NULL DEFAULT '',
  DDN_DESC    VARCHAR(254),
  DDN_DISPALL VARCHAR(2),
  DDN_DISPNOR VARCHAR(2),
  DDN_DISPABN VARCHAR(2),
  PRIMARY KEY (DDN_JOBID, DDN_STEP, DDN_SEQ)
);

-- schede parametro dello step (80 caratteri ciascuna)
CREATE TABLE IF NOT EXISTS BPSKE (
  SKE_JOBID VARCHAR(18) NOT NULL,
  SKE_STEP  VARCHAR(10) NOT NULL,
  SKE_ORDER INT         NOT NULL,
  SKE_JOB   VARCHAR(20),
  SKE_CARD  VARCHAR(80) NOT NULL DEFAULT '',
  PRIMARY KEY (SKE_JOBID, SKE_STEP, SKE_ORDER)
);

-- schema di lavoro: risorse dello step pubblicate per il programma STP (buffer come li passa il submitter:
-- RSX_DDS i record delle dd, RSX_PARMS le schede da 80 caratteri una dopo l'altra)
CREATE TABLE IF NOT EXISTS BPRSX (
  RSX_JOBID  VARCHAR(18) NOT NULL,
  RSX_STEP   VARCHAR(10) NOT NULL,
  RSX_WORKER VARCHAR(20),
  RSX_JOB    VARCHAR(20),
  RSX_DDS    TEXT,
  RSX_PARMS  TEXT,
  PRIMARY KEY (RSX_JOBID, RSX_STEP)
);

-- schema di lavoro: tabella di stampa del job di esempio BAPDEMO (<job><suffisso tabella>, colonne <prefisso>...)
CREATE TABLE IF NOT EXISTS BAPDEMOSTA (
  STCSTAJOBI VARCHAR(18)   NOT NULL,
  STCSTASTEP VARCHAR(10)   NOT NULL,
  STCSTADDNA VARCHAR(8)    NOT NULL,
  STNSTAPROG INT           NOT NULL,
  STCSTACTRL VARCHAR(1)    NOT NULL DEFAULT ' ',
  STCSTADATA VARCHAR(1000),
  PRIMARY KEY (STCSTAJOBI, STCSTASTEP, STCSTADDNA, STNSTAPROG)
);

DELIMITER $$

-- ---------------------------------------------------------------- entry (EntrySystemDao)
-- progressivo del job id: il submitter lo scrive in esadecimale completato a 18 caratteri con 'f'
DROP PROCEDURE IF EXISTS BPPRCSP_GEN$$
CREATE PROCEDURE BPPRCSP_GEN(IN p_ute VARCHAR(20), OUT p_num VARCHAR(20), OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  SET p_num = CAST(NEXTVAL(BPPRCSQ) AS CHAR), p_rc = '00', p_msg = '';
END$$

DROP PROCEDURE IF EXISTS BPPRCSP_ACT$$
CREATE PROCEDURE BPPRCSP_ACT(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_session VARCHAR(128), IN p_user VARCHAR(20),
                             IN p_job VARCHAR(20), IN p_runclass VARCHAR(254), IN p_state VARCHAR(1), IN p_sysout VARCHAR(254),
                             IN p_hidden VARCHAR(1), OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  DECLARE CONTINUE HANDLER FOR 1062 SET p_rc = '08', p_msg = CONCAT('Job id gia'' attivato: ', p_jobid);
  SET p_rc = '00', p_msg = '';
  INSERT INTO BPPRC (PRC_JOBID, PRC_UTE, PRC_JOB, PRC_SESSION, PRC_USER, PRC_RUNCLASS, PRC_STATES, PRC_SYSOUT, PRC_HIDDEN,
                     PRC_INI_DATE, PRC_INI_TIME)
  VALUES (p_jobid, p_ute, NULLIF(p_job, 'null'), p_session, p_user, p_runclass, p_state, p_sysout, IFNULL(p_hidden, ' '),
          CURDATE(), CURTIME());
END$$

DROP PROCEDURE IF EXISTS BPPRCSP_CHK$$
CREATE PROCEDURE BPPRCSP_CHK(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_state VARCHAR(1), OUT p_rc VARCHAR(5),
                             OUT p_msg VARCHAR(254))
BEGIN
  DECLARE v_state VARCHAR(1);
  SELECT PRC_STATES INTO v_state FROM BPPRC WHERE PRC_JOBID = p_jobid AND PRC_UTE = p_ute;
  IF v_state IS NULL THEN
    SET p_rc = '08', p_msg = CONCAT('Job id non trovato per l''utente ', p_ute);
  ELSEIF v_state <> p_state THEN
    SET p_rc = '08', p_msg = CONCAT('Job in stato ', v_state, ' invece di ', p_state);
  ELSE
    SET p_rc = '00', p_msg = '';
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJXLSP_INS$$
CREATE PROCEDURE BPJXLSP_INS(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_jxl LONGTEXT, OUT p_rc VARCHAR(5),
                             OUT p_msg VARCHAR(254))
BEGIN
  INSERT INTO BPJXL (JXL_JOBID, JXL_UTE, JXL_TEXT) VALUES (p_jobid, p_ute, p_jxl)
    ON DUPLICATE KEY UPDATE JXL_TEXT = p_jxl;
  SET p_rc = '00', p_msg = '';
END$$

DROP PROCEDURE IF EXISTS BPJXLSP_GET$$
CREATE PROCEDURE BPJXLSP_GET(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), OUT p_jxl LONGTEXT, OUT p_rc VARCHAR(5),
                             OUT p_msg VARCHAR(254))
BEGIN
  SELECT JXL_TEXT INTO p_jxl FROM BPJXL WHERE JXL_JOBID = p_jobid AND JXL_UTE = p_ute;
  IF p_jxl IS NULL THEN
    SET p_jxl = '', p_rc = '08', p_msg = CONCAT('Descrittore jxl non trovato: ', p_jobid);
  ELSE
    SET p_rc = '00', p_msg = '';
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPPRCSP_HEAD$$
CREATE PROCEDURE BPPRCSP_HEAD(IN p_jobid VARCHAR(18), IN p_typerun VARCHAR(10), OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  UPDATE BPPRC SET PRC_TYPERUN = p_typerun WHERE PRC_JOBID = p_jobid;
  SET p_rc = IF(ROW_COUNT() > 0 OR EXISTS (SELECT 1 FROM BPPRC WHERE PRC_JOBID = p_jobid), '00', '08');
  SET p_msg = IF(p_rc = '00', '', CONCAT('Job id non trovato: ', p_jobid));
END$$

-- chiusura anomala della fase di ingresso
DROP PROCEDURE IF EXISTS BPPRCSP_ABTERM$$
CREATE PROCEDURE BPPRCSP_ABTERM(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_state VARCHAR(1), IN p_code VARCHAR(5),
                                IN p_message TEXT, OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
  CALL BPPRCSP_TERM(p_ute, p_jobid, p_state, p_code, p_message, p_rc, p_msg)$$

-- resoconto finale: gli step dell'esecuzione
DROP PROCEDURE IF EXISTS BPPRCSP_REPORT$$
CREATE PROCEDURE BPPRCSP_REPORT(IN p_jobid VARCHAR(18), OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  SET p_rc = '00', p_msg = '';
  SELECT STE_STEP AS STEP, STE_TYPE AS TIPO, STE_PGM AS PROGRAMMA, STE_STATES AS STATO, IFNULL(STE_RC, '') AS RC,
         IFNULL(CONCAT(STE_START_DATE, ' ', STE_START_TIME), '') AS INIZIO,
         IFNULL(CONCAT(STE_END_DATE, ' ', STE_END_TIME), '') AS FINE, IFNULL(STE_MSG, '') AS MESSAGGIO
    FROM BPSTE WHERE STE_JOBID = p_jobid ORDER BY STE_ORDER, STE_START_DATE, STE_START_TIME;
END$$

-- ---------------------------------------------------------------- job (JobDao)
DROP PROCEDURE IF EXISTS BPPRCSP_INIT$$
CREATE PROCEDURE BPPRCSP_INIT(IN p_ute VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(18), IN p_typerun VARCHAR(10),
                              IN p_state VARCHAR(1), IN p_jmxurl VARCHAR(254), IN p_cpu VARCHAR(50), IN p_stream VARCHAR(50),
                              IN p_alias VARCHAR(50), IN p_pid VARCHAR(20), OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  UPDATE BPPRC SET PRC_JOB = p_job, PRC_TYPERUN = p_typerun, PRC_STATES = p_state, PRC_JMXURL = p_jmxurl, PRC_CPU = p_cpu,
         PRC_STREAM = p_stream, PRC_ALIAS = p_alias, PRC_PID = p_pid, PRC_MAXRC = NULL, PRC_MSG = NULL,
         PRC_END_DATE = NULL, PRC_END_TIME = NULL
   WHERE PRC_JOBID = p_jobid AND PRC_UTE = p_ute;
  SET p_rc = IF(ROW_COUNT() > 0, '00', '08');
  SET p_msg = IF(p_rc = '00', '', CONCAT('Job id non attivato: ', p_jobid));
END$$

-- avvio: '04' (stato W) finche' un'altra esecuzione dello stesso job e' avviata o in esecuzione;
-- il result set elenca quelle esecuzioni
DROP PROCEDURE IF EXISTS BPPRCSP_START$$
CREATE PROCEDURE BPPRCSP_START(IN p_ute VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(18), OUT p_rc VARCHAR(5),
                               OUT p_msg VARCHAR(254))
BEGIN
  IF EXISTS (SELECT 1 FROM BPPRC WHERE PRC_UTE = p_ute AND PRC_JOB = p_job AND PRC_JOBID <> p_jobid
                AND PRC_STATES IN ('S', 'R')) THEN
    UPDATE BPPRC SET PRC_STATES = 'W' WHERE PRC_JOBID = p_jobid;
    SET p_rc = '04', p_msg = CONCAT('Job ', p_job, ' gia'' in esecuzione');
  ELSE
    UPDATE BPPRC SET PRC_STATES = 'S', PRC_START_DATE = CURDATE(), PRC_START_TIME = CURTIME() WHERE PRC_JOBID = p_jobid;
    SET p_rc = IF(ROW_COUNT() > 0, '00', '08');
    SET p_msg = IF(p_rc = '00', '', CONCAT('Job id non attivato: ', p_jobid));
  END IF;
  SELECT PRC_UTE, PRC_JOB, PRC_CPU, PRC_STREAM, PRC_ALIAS, PRC_JOBID, PRC_PID, PRC_STEP, PRC_START_DATE, PRC_START_TIME,
         PRC_END_DATE, PRC_END_TIME, PRC_MAXRC, PRC_MSG, PRC_RUNCLASS, PRC_STATES, PRC_TYPERUN, PRC_USER
    FROM BPPRC WHERE PRC_UTE = p_ute AND PRC_JOB = p_job AND PRC_JOBID <> p_jobid AND PRC_STATES IN ('S', 'R');
END$$

DROP PROCEDURE IF EXISTS BPPRCSP_RUN$$
CREATE PROCEDURE BPPRCSP_RUN(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_state VARCHAR(1), IN p_cpu VARCHAR(50),
                             IN p_stream VARCHAR(50), IN p_alias VARCHAR(50), IN p_pid VARCHAR(20), OUT p_rc VARCHAR(5),
                             OUT p_msg VARCHAR(254))
BEGIN
  UPDATE BPPRC SET PRC_STATES = p_state, PRC_CPU = p_cpu, PRC_STREAM = p_stream, PRC_ALIAS = p_alias, PRC_PID = p_pid
   WHERE PRC_JOBID = p_jobid AND PRC_UTE = p_ute;
  SET p_rc = IF(ROW_COUNT() > 0 OR EXISTS (SELECT 1 FROM BPPRC WHERE PRC_JOBID = p_jobid AND PRC_UTE = p_ute), '00', '08');
  SET p_msg = IF(p_rc = '00', '', CONCAT('Job id non attivato: ', p_jobid));
END$$

-- prenotazione non valida: il job id e' di una prenotazione annullata (BPEXE, plan: EXE_VALID ' ')
DROP PROCEDURE IF EXISTS BPPRCSP_INVCHK$$
CREATE PROCEDURE BPPRCSP_INVCHK(IN p_jobid VARCHAR(18), OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  IF EXISTS (SELECT 1 FROM BPEXE WHERE EXE_JOBID = p_jobid AND EXE_VALID <> '*') THEN
    SET p_rc = '04', p_msg = CONCAT('Prenotazione annullata per il job id ', p_jobid);
  ELSE
    SET p_rc = '00', p_msg = '';
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPPRCSP_TERM$$
CREATE PROCEDURE BPPRCSP_TERM(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_state VARCHAR(1), IN p_code VARCHAR(5),
                              IN p_message TEXT, OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  UPDATE BPPRC SET PRC_STATES = p_state, PRC_MAXRC = p_code, PRC_MSG = LEFT(p_message, 1000),
         PRC_END_DATE = CURDATE(), PRC_END_TIME = CURTIME()
   WHERE PRC_JOBID = p_jobid AND PRC_UTE = p_ute;
  SET p_rc = IF(ROW_COUNT() > 0 OR EXISTS (SELECT 1 FROM BPPRC WHERE PRC_JOBID = p_jobid AND PRC_UTE = p_ute), '00', '08');
  SET p_msg = IF(p_rc = '00', '', CONCAT('Job id non attivato: ', IFNULL(p_jobid, '')));
  -- la copia nello storico (job da jxl) prende lo stato finale
  IF EXISTS (SELECT 1 FROM BPHJB WHERE HJB_JOBID = p_jobid) THEN CALL BPHJBSP_INS_ALL(p_jobid); END IF;
END$$

-- esecuzioni del job per l'utente non terminate (escluso lo stato p_state)
DROP PROCEDURE IF EXISTS BPPRCSP_RUNCHK$$
CREATE PROCEDURE BPPRCSP_RUNCHK(IN p_ute VARCHAR(20), IN p_job VARCHAR(20), IN p_state VARCHAR(1), OUT p_count SMALLINT)
  SELECT COUNT(*) INTO p_count FROM BPPRC WHERE PRC_UTE = p_ute AND PRC_JOB = p_job AND PRC_STATES <> p_state$$

-- ---------------------------------------------------------------- step (StepsDao, ResourceDao)
DROP PROCEDURE IF EXISTS BPSTESP_INIT$$
CREATE PROCEDURE BPSTESP_INIT(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_job VARCHAR(20), IN p_step VARCHAR(10),
                              IN p_pgm VARCHAR(128), IN p_type VARCHAR(3), IN p_restart VARCHAR(1), IN p_state VARCHAR(1),
                              IN p_args VARCHAR(256), IN p_order INT, OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  INSERT INTO BPSTE (STE_JOBID, STE_STEP, STE_UTE, STE_JOB, STE_PGM, STE_TYPE, STE_RESTART, STE_STATES, STE_ARGS, STE_ORDER)
  VALUES (p_jobid, p_step, p_ute, p_job, p_pgm, p_type, IFNULL(p_restart, ''), p_state, IFNULL(p_args, ''), p_order)
    ON DUPLICATE KEY UPDATE STE_PGM = p_pgm, STE_TYPE = p_type, STE_RESTART = IFNULL(p_restart, ''), STE_STATES = p_state,
       STE_ARGS = IFNULL(p_args, ''), STE_ORDER = p_order, STE_START_DATE = NULL, STE_START_TIME = NULL,
       STE_END_DATE = NULL, STE_END_TIME = NULL, STE_RC = NULL, STE_MSG = NULL;
  UPDATE BPPRC SET PRC_STEP = p_step WHERE PRC_JOBID = p_jobid;
  SET p_rc = '00', p_msg = '';
END$$

DROP PROCEDURE IF EXISTS BPSTESP_START$$
CREATE PROCEDURE BPSTESP_START(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_step VARCHAR(10), IN p_state VARCHAR(1),
                               OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  UPDATE BPSTE SET STE_STATES = p_state, STE_START_DATE = CURDATE(), STE_START_TIME = CURTIME()
   WHERE STE_JOBID = p_jobid AND STE_STEP = p_step;
  SET p_rc = IF(ROW_COUNT() > 0, '00', '08');
  SET p_msg = IF(p_rc = '00', '', CONCAT('Step non inizializzato: ', p_step));
END$$

DROP PROCEDURE IF EXISTS BPSTESP_RUN$$
CREATE PROCEDURE BPSTESP_RUN(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_step VARCHAR(10), IN p_state VARCHAR(1),
                             OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  UPDATE BPSTE SET STE_STATES = p_state WHERE STE_JOBID = p_jobid AND STE_STEP = p_step;
  SET p_rc = IF(ROW_COUNT() > 0, '00', '08');
  SET p_msg = IF(p_rc = '00', '', CONCAT('Step non inizializzato: ', p_step));
END$$

DROP PROCEDURE IF EXISTS BPSTESP_TERM$$
CREATE PROCEDURE BPSTESP_TERM(IN p_ute VARCHAR(20), IN p_jobid VARCHAR(18), IN p_step VARCHAR(10), IN p_state VARCHAR(1),
                              IN p_code VARCHAR(5), IN p_message TEXT, OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  UPDATE BPSTE SET STE_STATES = p_state, STE_RC = p_code, STE_MSG = LEFT(p_message, 1000),
         STE_END_DATE = CURDATE(), STE_END_TIME = CURTIME()
   WHERE STE_JOBID = p_jobid AND STE_STEP = p_step;
  SET p_rc = IF(ROW_COUNT() > 0 OR EXISTS (SELECT 1 FROM BPSTE WHERE STE_JOBID = p_jobid AND STE_STEP = p_step), '00', '08');
  SET p_msg = IF(p_rc = '00', '', CONCAT('Step non inizializzato: ', p_step));
END$$

-- risorse dello step nel catalogo: il buffer delle dd (5 cifre di lunghezza totale, poi per ogni dd
-- lunghezza record 3, ddname 8, disposizioni 3x2, lunghezza dsname 3, dsname) e le schede da 80
DROP PROCEDURE IF EXISTS BPSTESP_RESX$$
CREATE PROCEDURE BPSTESP_RESX(IN p_worker VARCHAR(20), IN p_jobid VARCHAR(18), IN p_job VARCHAR(20), IN p_step VARCHAR(10),
                              IN p_dds TEXT, IN p_parms TEXT, OUT p_code VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  DECLARE v_pos INT DEFAULT 6;
  DECLARE v_seq INT DEFAULT 0;
  DECLARE v_len INT;
  DECLARE v_rec INT DEFAULT 1;
  DELETE FROM BPDDN WHERE DDN_JOBID = p_jobid AND DDN_STEP = p_step;
  DELETE FROM BPSKE WHERE SKE_JOBID = p_jobid AND SKE_STEP = p_step;
  WHILE v_pos < CHAR_LENGTH(p_dds) AND v_rec > 0 DO
    SET v_seq = v_seq + 1, v_len = CAST(SUBSTRING(p_dds, v_pos + 17, 3) AS SIGNED),
        v_rec = CAST(SUBSTRING(p_dds, v_pos, 3) AS SIGNED);
    INSERT INTO BPDDN (DDN_JOBID, DDN_STEP, DDN_SEQ, DDN_NAME, DDN_DSNAME, DDN_DISPALL, DDN_DISPNOR, DDN_DISPABN)
    VALUES (p_jobid, p_step, v_seq, TRIM(SUBSTRING(p_dds, v_pos + 3, 8)), SUBSTRING(p_dds, v_pos + 20, v_len),
            SUBSTRING(p_dds, v_pos + 11, 2), SUBSTRING(p_dds, v_pos + 13, 2), SUBSTRING(p_dds, v_pos + 15, 2));
    SET v_pos = v_pos + v_rec;
  END WHILE;
  SET v_seq = 0, v_pos = 1;
  WHILE v_pos <= CHAR_LENGTH(p_parms) DO
    SET v_seq = v_seq + 1;
    INSERT INTO BPSKE (SKE_JOBID, SKE_STEP, SKE_ORDER, SKE_JOB, SKE_CARD)
    VALUES (p_jobid, p_step, v_seq, p_job, RTRIM(SUBSTRING(p_parms, v_pos, 80)));
    SET v_pos = v_pos + 80;
  END WHILE;
  SET p_code = '00', p_msg = '';
END$$

-- schema di lavoro: risorse dello step per il programma STP
DROP PROCEDURE IF EXISTS BPRSXSP_INS$$
CREATE PROCEDURE BPRSXSP_INS(IN p_worker VARCHAR(20), IN p_jobid VARCHAR(18), IN p_job VARCHAR(20), IN p_step VARCHAR(10),
                             IN p_dds TEXT, IN p_parms TEXT, OUT p_code VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  INSERT INTO BPRSX (RSX_JOBID, RSX_STEP, RSX_WORKER, RSX_JOB, RSX_DDS, RSX_PARMS)
  VALUES (p_jobid, p_step, p_worker, p_job, p_dds, p_parms)
    ON DUPLICATE KEY UPDATE RSX_WORKER = p_worker, RSX_JOB = p_job, RSX_DDS = p_dds, RSX_PARMS = p_parms;
  SET p_code = '00', p_msg = '';
END$$

-- schema di lavoro: programma STP di esempio. Scrive le sue schede come righe SYSOUT nella tabella di
-- stampa del job (<job>STA, colonne ST...) e termina con il codice della scheda "RC=nn" se presente ('00' altrimenti)
DROP PROCEDURE IF EXISTS SBDEMO01$$
CREATE PROCEDURE SBDEMO01(IN p_worker VARCHAR(20), IN p_job VARCHAR(8), IN p_jobid VARCHAR(18), IN p_session VARCHAR(128),
                          IN p_step VARCHAR(10), OUT p_rc VARCHAR(5), OUT p_msg VARCHAR(254))
BEGIN
  DECLARE v_parms TEXT DEFAULT '';
  DECLARE v_card VARCHAR(80);
  DECLARE v_pos INT DEFAULT 1;
  DECLARE v_row INT DEFAULT 0;
  SET p_rc = '00';
  SELECT IFNULL(RSX_PARMS, '') INTO v_parms FROM BPRSX WHERE RSX_JOBID = p_jobid AND RSX_STEP = p_step;
  PREPARE prt FROM CONCAT('INSERT INTO ', p_job, 'STA (STCSTAJOBI, STCSTASTEP, STCSTADDNA, STNSTAPROG, STCSTACTRL, ',
                          'STCSTADATA) VALUES (?, ?, ''SYSOUT'', ?, '' '', ?)');
  WHILE v_pos <= CHAR_LENGTH(v_parms) DO
    SET v_card = RTRIM(SUBSTRING(v_parms, v_pos, 80)), v_row = v_row + 1, v_pos = v_pos + 80;
    EXECUTE prt USING p_jobid, p_step, v_row, v_card;
    IF v_card LIKE 'RC=%' THEN
      SET p_rc = TRIM(SUBSTRING(v_card, 4));
    END IF;
  END WHILE;
  DEALLOCATE PREPARE prt;
  SET p_msg = CONCAT('SBDEMO01 ', v_row, ' schede elaborate');
END$$

-- ---------------------------------------------------------------- SubmitContextDao
DROP PROCEDURE IF EXISTS BPPRCSP_SYSOUT$$
CREATE PROCEDURE BPPRCSP_SYSOUT(IN p_jobid VARCHAR(18), OUT p_sysout VARCHAR(254))
  SELECT PRC_SYSOUT INTO p_sysout FROM BPPRC WHERE PRC_JOBID = p_jobid$$

DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- BAP core: consultazione e interventi sulle esecuzioni dei job (ProcessDAO, JxlDAO, StepDAO,
-- DataDefinitionDAO, CardDAO). Legge e aggiorna BPPRC, BPJXL, BPSTE, BPDDN, BPSKE.
-- Tabelle di altre aree lette qui: BPJOB, BPSTP (descrizione e flag stampa del job, programma dello step),
-- BPPGM, BPPGD (descrizioni di programma e dd), tutte di designer.sql.
-- Flag: '*' vero, ' ' falso (mai NULL).

DELIMITER $$

-- ---------------------------------------------------------------- ProcessDAO
DROP PROCEDURE IF EXISTS BPPRCSP_SEL$$
CREATE PROCEDURE BPPRCSP_SEL(IN p_jobid VARCHAR(18))
  SELECT P.PRC_UTE, P.PRC_JOB, P.PRC_CPU, P.PRC_STREAM, P.PRC_ALIAS, P.PRC_JOBID, P.PRC_PID, P.PRC_STEP,
         P.PRC_START_DATE, P.PRC_START_TIME, P.PRC_END_DATE, P.PRC_END_TIME, P.PRC_MAXRC, P.PRC_MSG, P.PRC_RUNCLASS,
         P.PRC_STATES, P.PRC_TYPERUN, P.PRC_USER, J.JOB_DESC_SHORT, IFNULL(J.JOB_PRINT, ' '), P.PRC_INI_DATE,
         P.PRC_INI_TIME, P.PRC_SYSOUT, P.PRC_JMXURL, P.PRC_STEP_FROM, P.PRC_STEP_TO
    FROM BPPRC P LEFT JOIN BPJOB J ON J.JOB_NAME = P.PRC_JOB
   WHERE P.PRC_JOBID = p_jobid$$

-- esecuzioni dell'utente attivate fra le due date; job e stato vuoti = tutti. La paginazione e' del chiamante.
DROP PROCEDURE IF EXISTS BPPRCSP_STATUSLST$$
CREATE PROCEDURE BPPRCSP_STATUSLST(IN p_ute VARCHAR(20), IN p_job VARCHAR(20), IN p_from DATE, IN p_to DATE,
                                   IN p_state VARCHAR(1))
  SELECT P.PRC_JOBID, P.PRC_UTE, P.PRC_JOB, J.JOB_DESC_SHORT, P.PRC_INI_DATE, P.PRC_INI_TIME, P.PRC_START_DATE,
         P.PRC_START_TIME, P.PRC_END_DATE, P.PRC_END_TIME, P.PRC_MAXRC, P.PRC_MSG, P.PRC_STATES, P.PRC_USER
    FROM BPPRC P LEFT JOIN BPJOB J ON J.JOB_NAME = P.PRC_JOB
   WHERE P.PRC_UTE = p_ute AND (IFNULL(p_job, '') = '' OR P.PRC_JOB = p_job)
     AND P.PRC_INI_DATE BETWEEN p_from AND p_to AND (IFNULL(p_state, '') = '' OR P.PRC_STATES = p_state)
   ORDER BY P.PRC_INI_DATE DESC, P.PRC_INI_TIME DESC, P.PRC_JOBID DESC$$

-- richiesta di cancellazione dell'operatore (p_session: la sua sessione, non registrata)
DROP PROCEDURE IF EXISTS BPPRCSP_CANCEL$$
CREATE PROCEDURE BPPRCSP_CANCEL(IN p_jobid VARCHAR(18), IN p_session VARCHAR(128), IN p_ope VARCHAR(20))
  UPDATE BPPRC SET PRC_STATES = 'C', PRC_COPECOPE = p_ope WHERE PRC_JOBID = p_jobid AND PRC_STATES <> 'T'$$

-- chiusura di un'esecuzione non terminata: il processo e i suoi step non terminati finiscono in ABEND
DROP PROCEDURE IF EXISTS BPPRCSP_ABEND$$
CREATE PROCEDURE BPPRCSP_ABEND(IN p_jobid VARCHAR(18), IN p_ope VARCHAR(20), IN p_message VARCHAR(1000))
BEGIN
  UPDATE BPSTE SET STE_STATES = 'T', STE_RC = 'ABEND', STE_MSG = p_message, STE_END_DATE = CURDATE(),
         STE_END_TIME = CURTIME()
   WHERE STE_JOBID = p_jobid AND STE_STATES <> 'T'
     AND EXISTS (SELECT 1 FROM BPPRC WHERE PRC_JOBID = p_jobid AND PRC_STATES <> 'T');
  UPDATE BPPRC SET PRC_STATES = 'T', PRC_MAXRC = 'ABEND', PRC_MSG = p_message, PRC_COPECOPE = IFNULL(p_ope, PRC_COPECOPE),
         PRC_END_DATE = CURDATE(), PRC_END_TIME = CURTIME()
   WHERE PRC_JOBID = p_jobid AND PRC_STATES <> 'T';
  IF EXISTS (SELECT 1 FROM BPHJB WHERE HJB_JOBID = p_jobid) THEN CALL BPHJBSP_INS_ALL(p_jobid); END IF;
END$$

-- terminazione forzata dall'operatore
DROP PROCEDURE IF EXISTS BPPRCSP_TERMC$$
CREATE PROCEDURE BPPRCSP_TERMC(IN p_jobid VARCHAR(18), IN p_session VARCHAR(128), IN p_ope VARCHAR(20))
  CALL BPPRCSP_ABEND(p_jobid, p_ope, CONCAT('Terminazione forzata dall''operatore ', IFNULL(p_ope, '')))$$

-- uscita anomala del submitter (shutdown hook); job id "unknown" se non ancora assegnato: nessuna riga
DROP PROCEDURE IF EXISTS BPPRCSP_TERMS$$
CREATE PROCEDURE BPPRCSP_TERMS(IN p_jobid VARCHAR(18), IN p_message VARCHAR(1000))
  CALL BPPRCSP_ABEND(p_jobid, NULL, p_message)$$

DROP PROCEDURE IF EXISTS BPPRCSP_TWS_UPD$$
CREATE PROCEDURE BPPRCSP_TWS_UPD(IN p_jobid VARCHAR(18), IN p_cpu VARCHAR(50), IN p_stream VARCHAR(50),
                                 IN p_alias VARCHAR(50))
  UPDATE BPPRC SET PRC_CPU = p_cpu, PRC_STREAM = p_stream, PRC_ALIAS = p_alias WHERE PRC_JOBID = p_jobid$$

DROP PROCEDURE IF EXISTS BPPRCSP_RESTART$$
CREATE PROCEDURE BPPRCSP_RESTART(IN p_jobid VARCHAR(18), IN p_from VARCHAR(10), IN p_to VARCHAR(10))
  UPDATE BPPRC SET PRC_STEP_FROM = p_from, PRC_STEP_TO = p_to WHERE PRC_JOBID = p_jobid$$

-- job in held: numero di esecuzioni del job dell'utente avviate, in esecuzione o in attesa (0 = nessuna)
DROP PROCEDURE IF EXISTS BPPRCSP_WRITER$$
CREATE PROCEDURE BPPRCSP_WRITER(IN p_ute VARCHAR(20), IN p_job VARCHAR(20), OUT p_status INT)
  SELECT COUNT(*) INTO p_status FROM BPPRC WHERE PRC_UTE = p_ute AND PRC_JOB = p_job AND PRC_STATES IN ('S', 'R', 'W')$$

-- ---------------------------------------------------------------- JxlDAO, StepDAO, DataDefinitionDAO, CardDAO
DROP PROCEDURE IF EXISTS BPJXLSP_SEL$$
CREATE PROCEDURE BPJXLSP_SEL(IN p_jobid VARCHAR(18), OUT p_jxl LONGTEXT)
  SET p_jxl = (SELECT JXL_TEXT FROM BPJXL WHERE JXL_JOBID = p_jobid)$$

-- descrizione: quella del programma dello step nel job del designer
DROP PROCEDURE IF EXISTS BPSTESP_SEL$$
CREATE PROCEDURE BPSTESP_SEL(IN p_jobid VARCHAR(18), IN p_step VARCHAR(10))
  SELECT S.STE_JOBID, S.STE_STEP, S.STE_PGM, S.STE_TYPE, S.STE_START_DATE, S.STE_START_TIME, S.STE_END_DATE,
         S.STE_END_TIME, S.STE_RC, S.STE_MSG, S.STE_RESTART, S.STE_STATES, S.STE_ARGS, S.STE_ORDER, G.PGM_DESC
    FROM BPSTE S LEFT JOIN BPSTP T ON T.STP_JOB = S.STE_JOB AND T.STP_NAME = S.STE_STEP
         LEFT JOIN BPPGM G ON G.PGM_KEY = T.STP_PGM
   WHERE S.STE_JOBID = p_jobid AND S.STE_STEP = p_step$$

-- descrizione: quella registrata o, se assente, quella della dd del programma dello step nel designer
DROP PROCEDURE IF EXISTS BPDDNSP_LST$$
CREATE PROCEDURE BPDDNSP_LST(IN p_jobid VARCHAR(18), IN p_step VARCHAR(10))
  SELECT D.DDN_NAME, D.DDN_DSNAME, D.DDN_SEQ, IFNULL(D.DDN_DESC, G.PGD_DESC), D.DDN_DISPALL, D.DDN_DISPNOR,
         D.DDN_DISPABN
    FROM BPDDN D LEFT JOIN BPSTE S ON S.STE_JOBID = D.DDN_JOBID AND S.STE_STEP = D.DDN_STEP
         LEFT JOIN BPSTP T ON T.STP_JOB = S.STE_JOB AND T.STP_NAME = S.STE_STEP
         LEFT JOIN BPPGD G ON G.PGD_PGM = T.STP_PGM AND G.PGD_NAME = D.DDN_NAME
   WHERE D.DDN_JOBID = p_jobid AND D.DDN_STEP = p_step
   ORDER BY D.DDN_SEQ$$

-- schede applicative degli step eseguiti; step vuoto = tutti gli step, nell'ordine di esecuzione
DROP PROCEDURE IF EXISTS BPSKESP_LST$$
CREATE PROCEDURE BPSKESP_LST(IN p_jobid VARCHAR(18), IN p_step VARCHAR(10))
  SELECT K.SKE_JOB, K.SKE_STEP, K.SKE_JOBID, K.SKE_ORDER, K.SKE_CARD
    FROM BPSKE K LEFT JOIN BPSTE S ON S.STE_JOBID = K.SKE_JOBID AND S.STE_STEP = K.SKE_STEP
   WHERE K.SKE_JOBID = p_jobid AND (IFNULL(p_step, '') = '' OR K.SKE_STEP = p_step)
   ORDER BY S.STE_ORDER, K.SKE_STEP, K.SKE_ORDER$$

DELIMITER ;
