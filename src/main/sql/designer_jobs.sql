-- BAP designer: job, step, schede job, enumeratori, valori di default, procedure, calendari (issue 10 e 11).
-- Si carica dopo designer.sql (usa BPPRJFN_LOCK, BPPRJSP_PAGE, BPPGM/BPPGD/BPPGC/BPPGV e BPJCS).
--
-- Un job e le sue parti (step, condition code, dd degli step, schede, collegamenti scheda job -> valore
-- scheda programma, liste chiuse private, calendario) hanno il blocco del job: JOB_PRJ, JOB_OPE, JOB_DEL
-- come i programmi di designer.sql. Alla chiusura di un progetto BPPRJSP_CLOSE chiama BPJOBSP_PRJCLOSE:
-- ogni job in carico e' copiato nelle tabelle *V (VER_PRJ = progetto) e liberato, i cancellati spariscono.
-- Confronto (BPJOBSP_COMPARE) e undo (BPJOBSP_UNDO) partono da queste copie.
-- Legge a run time tabelle di altre aree: BPHCV e BPHJB (history), BPJBU (plan), BPPRC (core).

CREATE TABLE IF NOT EXISTS BPPKG (
  PKG_KEY      VARCHAR(20)  NOT NULL PRIMARY KEY,
  PKG_DESC     VARCHAR(254),
  PKG_TABLE    VARCHAR(50),
  PKG_COLS     VARCHAR(50),
  PKG_VERIFIER VARCHAR(254)
);

-- periodicita' dei job: I prenotazione, G giornaliero, S settimanale, M mensile
CREATE TABLE IF NOT EXISTS BPPER (
  PER_LOCALE VARCHAR(5)   NOT NULL,
  PER_KEY    VARCHAR(3)   NOT NULL,
  PER_DESC   VARCHAR(100),
  PRIMARY KEY (PER_LOCALE, PER_KEY)
);

CREATE TABLE IF NOT EXISTS BPJOB (
  JOB_NAME       VARCHAR(20)   NOT NULL PRIMARY KEY,
  JOB_DESC_SHORT VARCHAR(254),
  JOB_DESC_LARGE VARCHAR(2000),
  JOB_USR_CRE    VARCHAR(20),
  JOB_TS_CRE     TIMESTAMP     NULL,
  JOB_USR_MOD    VARCHAR(20),
  JOB_TS_MOD     TIMESTAMP     NULL,
  JOB_CC         VARCHAR(10),
  JOB_CC_OPER    VARCHAR(2),
  JOB_URL        VARCHAR(254),
  JOB_IMM        CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_PER        VARCHAR(3),
  JOB_HOL        CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_TLIM       TIME,
  JOB_PKG        VARCHAR(20),
  JOB_UPD        CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_EXEUSR     CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_MULTI      CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_WAIT       INT           NOT NULL DEFAULT 0,
  JOB_PRINT      CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_HIDDEN     CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_MAXRC      INT           NOT NULL DEFAULT 0,
  JOB_PRJ        VARCHAR(20),
  JOB_OPE        VARCHAR(20),
  JOB_DEL        CHAR(1)       NOT NULL DEFAULT ' ',
  JOB_PRJ_LAST   VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS BPSTP (
  STP_JOB  VARCHAR(20)  NOT NULL,
  STP_NAME VARCHAR(20)  NOT NULL,
  STP_PGM  VARCHAR(20)  NOT NULL,
  STP_ORD  INT          NOT NULL DEFAULT 0,
  STP_ARG  VARCHAR(254),
  PRIMARY KEY (STP_JOB, STP_NAME)
);

-- condition code dello step: salta lo step se il codice di ritorno dello step STC_REF soddisfa CODE/OPER
CREATE TABLE IF NOT EXISTS BPSTC (
  STC_JOB  VARCHAR(20)  NOT NULL,
  STC_STP  VARCHAR(20)  NOT NULL,
  STC_CODE VARCHAR(10)  NOT NULL,
  STC_OPER VARCHAR(2)   NOT NULL,
  STC_REF  VARCHAR(20)  NOT NULL DEFAULT '',
  PRIMARY KEY (STC_JOB, STC_STP, STC_CODE, STC_OPER, STC_REF)
);

-- dd degli step: una per dd del programma dello step; disposizioni 01 condiviso, 03 esclusivo, 05 nuovo, 07 accodamento
CREATE TABLE IF NOT EXISTS BPSTD (
  STD_JOB        VARCHAR(20)  NOT NULL,
  STD_STP        VARCHAR(20)  NOT NULL,
  STD_PGM        VARCHAR(20)  NOT NULL,
  STD_PGD        VARCHAR(20)  NOT NULL,
  STD_NAME       VARCHAR(254) NOT NULL DEFAULT '',
  STD_DISP_ALL   VARCHAR(2)   NOT NULL DEFAULT '01',
  STD_DISP_NOR   VARCHAR(10)  NOT NULL DEFAULT '',
  STD_DISP_ABN   VARCHAR(10)  NOT NULL DEFAULT '',
  STD_ALLOC_TYPE VARCHAR(3)   NOT NULL DEFAULT '',
  STD_PRIM       INT          NOT NULL DEFAULT 0,
  STD_SEC        INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (STD_JOB, STD_STP, STD_PGD)
);

-- schede job; tipi: MSK DAT TIM FOR LIS LIP STR DEF LIB; il testo delle schede stream e' in BPJCS
CREATE TABLE IF NOT EXISTS BPJBC (
  JBC_JOB    VARCHAR(20)   NOT NULL,
  JBC_NAME   VARCHAR(20)   NOT NULL,
  JBC_DESC   VARCHAR(254),
  JBC_MASK   VARCHAR(254),
  JBC_OBBL   CHAR(1)       NOT NULL DEFAULT ' ',
  JBC_STREAM CHAR(1)       NOT NULL DEFAULT ' ',
  JBC_RIPE   INT           NOT NULL DEFAULT 1,
  JBC_TYPE   VARCHAR(3)    NOT NULL DEFAULT '',
  JBC_VALUE  VARCHAR(1000),
  JBC_ENU    VARCHAR(20),
  JBC_DEF    VARCHAR(20),
  JBC_PRIO   INT           NOT NULL DEFAULT 0,
  PRIMARY KEY (JBC_JOB, JBC_NAME)
);

-- scheda job che riempie il valore JCV_ORD della scheda JCV_PGC del programma dello step
CREATE TABLE IF NOT EXISTS BPJCV (
  JCV_JOB    VARCHAR(20)  NOT NULL,
  JCV_JBC    VARCHAR(20)  NOT NULL,
  JCV_STP    VARCHAR(20)  NOT NULL,
  JCV_PGM    VARCHAR(20)  NOT NULL,
  JCV_PGC    VARCHAR(20)  NOT NULL,
  JCV_ORD    INT          NOT NULL,
  JCV_FILLER VARCHAR(254),
  PRIMARY KEY (JCV_JOB, JCV_STP, JCV_PGM, JCV_PGC, JCV_ORD)
);

CREATE TABLE IF NOT EXISTS BPJEN (
  JEN_JOB  VARCHAR(20)  NOT NULL,
  JEN_KEY  VARCHAR(20)  NOT NULL,
  JEN_DESC VARCHAR(254),
  PRIMARY KEY (JEN_JOB, JEN_KEY)
);

CREATE TABLE IF NOT EXISTS BPJEV (
  JEV_JOB   VARCHAR(20)  NOT NULL,
  JEV_JEN   VARCHAR(20)  NOT NULL,
  JEV_VALUE VARCHAR(254) NOT NULL,
  JEV_DESC  VARCHAR(254),
  PRIMARY KEY (JEV_JOB, JEV_JEN, JEV_VALUE)
);

-- calendario del job: giorno e mese (mese -1 = giorno della settimana)
CREATE TABLE IF NOT EXISTS BPCAL (
  CAL_JOB   VARCHAR(20) NOT NULL,
  CAL_DAY   INT         NOT NULL,
  CAL_MONTH INT         NOT NULL,
  PRIMARY KEY (CAL_JOB, CAL_MONTH, CAL_DAY)
);

CREATE TABLE IF NOT EXISTS BPENU (
  ENU_KEY  VARCHAR(20)  NOT NULL PRIMARY KEY,
  ENU_NAME VARCHAR(100),
  ENU_DESC VARCHAR(254)
);

CREATE TABLE IF NOT EXISTS BPVEN (
  VEN_ENU   VARCHAR(20)  NOT NULL,
  VEN_VALUE VARCHAR(254) NOT NULL,
  VEN_DESC  VARCHAR(254),
  PRIMARY KEY (VEN_ENU, VEN_VALUE)
);

CREATE TABLE IF NOT EXISTS BPDCL (
  DCL_KEY  VARCHAR(20)  NOT NULL PRIMARY KEY,
  DCL_DESC VARCHAR(254)
);

-- ultimo valore di una scheda job per cliente
CREATE TABLE IF NOT EXISTS BPCVU (
  CVU_CUS   VARCHAR(20)   NOT NULL,
  CVU_JOB   VARCHAR(20)   NOT NULL,
  CVU_JBC   VARCHAR(20)   NOT NULL,
  CVU_VALUE VARCHAR(1000),
  PRIMARY KEY (CVU_CUS, CVU_JOB, CVU_JBC)
);

-- versioni dei job: copia alla chiusura del progetto VER_PRJ (stesse colonne delle tabelle correnti)
CREATE TABLE IF NOT EXISTS BPJOBV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '', VER_OPE VARCHAR(20), VER_TS TIMESTAMP NULL,
  PRIMARY KEY (VER_PRJ, JOB_NAME)) SELECT * FROM BPJOB WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPSTPV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, STP_JOB, STP_NAME)) SELECT * FROM BPSTP WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPSTCV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, STC_JOB, STC_STP, STC_CODE, STC_OPER, STC_REF)) SELECT * FROM BPSTC WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPSTDV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, STD_JOB, STD_STP, STD_PGD)) SELECT * FROM BPSTD WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPJBCV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, JBC_JOB, JBC_NAME)) SELECT * FROM BPJBC WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPJCSV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, JCS_JOB, JCS_JBC, JCS_ORD)) SELECT * FROM BPJCS WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPJCVV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, JCV_JOB, JCV_STP, JCV_PGM, JCV_PGC, JCV_ORD)) SELECT * FROM BPJCV WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPJENV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, JEN_JOB, JEN_KEY)) SELECT * FROM BPJEN WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPJEVV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, JEV_JOB, JEV_JEN, JEV_VALUE)) SELECT * FROM BPJEV WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS BPCALV (VER_PRJ VARCHAR(20) NOT NULL DEFAULT '',
  PRIMARY KEY (VER_PRJ, CAL_JOB, CAL_MONTH, CAL_DAY)) SELECT * FROM BPCAL WHERE 1 = 0;

INSERT IGNORE INTO BPPER VALUES ('it','I','prenotazione'),('it','G','giornaliero'),('it','S','settimanale'),('it','M','mensile');

DELIMITER $$

-- ---------------------------------------------------------------- funzioni interne
-- verifica di uno step: 'C' condition code che puntano a step esistenti, 'D' dd con dsname (stampe escluse),
-- 'J' ogni valore delle schede obbligatorie del programma collegato a una scheda job; '*' = a posto
DROP FUNCTION IF EXISTS BPSTPFN_VER$$
CREATE FUNCTION BPSTPFN_VER(p_job VARCHAR(20), p_stp VARCHAR(20), p_what CHAR(1)) RETURNS CHAR(1) READS SQL DATA
RETURN IF(CASE p_what
  WHEN 'C' THEN EXISTS (SELECT 1 FROM BPSTC c WHERE STC_JOB = p_job AND STC_STP = p_stp AND STC_REF <> ''
                          AND NOT EXISTS (SELECT 1 FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = c.STC_REF))
  WHEN 'D' THEN EXISTS (SELECT 1 FROM BPSTD LEFT JOIN BPPGD ON PGD_PGM = STD_PGM AND PGD_NAME = STD_PGD
                         WHERE STD_JOB = p_job AND STD_STP = p_stp AND STD_NAME = '' AND NOT PGD_PRINT <=> '*')
  ELSE EXISTS (SELECT 1 FROM BPSTP JOIN BPPGC ON PGC_PGM = STP_PGM AND PGC_OBBL = '*'
                 JOIN BPPGV ON PGV_PGM = PGC_PGM AND PGV_PGC = PGC_NAME
                WHERE STP_JOB = p_job AND STP_NAME = p_stp
                  AND NOT EXISTS (SELECT 1 FROM BPJCV WHERE JCV_JOB = p_job AND JCV_STP = p_stp AND JCV_PGM = PGV_PGM
                                     AND JCV_PGC = PGV_PGC AND JCV_ORD = PGV_ORD)) END, ' ', '*')$$

-- job completo: almeno uno step e ogni step verificato
DROP FUNCTION IF EXISTS BPJOBFN_COMPLETE$$
CREATE FUNCTION BPJOBFN_COMPLETE(p_job VARCHAR(20)) RETURNS CHAR(1) READS SQL DATA
RETURN IF(EXISTS (SELECT 1 FROM BPSTP WHERE STP_JOB = p_job)
          AND NOT EXISTS (SELECT 1 FROM BPSTP WHERE STP_JOB = p_job AND CONCAT(BPSTPFN_VER(p_job, STP_NAME, 'C'),
                          BPSTPFN_VER(p_job, STP_NAME, 'D'), BPSTPFN_VER(p_job, STP_NAME, 'J')) <> '***'), '*', ' ')$$

-- interna: segna la modifica di una parte del job
DROP PROCEDURE IF EXISTS BPJOBSP_TOUCH$$
CREATE PROCEDURE BPJOBSP_TOUCH(IN p_job VARCHAR(20), IN p_copenome VARCHAR(20))
  UPDATE BPJOB SET JOB_USR_MOD = IFNULL(p_copenome, JOB_USR_MOD), JOB_TS_MOD = NOW() WHERE JOB_NAME = p_job$$

-- interna: le tabelle del job una per una; p_op 'P' elimina il job, 'S' lo salva come versione p_ver,
-- 'R' lo riporta alla versione p_ver, 'C' lo copia nel job p_new
DROP PROCEDURE IF EXISTS BPJOBSP_TABS$$
CREATE PROCEDURE BPJOBSP_TABS(IN p_op CHAR(1), IN p_job VARCHAR(20), IN p_ver VARCHAR(20), IN p_new VARCHAR(20))
BEGIN
  DECLARE i INT DEFAULT 1;
  DECLARE t VARCHAR(3);
  DECLARE c VARCHAR(20);
  WHILE i <= 10 DO
    SET t = ELT(i, 'JOB', 'STP', 'STC', 'STD', 'JBC', 'JCS', 'JCV', 'JEN', 'JEV', 'CAL'), i = i + 1;
    SET c = IF(t = 'JOB', 'JOB_NAME', CONCAT(t, '_JOB'));
    SELECT GROUP_CONCAT(COLUMN_NAME ORDER BY ORDINAL_POSITION),
           GROUP_CONCAT(IF(COLUMN_NAME = c, QUOTE(IFNULL(p_new, p_job)), COLUMN_NAME) ORDER BY ORDINAL_POSITION)
      INTO @bpjob_cols, @bpjob_vals
      FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = CONCAT('BP', t);
    IF p_op <> 'C' THEN
      SET @bpjob_sql = CONCAT('DELETE FROM BP', t, IF(p_op = 'S', 'V', ''), ' WHERE ', c, ' = ', QUOTE(p_job),
                              IF(p_op = 'S', CONCAT(' AND VER_PRJ = ', QUOTE(p_ver)), ''));
      PREPARE s FROM @bpjob_sql; EXECUTE s; DEALLOCATE PREPARE s;
    END IF;
    IF p_op <> 'P' THEN
      SET @bpjob_sql = CONCAT('INSERT INTO BP', t, IF(p_op = 'S', 'V', ''), ' (', IF(p_op = 'S', 'VER_PRJ,', ''), @bpjob_cols,
                              ') SELECT ', IF(p_op = 'S', CONCAT(QUOTE(p_ver), ','), ''), @bpjob_vals, ' FROM BP', t,
                              IF(p_op = 'R', 'V', ''), ' WHERE ', c, ' = ', QUOTE(p_job),
                              IF(p_op = 'R', CONCAT(' AND VER_PRJ = ', QUOTE(p_ver)), ''));
      PREPARE s FROM @bpjob_sql; EXECUTE s; DEALLOCATE PREPARE s;
    END IF;
  END WHILE;
END$$

-- chiusura del progetto p_prj (chiamata da BPPRJSP_CLOSE): versiona e libera i job in carico, elimina i cancellati
DROP PROCEDURE IF EXISTS BPJOBSP_PRJCLOSE$$
CREATE PROCEDURE BPJOBSP_PRJCLOSE(IN p_prj VARCHAR(20))
BEGIN
  DECLARE v_key VARCHAR(20) DEFAULT '';
  DECLARE v_next VARCHAR(20);
  job: LOOP
    SET v_next = (SELECT MIN(JOB_NAME) FROM BPJOB WHERE JOB_PRJ = p_prj AND JOB_NAME > v_key);
    IF v_next IS NULL THEN LEAVE job; END IF;
    IF EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = v_next AND JOB_DEL = '*') THEN
      CALL BPJOBSP_TABS('P', v_next, NULL, NULL);
    ELSE
      CALL BPJOBSP_TABS('S', v_next, p_prj, NULL);
      UPDATE BPJOBV SET VER_OPE = IFNULL(JOB_OPE, JOB_USR_MOD), VER_TS = NOW() WHERE VER_PRJ = p_prj AND JOB_NAME = v_next;
      UPDATE BPJOB SET JOB_PRJ = NULL, JOB_OPE = NULL, JOB_PRJ_LAST = p_prj WHERE JOB_NAME = v_next;
    END IF;
    SET v_key = v_next;
  END LOOP;
END$$

-- ---------------------------------------------------------------- job
DROP PROCEDURE IF EXISTS BPJOBSP_INS$$
CREATE PROCEDURE BPJOBSP_INS(IN p_name VARCHAR(20), IN p_desc VARCHAR(254), IN p_note VARCHAR(2000), IN p_usr_cre VARCHAR(20),
    IN p_cc VARCHAR(10), IN p_cc_oper VARCHAR(2), IN p_url VARCHAR(254), IN p_imm CHAR(1), IN p_per VARCHAR(3), IN p_hol CHAR(1),
    IN p_tlim TIME, IN p_pkg VARCHAR(20), IN p_upd CHAR(1), IN p_exeusr CHAR(1), IN p_multi CHAR(1), IN p_wait INT,
    IN p_print CHAR(1), IN p_prj VARCHAR(20), IN p_maxrc INT, OUT p_rc INT)
BEGIN
  SET p_rc = 0;
  IF EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name) THEN
    SET p_rc = -803;
  ELSE
    INSERT INTO BPJOB (JOB_NAME, JOB_DESC_SHORT, JOB_DESC_LARGE, JOB_USR_CRE, JOB_TS_CRE, JOB_CC, JOB_CC_OPER, JOB_URL, JOB_IMM,
                       JOB_PER, JOB_HOL, JOB_TLIM, JOB_PKG, JOB_UPD, JOB_EXEUSR, JOB_MULTI, JOB_WAIT, JOB_PRINT, JOB_MAXRC,
                       JOB_PRJ, JOB_OPE)
    VALUES (p_name, p_desc, p_note, p_usr_cre, NOW(), p_cc, p_cc_oper, p_url, IFNULL(p_imm, ' '), p_per, IFNULL(p_hol, ' '),
            p_tlim, p_pkg, IFNULL(p_upd, ' '), IFNULL(p_exeusr, ' '), IFNULL(p_multi, ' '), IFNULL(p_wait, 0),
            IFNULL(p_print, ' '), IFNULL(p_maxrc, 0), NULLIF(p_prj, ''), IF(IFNULL(p_prj, '') = '', NULL, p_usr_cre));
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJOBSP_UPD$$
CREATE PROCEDURE BPJOBSP_UPD(IN p_name VARCHAR(20), IN p_desc VARCHAR(254), IN p_note VARCHAR(2000), IN p_usr_mod VARCHAR(20),
    IN p_cc VARCHAR(10), IN p_cc_oper VARCHAR(2), IN p_url VARCHAR(254), IN p_imm CHAR(1), IN p_per VARCHAR(3), IN p_hol CHAR(1),
    IN p_tlim TIME, IN p_pkg VARCHAR(20), IN p_upd CHAR(1), IN p_exeusr CHAR(1), IN p_multi CHAR(1), IN p_wait INT,
    IN p_print CHAR(1), IN p_hidden CHAR(1), IN p_maxrc INT)
  UPDATE BPJOB SET JOB_DESC_SHORT = p_desc, JOB_DESC_LARGE = p_note, JOB_USR_MOD = p_usr_mod, JOB_TS_MOD = NOW(), JOB_CC = p_cc,
         JOB_CC_OPER = p_cc_oper, JOB_URL = p_url, JOB_IMM = IFNULL(p_imm, ' '), JOB_PER = p_per, JOB_HOL = IFNULL(p_hol, ' '),
         JOB_TLIM = p_tlim, JOB_PKG = p_pkg, JOB_UPD = IFNULL(p_upd, ' '), JOB_EXEUSR = IFNULL(p_exeusr, ' '),
         JOB_MULTI = IFNULL(p_multi, ' '), JOB_WAIT = IFNULL(p_wait, 0), JOB_PRINT = IFNULL(p_print, ' '),
         JOB_HIDDEN = IFNULL(p_hidden, ' '), JOB_MAXRC = IFNULL(p_maxrc, 0)
   WHERE JOB_NAME = p_name$$

-- un job in carico a un progetto e' solo marcato: sparisce alla chiusura del progetto
DROP PROCEDURE IF EXISTS BPJOBSP_DEL$$
CREATE PROCEDURE BPJOBSP_DEL(IN p_name VARCHAR(20))
BEGIN
  IF EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name AND JOB_PRJ IS NOT NULL) THEN
    UPDATE BPJOB SET JOB_DEL = '*' WHERE JOB_NAME = p_name;
  ELSE
    CALL BPJOBSP_TABS('P', p_name, NULL, NULL);
    DELETE FROM BPCVU WHERE CVU_JOB = p_name;
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJOBSP_SEL$$
CREATE PROCEDURE BPJOBSP_SEL(IN p_name VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT JOB_NAME, JOB_DESC_SHORT, JOB_DESC_LARGE, JOB_USR_CRE, JOB_TS_CRE, JOB_USR_MOD, JOB_TS_MOD, JOB_CC, JOB_CC_OPER, JOB_URL,
         JOB_IMM, JOB_PER, JOB_HOL, JOB_TLIM, JOB_PKG, JOB_UPD, JOB_EXEUSR, JOB_MULTI, JOB_WAIT, JOB_PRINT, JOB_HIDDEN, JOB_MAXRC,
         BPJOBFN_COMPLETE(JOB_NAME), BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJOB WHERE JOB_NAME = p_name$$

DROP PROCEDURE IF EXISTS BPJOBSP_AUTOC$$
CREATE PROCEDURE BPJOBSP_AUTOC(IN p_name VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT JOB_NAME, JOB_DESC_SHORT, JOB_DESC_LARGE, JOB_USR_CRE, JOB_TS_CRE, JOB_USR_MOD, JOB_TS_MOD, JOB_CC, JOB_CC_OPER, JOB_URL,
         JOB_IMM, JOB_PER, JOB_HOL, JOB_TLIM, JOB_PKG, JOB_UPD, JOB_EXEUSR, JOB_MULTI, JOB_WAIT, JOB_PRINT,
         BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJOB WHERE JOB_NAME LIKE CONCAT(IFNULL(p_name, ''), '%') AND JOB_DEL <> '*' ORDER BY JOB_NAME$$

-- lista dei job: filtri vuoti = tutti; p_pgm = job con uno step del programma; p_prj = job in carico al progetto
DROP PROCEDURE IF EXISTS BPJOBSP_LST$$
CREATE PROCEDURE BPJOBSP_LST(IN p_name VARCHAR(20), IN p_imm VARCHAR(1), IN p_per VARCHAR(3), IN p_hol VARCHAR(1),
    IN p_pgm VARCHAR(20), IN p_copenome VARCHAR(20), IN p_prj VARCHAR(20), IN p_size INT, INOUT p_page INT, IN p_order VARCHAR(20),
    OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  CREATE OR REPLACE TEMPORARY TABLE BPJOB_TLST AS SELECT JOB_NAME AS K FROM BPJOB
   WHERE JOB_NAME LIKE CONCAT(IFNULL(p_name, ''), '%') AND (IFNULL(TRIM(p_imm), '') = '' OR JOB_IMM = p_imm)
     AND (IFNULL(p_per, '') = '' OR JOB_PER = p_per) AND (IFNULL(TRIM(p_hol), '') = '' OR JOB_HOL = p_hol)
     AND (IFNULL(p_prj, '') = '' OR JOB_PRJ = p_prj)
     AND (IFNULL(p_pgm, '') = '' OR EXISTS (SELECT 1 FROM BPSTP WHERE STP_JOB = JOB_NAME AND STP_PGM = p_pgm));
  SELECT COUNT(*) INTO p_total FROM BPJOB_TLST;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT JOB_NAME, JOB_DESC_SHORT, JOB_USR_MOD, JOB_TS_MOD, JOB_PRJ_LAST, (SELECT PRJ_CLOSE_DATE FROM BPPRJ WHERE PRJ_KEY = JOB_PRJ_LAST),
         BPJOBFN_COMPLETE(JOB_NAME), IF(BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome) = ' ' AND JOB_DEL <> '*', '*', ' '),
         BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, '',
         IF(JOB_OPE = p_copenome AND EXISTS (SELECT 1 FROM BPJOBV v WHERE v.JOB_NAME = BPJOB.JOB_NAME), '*', ' '), JOB_DEL
    FROM BPJOB JOIN BPJOB_TLST ON K = JOB_NAME ORDER BY JOB_NAME LIMIT p_size OFFSET v_off;
END$$

-- job dell'utente (BPJBU, plan) che l'operatore p_user puo' eseguire: tutti per supervisore o ced ('*'),
-- altrimenti quelli assegnati all'operatore (BPJBO, plan)
DROP PROCEDURE IF EXISTS BPJOBSP_LSTUTEOPE$$
CREATE PROCEDURE BPJOBSP_LSTUTEOPE(IN p_ute VARCHAR(20), IN p_user VARCHAR(20), IN p_name VARCHAR(20), IN p_desc VARCHAR(254),
    IN p_imm VARCHAR(1), IN p_super VARCHAR(1), IN p_ced VARCHAR(1), IN p_size INT, INOUT p_page INT, IN p_order VARCHAR(20),
    OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  CREATE OR REPLACE TEMPORARY TABLE BPJOB_TLST AS SELECT JBU_JOB AS K FROM BPJBU JOIN BPJOB ON JOB_NAME = JBU_JOB
   WHERE JBU_UTE = p_ute AND JOB_DEL <> '*' AND JBU_JOB LIKE CONCAT(IFNULL(p_name, ''), '%')
     AND JOB_DESC_SHORT LIKE CONCAT('%', IFNULL(p_desc, ''), '%') AND (IFNULL(TRIM(p_imm), '') = '' OR JBU_IMM = p_imm)
     AND (p_super = '*' OR p_ced = '*' OR EXISTS (SELECT 1 FROM BPJBO WHERE JBO_UTE = p_ute AND JBO_JOB = JBU_JOB AND JBO_OPE = p_user));
  SELECT COUNT(*) INTO p_total FROM BPJOB_TLST;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT JOB_NAME, JOB_DESC_SHORT, JOB_DESC_LARGE, JOB_USR_CRE, JOB_TS_CRE, JOB_USR_MOD, JOB_TS_MOD, JOB_CC, JOB_CC_OPER, JOB_URL,
         JBU_IMM, JOB_PER, JBU_HOL, JBU_TLIM, JOB_PKG, BPJOBFN_COMPLETE(JOB_NAME), JOB_EXEUSR, JOB_MULTI, JBU_WAIT, JBU_PRINT,
         IF(BPJBUFN_EXEC(JBU_UTE, JBU_JOB) = 0, '*', ' '), JBU_PER, JBU_HIDDEN, JOB_MAXRC, ' '
    FROM BPJOB_TLST JOIN BPJBU ON JBU_UTE = p_ute AND JBU_JOB = K JOIN BPJOB ON JOB_NAME = K
   ORDER BY JOB_NAME LIMIT p_size OFFSET v_off;
END$$

-- job non cancellati non ancora assegnati all'utente (BPJBU, plan)
DROP PROCEDURE IF EXISTS BPJOBSP_LSTNOJBU$$
CREATE PROCEDURE BPJOBSP_LSTNOJBU(IN p_ute VARCHAR(20), IN p_name VARCHAR(20), IN p_size INT, INOUT p_page INT,
    OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  CREATE OR REPLACE TEMPORARY TABLE BPJOB_TLST AS SELECT JOB_NAME AS K FROM BPJOB
   WHERE JOB_DEL <> '*' AND JOB_NAME LIKE CONCAT(IFNULL(p_name, ''), '%')
     AND NOT EXISTS (SELECT 1 FROM BPJBU WHERE JBU_UTE = p_ute AND JBU_JOB = JOB_NAME);
  SELECT COUNT(*) INTO p_total FROM BPJOB_TLST;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT JOB_NAME, JOB_DESC_SHORT, JOB_DESC_LARGE, JOB_USR_CRE, JOB_TS_CRE, JOB_USR_MOD, JOB_TS_MOD, JOB_CC, JOB_CC_OPER, JOB_URL,
         JOB_IMM, JOB_PER, JOB_HOL, JOB_TLIM, JOB_PKG, JOB_EXEUSR, JOB_MULTI, JOB_WAIT
    FROM BPJOB JOIN BPJOB_TLST ON K = JOB_NAME ORDER BY JOB_NAME LIMIT p_size OFFSET v_off;
END$$

-- '0' se gli step p_start e p_end esistono (vuoti = primo e ultimo) e p_start non viene dopo p_end
DROP PROCEDURE IF EXISTS BPJOBSP_STPCTRL$$
CREATE PROCEDURE BPJOBSP_STPCTRL(IN p_name VARCHAR(20), IN p_start VARCHAR(20), IN p_end VARCHAR(20), OUT p_rc CHAR(1))
BEGIN
  DECLARE v_s INT DEFAULT (SELECT IF(IFNULL(p_start, '') = '', MIN(STP_ORD), MIN(IF(STP_NAME = p_start, STP_ORD, NULL)))
                             FROM BPSTP WHERE STP_JOB = p_name);
  DECLARE v_e INT DEFAULT (SELECT IF(IFNULL(p_end, '') = '', MAX(STP_ORD), MAX(IF(STP_NAME = p_end, STP_ORD, NULL)))
                             FROM BPSTP WHERE STP_JOB = p_name);
  SET p_rc = IF(v_s IS NOT NULL AND v_e IS NOT NULL AND v_s <= v_e, '0', '1');
END$$

DROP PROCEDURE IF EXISTS BPJOBSP_CLONE$$
CREATE PROCEDURE BPJOBSP_CLONE(IN p_src VARCHAR(20), IN p_name VARCHAR(20), IN p_prj VARCHAR(20), IN p_copenome VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = 0;
  IF NOT EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_src) THEN
    SET p_rc = -100;
  ELSEIF NOT EXISTS (SELECT 1 FROM BPPRJ WHERE PRJ_KEY = p_prj AND PRJ_OPEN = '*') THEN
    SET p_rc = -110;
  ELSEIF EXISTS (SELECT 1 FROM BPSTP JOIN BPPGM ON PGM_KEY = STP_PGM WHERE STP_JOB = p_src AND PGM_PRJ <> p_prj) THEN
    SET p_rc = -115;
  ELSEIF EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name) THEN
    SET p_rc = -200;
  ELSE
    CALL BPJOBSP_TABS('C', p_src, NULL, p_name);
    UPDATE BPJOB SET JOB_PRJ = p_prj, JOB_OPE = p_copenome, JOB_DEL = ' ', JOB_PRJ_LAST = NULL, JOB_USR_CRE = p_copenome,
           JOB_TS_CRE = NOW(), JOB_USR_MOD = NULL, JOB_TS_MOD = NULL WHERE JOB_NAME = p_name;
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJOBSP_SIGNOUT$$
CREATE PROCEDURE BPJOBSP_SIGNOUT(IN p_name VARCHAR(20), IN p_from VARCHAR(20), IN p_to VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = 0;
  IF NOT EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name) THEN
    SET p_rc = 100;
  ELSEIF NOT EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name AND JOB_OPE = p_from) THEN
    SET p_rc = 200;
  ELSE
    UPDATE BPJOB SET JOB_OPE = p_to WHERE JOB_NAME = p_name;
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJOBSP_UNDELETE$$
CREATE PROCEDURE BPJOBSP_UNDELETE(IN p_name VARCHAR(20), IN p_copenome VARCHAR(20), IN p_prj VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = 0;
  IF NOT EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name AND JOB_DEL = '*') THEN
    SET p_rc = 100;
  ELSEIF NOT EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name AND JOB_OPE = p_copenome AND JOB_PRJ = p_prj) THEN
    SET p_rc = 200;
  ELSE
    UPDATE BPJOB SET JOB_DEL = ' ' WHERE JOB_NAME = p_name;
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJOBSP_VERSION$$
CREATE PROCEDURE BPJOBSP_VERSION(IN p_name VARCHAR(20))
  SELECT VER_TS, VER_OPE, VER_PRJ, PRJ_DESC, PRJ_CLOSE_DATE, PRJ_CLOSE_TIME, PRJ_OWNER
    FROM BPJOBV LEFT JOIN BPPRJ ON PRJ_KEY = VER_PRJ WHERE JOB_NAME = p_name ORDER BY VER_TS DESC$$

-- riporta il job alla versione del progetto p_prj; rc 1xxxxx = la versione usa enumeratori, valori di default,
-- programmi, dd o valori di programma che non esistono piu' (una cifra per ciascuno, 1 = mancante)
DROP PROCEDURE IF EXISTS BPJOBSP_UNDO$$
CREATE PROCEDURE BPJOBSP_UNDO(IN p_name VARCHAR(20), IN p_prj VARCHAR(20), IN p_copenome VARCHAR(20), OUT p_rc INT, OUT p_msg VARCHAR(254))
BEGIN
  DECLARE v_prj VARCHAR(20) DEFAULT (SELECT JOB_PRJ FROM BPJOB WHERE JOB_NAME = p_name);
  DECLARE v_last VARCHAR(20) DEFAULT (SELECT JOB_PRJ_LAST FROM BPJOB WHERE JOB_NAME = p_name);
  SET p_rc = 0, p_msg = '';
  IF NOT EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name) THEN
    SET p_rc = 300;
  ELSEIF NOT EXISTS (SELECT 1 FROM BPJOBV WHERE VER_PRJ = p_prj AND JOB_NAME = p_name) THEN
    SET p_rc = 200;
  ELSEIF NOT EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name AND JOB_OPE = p_copenome) THEN
    SET p_rc = 100;
  ELSEIF EXISTS (SELECT 1 FROM BPSTPV JOIN BPPGM ON PGM_KEY = STP_PGM WHERE VER_PRJ = p_prj AND STP_JOB = p_name AND PGM_PRJ <> v_prj) THEN
    SET p_rc = 150;
  ELSE
    SET p_rc = 100000
      + 10000 * EXISTS (SELECT 1 FROM BPJBCV WHERE VER_PRJ = p_prj AND JBC_JOB = p_name AND JBC_TYPE = 'LIS'
                          AND NOT EXISTS (SELECT 1 FROM BPENU WHERE ENU_KEY = JBC_ENU))
      + 1000 * EXISTS (SELECT 1 FROM BPJBCV WHERE VER_PRJ = p_prj AND JBC_JOB = p_name AND IFNULL(JBC_DEF, '') <> ''
                         AND NOT EXISTS (SELECT 1 FROM BPDCL WHERE DCL_KEY = JBC_DEF))
      + 100 * EXISTS (SELECT 1 FROM BPSTPV WHERE VER_PRJ = p_prj AND STP_JOB = p_name
                        AND NOT EXISTS (SELECT 1 FROM BPPGM WHERE PGM_KEY = STP_PGM))
      + 10 * EXISTS (SELECT 1 FROM BPSTDV WHERE VER_PRJ = p_prj AND STD_JOB = p_name
                       AND NOT EXISTS (SELECT 1 FROM BPPGD WHERE PGD_PGM = STD_PGM AND PGD_NAME = STD_PGD))
      + EXISTS (SELECT 1 FROM BPJCVV WHERE VER_PRJ = p_prj AND JCV_JOB = p_name
                  AND NOT EXISTS (SELECT 1 FROM BPPGV WHERE PGV_PGM = JCV_PGM AND PGV_PGC = JCV_PGC AND PGV_ORD = JCV_ORD));
    IF p_rc = 100000 THEN
      SET p_rc = 0;
      CALL BPJOBSP_TABS('R', p_name, p_prj, NULL);
      UPDATE BPJOB SET JOB_PRJ = v_prj, JOB_OPE = p_copenome, JOB_DEL = ' ', JOB_PRJ_LAST = v_last,
             JOB_USR_MOD = p_copenome, JOB_TS_MOD = NOW() WHERE JOB_NAME = p_name;
    END IF;
  END IF;
END$$

-- confronto del job con la versione del progetto p_prj (vuoto = l'ultima): colonne (nuovo, vecchio, segno);
-- dopo il job solo le righe diverse
DROP PROCEDURE IF EXISTS BPJOBSP_COMPARE$$
CREATE PROCEDURE BPJOBSP_COMPARE(IN p_name VARCHAR(20), IN p_prj VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = 0;
  IF IFNULL(p_prj, '') = '' THEN
    SET p_prj = (SELECT VER_PRJ FROM BPJOBV WHERE JOB_NAME = p_name ORDER BY VER_TS DESC LIMIT 1);
  END IF;
  IF NOT EXISTS (SELECT 1 FROM BPJOBV WHERE VER_PRJ = p_prj AND JOB_NAME = p_name) THEN
    SET p_rc = 100;
  ELSEIF EXISTS (SELECT 1 FROM BPJOB WHERE JOB_NAME = p_name) THEN
    SELECT n.JOB_NAME, n.JOB_NAME, o.JOB_NAME,
           n.JOB_DESC_SHORT, o.JOB_DESC_SHORT, IF(n.JOB_DESC_SHORT <=> o.JOB_DESC_SHORT, '=', '!'),
           n.JOB_DESC_LARGE, o.JOB_DESC_LARGE, IF(n.JOB_DESC_LARGE <=> o.JOB_DESC_LARGE, '=', '!'),
           n.JOB_CC, o.JOB_CC, IF(n.JOB_CC <=> o.JOB_CC, '=', '!'),
           n.JOB_CC_OPER, o.JOB_CC_OPER, IF(n.JOB_CC_OPER <=> o.JOB_CC_OPER, '=', '!'),
           n.JOB_URL, o.JOB_URL, IF(n.JOB_URL <=> o.JOB_URL, '=', '!'),
           n.JOB_IMM, o.JOB_IMM, IF(n.JOB_IMM <=> o.JOB_IMM, '=', '!'),
           n.JOB_PER, o.JOB_PER, IF(n.JOB_PER <=> o.JOB_PER, '=', '!'),
           n.JOB_HOL, o.JOB_HOL, IF(n.JOB_HOL <=> o.JOB_HOL, '=', '!'),
           CAST(n.JOB_TLIM AS CHAR), CAST(o.JOB_TLIM AS CHAR), IF(n.JOB_TLIM <=> o.JOB_TLIM, '=', '!'),
           n.JOB_PKG, o.JOB_PKG, IF(n.JOB_PKG <=> o.JOB_PKG, '=', '!'),
           n.JOB_UPD, o.JOB_UPD, IF(n.JOB_UPD <=> o.JOB_UPD, '=', '!'),
           n.JOB_EXEUSR, o.JOB_EXEUSR, IF(n.JOB_EXEUSR <=> o.JOB_EXEUSR, '=', '!'),
           n.JOB_MULTI, o.JOB_MULTI, IF(n.JOB_MULTI <=> o.JOB_MULTI, '=', '!'),
           n.JOB_WAIT, o.JOB_WAIT, IF(n.JOB_WAIT <=> o.JOB_WAIT, '=', '!'),
           n.JOB_PRINT, o.JOB_PRINT, IF(n.JOB_PRINT <=> o.JOB_PRINT, '=', '!'),
           n.JOB_HIDDEN, o.JOB_HIDDEN, IF(n.JOB_HIDDEN <=> o.JOB_HIDDEN, '=', '!'),
           n.JOB_MAXRC, o.JOB_MAXRC, IF(n.JOB_MAXRC <=> o.JOB_MAXRC, '=', '!')
      FROM BPJOB n JOIN BPJOBV o ON o.VER_PRJ = p_prj AND o.JOB_NAME = n.JOB_NAME WHERE n.JOB_NAME = p_name;
    SELECT n.STP_JOB, o.STP_JOB, n.STP_NAME, o.STP_NAME,
             CASE WHEN o.STP_NAME IS NULL THEN '+' WHEN n.STP_NAME IS NULL THEN '-'
                  WHEN n.STP_PGM <=> o.STP_PGM AND n.STP_ORD <=> o.STP_ORD AND n.STP_ARG <=> o.STP_ARG THEN '=' ELSE '!' END AS SIGN,
             n.STP_PGM, o.STP_PGM, IF(n.STP_PGM <=> o.STP_PGM, '=', '!'), n.STP_ORD, o.STP_ORD, IF(n.STP_ORD <=> o.STP_ORD, '=', '!'),
             n.STP_ARG, o.STP_ARG, IF(n.STP_ARG <=> o.STP_ARG, '=', '!'), IFNULL(n.STP_ORD, o.STP_ORD) AS ORD
        FROM (SELECT STP_NAME AS NAME FROM BPSTP WHERE STP_JOB = p_name
              UNION SELECT STP_NAME FROM BPSTPV WHERE VER_PRJ = p_prj AND STP_JOB = p_name) k
        LEFT JOIN BPSTP n ON n.STP_JOB = p_name AND n.STP_NAME = k.NAME
        LEFT JOIN BPSTPV o ON o.VER_PRJ = p_prj AND o.STP_JOB = p_name AND o.STP_NAME = k.NAME
     HAVING SIGN <> '=' ORDER BY ORD;
    SELECT n.STC_JOB, o.STC_JOB, n.STC_STP, o.STC_STP, IF(o.STC_STP IS NULL, '+', '-'),
           n.STC_CODE, o.STC_CODE, n.STC_OPER, o.STC_OPER, n.STC_REF, o.STC_REF
      FROM (SELECT STC_STP, STC_CODE, STC_OPER, STC_REF FROM BPSTC WHERE STC_JOB = p_name
            UNION SELECT STC_STP, STC_CODE, STC_OPER, STC_REF FROM BPSTCV WHERE VER_PRJ = p_prj AND STC_JOB = p_name) k
      LEFT JOIN BPSTC n ON n.STC_JOB = p_name AND (n.STC_STP, n.STC_CODE, n.STC_OPER, n.STC_REF) = (k.STC_STP, k.STC_CODE, k.STC_OPER, k.STC_REF)
      LEFT JOIN BPSTCV o ON o.VER_PRJ = p_prj AND o.STC_JOB = p_name
                        AND (o.STC_STP, o.STC_CODE, o.STC_OPER, o.STC_REF) = (k.STC_STP, k.STC_CODE, k.STC_OPER, k.STC_REF)
     WHERE n.STC_STP IS NULL OR o.STC_STP IS NULL ORDER BY k.STC_STP, k.STC_REF, k.STC_CODE;
    SELECT n.STD_JOB, o.STD_JOB, n.STD_STP, o.STD_STP, n.STD_PGM, o.STD_PGM, n.STD_PGD, o.STD_PGD,
             CASE WHEN o.STD_PGD IS NULL THEN '+' WHEN n.STD_PGD IS NULL THEN '-'
                  WHEN n.STD_NAME <=> o.STD_NAME AND n.STD_DISP_ALL <=> o.STD_DISP_ALL THEN '=' ELSE '!' END AS SIGN,
             n.STD_NAME, o.STD_NAME, IF(n.STD_NAME <=> o.STD_NAME, '=', '!'),
             n.STD_DISP_ALL, o.STD_DISP_ALL, IF(n.STD_DISP_ALL <=> o.STD_DISP_ALL, '=', '!'), k.STP, k.PGD
        FROM (SELECT STD_STP AS STP, STD_PGM AS PGM, STD_PGD AS PGD FROM BPSTD WHERE STD_JOB = p_name
              UNION SELECT STD_STP, STD_PGM, STD_PGD FROM BPSTDV WHERE VER_PRJ = p_prj AND STD_JOB = p_name) k
        LEFT JOIN BPSTD n ON n.STD_JOB = p_name AND n.STD_STP = k.STP AND n.STD_PGM = k.PGM AND n.STD_PGD = k.PGD
        LEFT JOIN BPSTDV o ON o.VER_PRJ = p_prj AND o.STD_JOB = p_name AND o.STD_STP = k.STP AND o.STD_PGM = k.PGM AND o.STD_PGD = k.PGD
     HAVING SIGN <> '=' ORDER BY STP, PGD;
    SELECT n.JEN_JOB, o.JEN_JOB, n.JEN_KEY, o.JEN_KEY,
             CASE WHEN o.JEN_KEY IS NULL THEN '+' WHEN n.JEN_KEY IS NULL THEN '-' WHEN n.JEN_DESC <=> o.JEN_DESC THEN '=' ELSE '!' END AS SIGN,
             n.JEN_DESC, o.JEN_DESC, k.K
        FROM (SELECT JEN_KEY AS K FROM BPJEN WHERE JEN_JOB = p_name UNION SELECT JEN_KEY FROM BPJENV WHERE VER_PRJ = p_prj AND JEN_JOB = p_name) k
        LEFT JOIN BPJEN n ON n.JEN_JOB = p_name AND n.JEN_KEY = k.K
        LEFT JOIN BPJENV o ON o.VER_PRJ = p_prj AND o.JEN_JOB = p_name AND o.JEN_KEY = k.K
     HAVING SIGN <> '=' ORDER BY K;
    SELECT n.JEV_JOB, o.JEV_JOB, n.JEV_JEN, o.JEV_JEN, n.JEV_VALUE, o.JEV_VALUE,
             CASE WHEN o.JEV_JEN IS NULL THEN '+' WHEN n.JEV_JEN IS NULL THEN '-' WHEN n.JEV_DESC <=> o.JEV_DESC THEN '=' ELSE '!' END AS SIGN,
             n.JEV_DESC, o.JEV_DESC, k.K, k.V
        FROM (SELECT JEV_JEN AS K, JEV_VALUE AS V FROM BPJEV WHERE JEV_JOB = p_name
              UNION SELECT JEV_JEN, JEV_VALUE FROM BPJEVV WHERE VER_PRJ = p_prj AND JEV_JOB = p_name) k
        LEFT JOIN BPJEV n ON n.JEV_JOB = p_name AND n.JEV_JEN = k.K AND n.JEV_VALUE = k.V
        LEFT JOIN BPJEVV o ON o.VER_PRJ = p_prj AND o.JEV_JOB = p_name AND o.JEV_JEN = k.K AND o.JEV_VALUE = k.V
     HAVING SIGN <> '=' ORDER BY K, V;
    SELECT n.JBC_JOB, o.JBC_JOB, n.JBC_NAME, o.JBC_NAME,
             CASE WHEN o.JBC_NAME IS NULL THEN '+' WHEN n.JBC_NAME IS NULL THEN '-'
                  WHEN n.JBC_DESC <=> o.JBC_DESC AND n.JBC_MASK <=> o.JBC_MASK AND n.JBC_OBBL <=> o.JBC_OBBL AND n.JBC_STREAM <=> o.JBC_STREAM
                   AND n.JBC_RIPE <=> o.JBC_RIPE AND n.JBC_TYPE <=> o.JBC_TYPE AND n.JBC_VALUE <=> o.JBC_VALUE AND n.JBC_ENU <=> o.JBC_ENU
                   AND n.JBC_DEF <=> o.JBC_DEF AND n.JBC_PRIO <=> o.JBC_PRIO AND k.NS <=> k.OS THEN '=' ELSE '!' END AS SIGN,
             n.JBC_DESC, o.JBC_DESC, IF(n.JBC_DESC <=> o.JBC_DESC, '=', '!'), n.JBC_MASK, o.JBC_MASK, IF(n.JBC_MASK <=> o.JBC_MASK, '=', '!'),
             n.JBC_OBBL, o.JBC_OBBL, IF(n.JBC_OBBL <=> o.JBC_OBBL, '=', '!'), n.JBC_STREAM, o.JBC_STREAM, IF(n.JBC_STREAM <=> o.JBC_STREAM, '=', '!'),
             n.JBC_RIPE, o.JBC_RIPE, IF(n.JBC_RIPE <=> o.JBC_RIPE, '=', '!'), n.JBC_TYPE, o.JBC_TYPE, IF(n.JBC_TYPE <=> o.JBC_TYPE, '=', '!'),
             n.JBC_VALUE, o.JBC_VALUE, IF(n.JBC_VALUE <=> o.JBC_VALUE, '=', '!'), n.JBC_ENU, o.JBC_ENU, IF(n.JBC_ENU <=> o.JBC_ENU, '=', '!'),
             n.JBC_DEF, o.JBC_DEF, IF(n.JBC_DEF <=> o.JBC_DEF, '=', '!'), n.JBC_PRIO, o.JBC_PRIO, IF(n.JBC_PRIO <=> o.JBC_PRIO, '=', '!'),
             k.NS, k.OS, IF(k.NS <=> k.OS, '=', '!'), k.K
        FROM (SELECT K, (SELECT GROUP_CONCAT(JCS_DATA ORDER BY JCS_ORD SEPARATOR '') FROM BPJCS WHERE JCS_JOB = p_name AND JCS_JBC = K) AS NS,
                     (SELECT GROUP_CONCAT(JCS_DATA ORDER BY JCS_ORD SEPARATOR '') FROM BPJCSV WHERE VER_PRJ = p_prj AND JCS_JOB = p_name
                         AND JCS_JBC = K) AS OS
                FROM (SELECT JBC_NAME AS K FROM BPJBC WHERE JBC_JOB = p_name
                      UNION SELECT JBC_NAME FROM BPJBCV WHERE VER_PRJ = p_prj AND JBC_JOB = p_name) u) k
        LEFT JOIN BPJBC n ON n.JBC_JOB = p_name AND n.JBC_NAME = k.K
        LEFT JOIN BPJBCV o ON o.VER_PRJ = p_prj AND o.JBC_JOB = p_name AND o.JBC_NAME = k.K
     HAVING SIGN <> '=' ORDER BY K;
    SELECT n.JCV_JOB, o.JCV_JOB, IFNULL(n.JCV_JBC, k.JBC), IFNULL(o.JCV_JBC, k.JBC),
             CASE WHEN o.JCV_JBC IS NULL THEN '+' WHEN n.JCV_JBC IS NULL THEN '-' WHEN n.JCV_FILLER <=> o.JCV_FILLER THEN '=' ELSE '!' END AS SIGN,
             n.JCV_STP, o.JCV_STP, '=', n.JCV_PGM, o.JCV_PGM, '=', n.JCV_PGC, o.JCV_PGC, '=', n.JCV_ORD, o.JCV_ORD, '=',
             n.JCV_FILLER, o.JCV_FILLER, IF(n.JCV_FILLER <=> o.JCV_FILLER, '=', '!'), k.STP, k.PGC, k.ORD
        FROM (SELECT JCV_JBC AS JBC, JCV_STP AS STP, JCV_PGM AS PGM, JCV_PGC AS PGC, JCV_ORD AS ORD FROM BPJCV WHERE JCV_JOB = p_name
              UNION SELECT JCV_JBC, JCV_STP, JCV_PGM, JCV_PGC, JCV_ORD FROM BPJCVV WHERE VER_PRJ = p_prj AND JCV_JOB = p_name) k
        LEFT JOIN BPJCV n ON n.JCV_JOB = p_name AND n.JCV_JBC = k.JBC AND n.JCV_STP = k.STP AND n.JCV_PGM = k.PGM
                         AND n.JCV_PGC = k.PGC AND n.JCV_ORD = k.ORD
        LEFT JOIN BPJCVV o ON o.VER_PRJ = p_prj AND o.JCV_JOB = p_name AND o.JCV_JBC = k.JBC AND o.JCV_STP = k.STP
                          AND o.JCV_PGM = k.PGM AND o.JCV_PGC = k.PGC AND o.JCV_ORD = k.ORD
     HAVING SIGN <> '=' ORDER BY STP, PGC, ORD;
  END IF;
END$$

-- ---------------------------------------------------------------- step
DROP PROCEDURE IF EXISTS BPSTPSP_INS$$
CREATE PROCEDURE BPSTPSP_INS(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_pgm VARCHAR(20), IN p_arg VARCHAR(254),
    IN p_copenome VARCHAR(20), IN p_ord INT, OUT p_rc INT)
BEGIN
  DECLARE v_n INT DEFAULT (SELECT COUNT(*) FROM BPSTP WHERE STP_JOB = p_job);
  SET p_rc = 0;
  IF EXISTS (SELECT 1 FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = p_name) THEN
    SET p_rc = -803;
  ELSEIF EXISTS (SELECT 1 FROM BPSTD WHERE STD_JOB = p_job AND STD_STP = p_name) THEN
    SET p_rc = -1803;
  ELSEIF EXISTS (SELECT 1 FROM BPPGM WHERE PGM_KEY = p_pgm AND PGM_PRJ IS NOT NULL
                    AND NOT PGM_PRJ <=> (SELECT JOB_PRJ FROM BPJOB WHERE JOB_NAME = p_job)) THEN
    SET p_rc = -8803;
  ELSEIF p_ord > v_n + 1 THEN
    SET p_rc = 100;
  ELSE
    IF IFNULL(p_ord, 0) < 1 THEN SET p_ord = v_n + 1; END IF;
    UPDATE BPSTP SET STP_ORD = STP_ORD + 1 WHERE STP_JOB = p_job AND STP_ORD >= p_ord;
    INSERT INTO BPSTP VALUES (p_job, p_name, p_pgm, p_ord, p_arg);
    INSERT INTO BPSTD (STD_JOB, STD_STP, STD_PGM, STD_PGD) SELECT p_job, p_name, PGD_PGM, PGD_NAME FROM BPPGD WHERE PGD_PGM = p_pgm;
    CALL BPJOBSP_TOUCH(p_job, p_copenome);
  END IF;
END$$

-- con un altro programma lo step riparte dalle dd del nuovo programma, senza collegamenti alle schede
DROP PROCEDURE IF EXISTS BPSTPSP_UPD$$
CREATE PROCEDURE BPSTPSP_UPD(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_pgm VARCHAR(20), IN p_arg VARCHAR(254), IN p_copenome VARCHAR(20))
BEGIN
  IF EXISTS (SELECT 1 FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = p_name AND STP_PGM <> p_pgm) THEN
    DELETE FROM BPJCV WHERE JCV_JOB = p_job AND JCV_STP = p_name;
    DELETE FROM BPSTD WHERE STD_JOB = p_job AND STD_STP = p_name;
    INSERT INTO BPSTD (STD_JOB, STD_STP, STD_PGM, STD_PGD) SELECT p_job, p_name, PGD_PGM, PGD_NAME FROM BPPGD WHERE PGD_PGM = p_pgm;
  END IF;
  UPDATE BPSTP SET STP_PGM = p_pgm, STP_ARG = p_arg WHERE STP_JOB = p_job AND STP_NAME = p_name;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPSTPSP_DEL$$
CREATE PROCEDURE BPSTPSP_DEL(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_copenome VARCHAR(20))
BEGIN
  DECLARE v_ord INT DEFAULT (SELECT STP_ORD FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = p_name);
  DELETE FROM BPJCV WHERE JCV_JOB = p_job AND JCV_STP = p_name;
  DELETE FROM BPSTD WHERE STD_JOB = p_job AND STD_STP = p_name;
  DELETE FROM BPSTC WHERE STC_JOB = p_job AND STC_STP = p_name;
  DELETE FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = p_name;
  UPDATE BPSTP SET STP_ORD = STP_ORD - 1 WHERE STP_JOB = p_job AND STP_ORD > v_ord;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPSTPSP_SEL$$
CREATE PROCEDURE BPSTPSP_SEL(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT STP_JOB, STP_NAME, STP_PGM, STP_ORD, STP_ARG, PGM_TYPE, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPSTP JOIN BPJOB ON JOB_NAME = STP_JOB LEFT JOIN BPPGM ON PGM_KEY = STP_PGM
   WHERE STP_JOB = p_job AND STP_NAME = p_name$$

DROP PROCEDURE IF EXISTS BPSTPSP_LST$$
CREATE PROCEDURE BPSTPSP_LST(IN p_job VARCHAR(20), IN p_copenome VARCHAR(20), IN p_size INT, INOUT p_page INT, IN p_order VARCHAR(20),
    OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPSTP WHERE STP_JOB = p_job;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT STP_JOB, STP_NAME, STP_PGM, STP_ORD, STP_ARG, PGM_TYPE, BPSTPFN_VER(STP_JOB, STP_NAME, 'C'),
         BPSTPFN_VER(STP_JOB, STP_NAME, 'D'), BPSTPFN_VER(STP_JOB, STP_NAME, 'J'),
         BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, '',
         (SELECT COUNT(*) FROM BPSTC WHERE STC_JOB = STP_JOB AND STC_STP = STP_NAME)
    FROM BPSTP JOIN BPJOB ON JOB_NAME = STP_JOB LEFT JOIN BPPGM ON PGM_KEY = STP_PGM
   WHERE STP_JOB = p_job ORDER BY STP_ORD LIMIT p_size OFFSET v_off;
END$$

DROP PROCEDURE IF EXISTS BPSTPSP_LST2$$
CREATE PROCEDURE BPSTPSP_LST2(IN p_job VARCHAR(20))
  SELECT STP_JOB, STP_NAME, STP_PGM, STP_ORD, STP_ARG, PGM_TYPE, PGM_NAME
    FROM BPSTP LEFT JOIN BPPGM ON PGM_KEY = STP_PGM WHERE STP_JOB = p_job ORDER BY STP_ORD$$

-- step che lo step p_name puo' richiamare nei condition code: quelli che lo precedono (tutti se non esiste)
DROP PROCEDURE IF EXISTS BPSTPSP_LSTREF$$
CREATE PROCEDURE BPSTPSP_LSTREF(IN p_job VARCHAR(20), IN p_name VARCHAR(20))
  SELECT STP_NAME, PGM_TYPE FROM BPSTP LEFT JOIN BPPGM ON PGM_KEY = STP_PGM
   WHERE STP_JOB = p_job AND STP_ORD < IFNULL((SELECT STP_ORD FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = p_name), 2147483647)
   ORDER BY STP_ORD$$

-- porta lo step nella posizione p_pos spostando quelli in mezzo
DROP PROCEDURE IF EXISTS BPSTPSP_CHANGE_POS$$
CREATE PROCEDURE BPSTPSP_CHANGE_POS(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_pos VARCHAR(10), IN p_copenome VARCHAR(20))
BEGIN
  DECLARE v_old INT DEFAULT (SELECT STP_ORD FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = p_name);
  DECLARE v_new INT DEFAULT CAST(p_pos AS SIGNED);
  IF v_old IS NOT NULL AND v_new BETWEEN 1 AND (SELECT COUNT(*) FROM BPSTP WHERE STP_JOB = p_job) AND v_new <> v_old THEN
    UPDATE BPSTP SET STP_ORD = STP_ORD + IF(v_new < v_old, 1, -1)
     WHERE STP_JOB = p_job AND STP_ORD BETWEEN LEAST(v_old, v_new) AND GREATEST(v_old, v_new);
    UPDATE BPSTP SET STP_ORD = v_new WHERE STP_JOB = p_job AND STP_NAME = p_name;
    CALL BPJOBSP_TOUCH(p_job, p_copenome);
  END IF;
END$$

-- come BPSTPSP_CHANGE_POS ma controllato: rc 100 step inesistente, 200 posizione fuori dal job,
-- 300 lo spostamento mette uno step prima di uno step richiamato nei suoi condition code
DROP PROCEDURE IF EXISTS BPSTPSP_MOVE$$
CREATE PROCEDURE BPSTPSP_MOVE(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_pos VARCHAR(10), IN p_copenome VARCHAR(20), OUT p_rc INT)
BEGIN
  DECLARE v_old INT DEFAULT (SELECT STP_ORD FROM BPSTP WHERE STP_JOB = p_job AND STP_NAME = p_name);
  DECLARE v_new INT DEFAULT CAST(p_pos AS SIGNED);
  SET p_rc = 0;
  IF v_old IS NULL THEN
    SET p_rc = 100;
  ELSEIF v_new NOT BETWEEN 1 AND (SELECT COUNT(*) FROM BPSTP WHERE STP_JOB = p_job) THEN
    SET p_rc = 200;
  ELSEIF EXISTS (SELECT 1 FROM BPSTC JOIN BPSTP ON STP_JOB = STC_JOB AND STP_NAME = STC_REF
                  WHERE STC_JOB = p_job AND STC_STP = p_name AND v_new < v_old AND STP_ORD BETWEEN v_new AND v_old)
      OR EXISTS (SELECT 1 FROM BPSTC JOIN BPSTP ON STP_JOB = STC_JOB AND STP_NAME = STC_STP
                  WHERE STC_JOB = p_job AND STC_REF = p_name AND v_new > v_old AND STP_ORD BETWEEN v_old AND v_new) THEN
    SET p_rc = 300;
  ELSE
    CALL BPSTPSP_CHANGE_POS(p_job, p_name, p_pos, p_copenome);
  END IF;
END$$

-- ---------------------------------------------------------------- condition code degli step
DROP PROCEDURE IF EXISTS BPSTCSP_INS$$
CREATE PROCEDURE BPSTCSP_INS(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_code VARCHAR(10), IN p_oper VARCHAR(2),
    IN p_ref VARCHAR(20), IN p_copenome VARCHAR(20))
BEGIN
  INSERT INTO BPSTC VALUES (p_job, p_stp, p_code, p_oper, IFNULL(p_ref, ''));
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

-- cambia l'operatore della condizione (codice e step richiamato restano)
DROP PROCEDURE IF EXISTS BPSTCSP_UPD$$
CREATE PROCEDURE BPSTCSP_UPD(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_code VARCHAR(10), IN p_oper VARCHAR(2),
    IN p_ref VARCHAR(20), IN p_copenome VARCHAR(20))
BEGIN
  UPDATE BPSTC SET STC_OPER = p_oper WHERE STC_JOB = p_job AND STC_STP = p_stp AND STC_CODE = p_code AND STC_REF = IFNULL(p_ref, '');
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPSTCSP_DEL$$
CREATE PROCEDURE BPSTCSP_DEL(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_code VARCHAR(10), IN p_oper VARCHAR(2),
    IN p_ref VARCHAR(20), IN p_copenome VARCHAR(20))
BEGIN
  DELETE FROM BPSTC WHERE STC_JOB = p_job AND STC_STP = p_stp AND STC_CODE = p_code AND STC_OPER = p_oper AND STC_REF = IFNULL(p_ref, '');
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPSTCSP_SEL$$
CREATE PROCEDURE BPSTCSP_SEL(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_code VARCHAR(10), IN p_oper VARCHAR(2),
    IN p_ref VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT STC_JOB, STC_STP, STC_CODE, STC_OPER, STC_REF, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPSTC JOIN BPJOB ON JOB_NAME = STC_JOB
   WHERE STC_JOB = p_job AND STC_STP = p_stp AND STC_CODE = p_code AND STC_OPER = p_oper AND STC_REF = IFNULL(p_ref, '')$$

-- completa ('*') la condizione che richiama uno step esistente
DROP PROCEDURE IF EXISTS BPSTCSP_LST$$
CREATE PROCEDURE BPSTCSP_LST(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT STC_JOB, STC_STP, STC_CODE, STC_OPER, STC_REF,
         IF(STC_REF = '' OR EXISTS (SELECT 1 FROM BPSTP WHERE STP_JOB = STC_JOB AND STP_NAME = STC_REF), '*', ' '),
         BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPSTC JOIN BPJOB ON JOB_NAME = STC_JOB WHERE STC_JOB = p_job AND STC_STP = p_stp ORDER BY STC_REF, STC_CODE$$

-- ---------------------------------------------------------------- dd degli step
DROP PROCEDURE IF EXISTS BPSTDSP_SEL$$
CREATE PROCEDURE BPSTDSP_SEL(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_pgm VARCHAR(20), IN p_pgd VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT STD_JOB, STD_STP, STD_PGM, STD_PGD, STD_NAME, STD_DISP_ALL, STD_DISP_NOR, STD_DISP_ABN, STD_ALLOC_TYPE, STD_PRIM, STD_SEC,
         BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPSTD JOIN BPJOB ON JOB_NAME = STD_JOB
   WHERE STD_JOB = p_job AND STD_STP = p_stp AND STD_PGM = p_pgm AND STD_PGD = p_pgd$$

DROP PROCEDURE IF EXISTS BPSTDSP_LST$$
CREATE PROCEDURE BPSTDSP_LST(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT STD_JOB, STD_STP, STD_PGM, STD_PGD, STD_NAME, STD_DISP_ALL, STD_DISP_NOR, STD_DISP_ABN, STD_ALLOC_TYPE, STD_PRIM, STD_SEC,
         PGD_DESC, IFNULL(PGD_PRINT, ' '), PGD_PRINT_TYPE, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPSTD JOIN BPJOB ON JOB_NAME = STD_JOB LEFT JOIN BPPGD ON PGD_PGM = STD_PGM AND PGD_NAME = STD_PGD
   WHERE STD_JOB = p_job AND STD_STP = p_stp ORDER BY STD_PGD$$

DROP PROCEDURE IF EXISTS BPSTDSP_UPD$$
CREATE PROCEDURE BPSTDSP_UPD(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_pgm VARCHAR(20), IN p_pgd VARCHAR(20), IN p_name VARCHAR(254),
    IN p_all VARCHAR(2), IN p_nor VARCHAR(10), IN p_abn VARCHAR(10), IN p_type VARCHAR(3), IN p_prim INT, IN p_sec INT, IN p_copenome VARCHAR(20))
BEGIN
  UPDATE BPSTD SET STD_NAME = IFNULL(p_name, ''), STD_DISP_ALL = IFNULL(p_all, '01'), STD_DISP_NOR = IFNULL(p_nor, ''),
         STD_DISP_ABN = IFNULL(p_abn, ''), STD_ALLOC_TYPE = IFNULL(p_type, ''), STD_PRIM = IFNULL(p_prim, 0), STD_SEC = IFNULL(p_sec, 0)
   WHERE STD_JOB = p_job AND STD_STP = p_stp AND STD_PGM = p_pgm AND STD_PGD = p_pgd;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

-- ---------------------------------------------------------------- procedure
DROP PROCEDURE IF EXISTS BPPKGSP_INS$$
CREATE PROCEDURE BPPKGSP_INS(IN p_key VARCHAR(20), IN p_desc VARCHAR(254), IN p_table VARCHAR(50), IN p_cols VARCHAR(50), IN p_ver VARCHAR(254))
  INSERT INTO BPPKG VALUES (p_key, p_desc, p_table, p_cols, p_ver)$$

DROP PROCEDURE IF EXISTS BPPKGSP_UPD$$
CREATE PROCEDURE BPPKGSP_UPD(IN p_key VARCHAR(20), IN p_desc VARCHAR(254), IN p_table VARCHAR(50), IN p_cols VARCHAR(50), IN p_ver VARCHAR(254))
  UPDATE BPPKG SET PKG_DESC = p_desc, PKG_TABLE = p_table, PKG_COLS = p_cols, PKG_VERIFIER = p_ver WHERE PKG_KEY = p_key$$

DROP PROCEDURE IF EXISTS BPPKGSP_DEL$$
CREATE PROCEDURE BPPKGSP_DEL(IN p_key VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = 0;
  IF EXISTS (SELECT 1 FROM BPJOB WHERE JOB_PKG = p_key) THEN
    SET p_rc = 100;
  ELSE
    DELETE FROM BPPKG WHERE PKG_KEY = p_key;
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPPKGSP_SEL$$
CREATE PROCEDURE BPPKGSP_SEL(IN p_key VARCHAR(20))
  SELECT PKG_KEY, PKG_DESC, PKG_TABLE, PKG_COLS, PKG_VERIFIER FROM BPPKG WHERE PKG_KEY = p_key$$

-- procedura del job di un'esecuzione (BPPRC del core, o la storia se l'esecuzione e' gia' archiviata)
DROP PROCEDURE IF EXISTS BPPKGSP_JOBID$$
CREATE PROCEDURE BPPKGSP_JOBID(IN p_jobid VARCHAR(30))
  SELECT PKG_KEY, PKG_DESC, PKG_TABLE, PKG_COLS, PKG_VERIFIER FROM BPPKG JOIN BPJOB ON JOB_PKG = PKG_KEY
   WHERE JOB_NAME = COALESCE((SELECT PRC_JOB FROM BPPRC WHERE PRC_JOBID = p_jobid), (SELECT HJB_JOB FROM BPHJB WHERE HJB_JOBID = p_jobid))$$

DROP PROCEDURE IF EXISTS BPPKGSP_LST$$
CREATE PROCEDURE BPPKGSP_LST()
  SELECT PKG_KEY, PKG_DESC, PKG_TABLE, PKG_COLS, PKG_VERIFIER FROM BPPKG ORDER BY PKG_KEY$$

DROP PROCEDURE IF EXISTS BPPKGSP_LST_P$$
CREATE PROCEDURE BPPKGSP_LST_P(IN p_size INT, INOUT p_page INT, OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPPKG;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT PKG_KEY, PKG_DESC, PKG_TABLE, PKG_COLS, PKG_VERIFIER, IF(EXISTS (SELECT 1 FROM BPJOB WHERE JOB_PKG = PKG_KEY), ' ', '*')
    FROM BPPKG ORDER BY PKG_KEY LIMIT p_size OFFSET v_off;
END$$

-- ---------------------------------------------------------------- periodicita'
DROP PROCEDURE IF EXISTS BPPERSP_INS$$
CREATE PROCEDURE BPPERSP_INS(IN p_locale VARCHAR(5), IN p_key VARCHAR(3), IN p_desc VARCHAR(100))
  INSERT INTO BPPER VALUES (p_locale, p_key, p_desc)$$
DROP PROCEDURE IF EXISTS BPPERSP_UPD$$
CREATE PROCEDURE BPPERSP_UPD(IN p_locale VARCHAR(5), IN p_key VARCHAR(3), IN p_desc VARCHAR(100))
  UPDATE BPPER SET PER_DESC = p_desc WHERE PER_LOCALE = p_locale AND PER_KEY = p_key$$
DROP PROCEDURE IF EXISTS BPPERSP_DEL$$
CREATE PROCEDURE BPPERSP_DEL(IN p_locale VARCHAR(5), IN p_key VARCHAR(3))
  DELETE FROM BPPER WHERE PER_LOCALE = p_locale AND PER_KEY = p_key$$
DROP PROCEDURE IF EXISTS BPPERSP_SEL$$
CREATE PROCEDURE BPPERSP_SEL(IN p_locale VARCHAR(5), IN p_key VARCHAR(3))
  SELECT PER_LOCALE, PER_KEY, PER_DESC FROM BPPER WHERE PER_LOCALE = p_locale AND PER_KEY = p_key$$
DROP PROCEDURE IF EXISTS BPPERSP_LST$$
CREATE PROCEDURE BPPERSP_LST(IN p_locale VARCHAR(5))
  SELECT PER_LOCALE, PER_KEY, PER_DESC FROM BPPER
   WHERE IFNULL(TRIM(p_locale), '') = '' OR PER_LOCALE = p_locale ORDER BY PER_LOCALE, PER_KEY$$

-- ---------------------------------------------------------------- calendario dei job
DROP PROCEDURE IF EXISTS BPCALSP_INS$$
CREATE PROCEDURE BPCALSP_INS(IN p_job VARCHAR(20), IN p_day INT, IN p_month INT, IN p_copenome VARCHAR(20), OUT p_rc INT)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SET p_rc = -803;
  SET p_rc = 0;
  INSERT INTO BPCAL VALUES (p_job, p_day, p_month);
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

-- il mese p_month del job passa al giorno p_day
DROP PROCEDURE IF EXISTS BPCALSP_UPD$$
CREATE PROCEDURE BPCALSP_UPD(IN p_job VARCHAR(20), IN p_day INT, IN p_month INT, IN p_copenome VARCHAR(20))
BEGIN
  UPDATE BPCAL SET CAL_DAY = p_day WHERE CAL_JOB = p_job AND CAL_MONTH = p_month;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPCALSP_DEL$$
CREATE PROCEDURE BPCALSP_DEL(IN p_job VARCHAR(20), IN p_copenome VARCHAR(20))
BEGIN
  DELETE FROM BPCAL WHERE CAL_JOB = p_job;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPCALSP_DELDATE$$
CREATE PROCEDURE BPCALSP_DELDATE(IN p_job VARCHAR(20), IN p_day INT, IN p_month INT, IN p_copenome VARCHAR(20))
BEGIN
  DELETE FROM BPCAL WHERE CAL_JOB = p_job AND CAL_DAY = p_day AND CAL_MONTH = p_month;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPCALSP_SEL$$
CREATE PROCEDURE BPCALSP_SEL(IN p_job VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT CAL_JOB, CAL_DAY, CAL_MONTH, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPCAL JOIN BPJOB ON JOB_NAME = CAL_JOB WHERE CAL_JOB = p_job ORDER BY CAL_MONTH, CAL_DAY LIMIT 1$$

DROP PROCEDURE IF EXISTS BPCALSP_LST$$
CREATE PROCEDURE BPCALSP_LST(IN p_job VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT CAL_JOB, CAL_DAY, CAL_MONTH, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPCAL JOIN BPJOB ON JOB_NAME = CAL_JOB WHERE CAL_JOB = p_job ORDER BY CAL_MONTH, CAL_DAY$$

-- ---------------------------------------------------------------- schede job
-- interna: controlli comuni a inserimento e modifica; 101 lista chiusa privata (LIP) o 102 pubblica (LIS) inesistente
DROP FUNCTION IF EXISTS BPJBCFN_CHECK$$
CREATE FUNCTION BPJBCFN_CHECK(p_job VARCHAR(20), p_type VARCHAR(3), p_enu VARCHAR(20)) RETURNS INT READS SQL DATA
RETURN CASE WHEN p_type = 'LIP' AND NOT EXISTS (SELECT 1 FROM BPJEN WHERE JEN_JOB = p_job AND JEN_KEY = p_enu) THEN 101
            WHEN p_type = 'LIS' AND NOT EXISTS (SELECT 1 FROM BPENU WHERE ENU_KEY = p_enu) THEN 102 ELSE 0 END$$

-- interna: il testo di una scheda stream va in BPJCS, il valore resta vuoto
DROP PROCEDURE IF EXISTS BPJBCSP_STREAM$$
CREATE PROCEDURE BPJBCSP_STREAM(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_stream CHAR(1), IN p_data TEXT)
BEGIN
  DELETE FROM BPJCS WHERE JCS_JOB = p_job AND JCS_JBC = p_name;
  IF p_stream = '*' THEN
    INSERT INTO BPJCS VALUES (p_job, p_name, 1, p_data);
    UPDATE BPJBC SET JBC_VALUE = NULL WHERE JBC_JOB = p_job AND JBC_NAME = p_name;
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJBCSP_INS$$
CREATE PROCEDURE BPJBCSP_INS(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_desc VARCHAR(254), IN p_mask VARCHAR(254),
    IN p_obbl CHAR(1), IN p_stream CHAR(1), IN p_ripe INT, IN p_type VARCHAR(3), IN p_value TEXT, IN p_enu VARCHAR(20),
    IN p_def VARCHAR(20), IN p_prio INT, IN p_copenome VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = BPJBCFN_CHECK(p_job, p_type, p_enu);
  IF EXISTS (SELECT 1 FROM BPJBC WHERE JBC_JOB = p_job AND JBC_NAME = p_name) THEN
    SET p_rc = -803;
  ELSEIF p_rc = 0 THEN
    INSERT INTO BPJBC VALUES (p_job, p_name, p_desc, p_mask, IFNULL(p_obbl, ' '), IFNULL(p_stream, ' '), IFNULL(p_ripe, 1),
                              IFNULL(p_type, ''), p_value, p_enu, p_def, IFNULL(p_prio, 0));
    CALL BPJBCSP_STREAM(p_job, p_name, p_stream, p_value);
    CALL BPJOBSP_TOUCH(p_job, p_copenome);
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJBCSP_UPD$$
CREATE PROCEDURE BPJBCSP_UPD(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_desc VARCHAR(254), IN p_mask VARCHAR(254),
    IN p_obbl CHAR(1), IN p_stream CHAR(1), IN p_ripe INT, IN p_type VARCHAR(3), IN p_value TEXT, IN p_enu VARCHAR(20),
    IN p_def VARCHAR(20), IN p_prio INT, IN p_copenome VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = BPJBCFN_CHECK(p_job, p_type, p_enu);
  IF NOT EXISTS (SELECT 1 FROM BPJBC WHERE JBC_JOB = p_job AND JBC_NAME = p_name) THEN
    SET p_rc = 100;
  ELSEIF p_rc = 0 THEN
    UPDATE BPJBC SET JBC_DESC = p_desc, JBC_MASK = p_mask, JBC_OBBL = IFNULL(p_obbl, ' '), JBC_STREAM = IFNULL(p_stream, ' '),
           JBC_RIPE = IFNULL(p_ripe, 1), JBC_TYPE = IFNULL(p_type, ''), JBC_VALUE = p_value, JBC_ENU = p_enu, JBC_DEF = p_def,
           JBC_PRIO = IFNULL(p_prio, 0)
     WHERE JBC_JOB = p_job AND JBC_NAME = p_name;
    CALL BPJBCSP_STREAM(p_job, p_name, p_stream, p_value);
    CALL BPJOBSP_TOUCH(p_job, p_copenome);
  END IF;
END$$

DROP PROCEDURE IF EXISTS BPJBCSP_DEL$$
CREATE PROCEDURE BPJBCSP_DEL(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_copenome VARCHAR(20))
BEGIN
  DELETE FROM BPJCV WHERE JCV_JOB = p_job AND JCV_JBC = p_name;
  DELETE FROM BPJCS WHERE JCS_JOB = p_job AND JCS_JBC = p_name;
  DELETE FROM BPCVU WHERE CVU_JOB = p_job AND CVU_JBC = p_name;
  DELETE FROM BPJBC WHERE JBC_JOB = p_job AND JBC_NAME = p_name;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

-- interna: testo della scheda stream
DROP FUNCTION IF EXISTS BPJBCFN_STREAM$$
CREATE FUNCTION BPJBCFN_STREAM(p_job VARCHAR(20), p_name VARCHAR(20)) RETURNS TEXT READS SQL DATA
RETURN (SELECT GROUP_CONCAT(JCS_DATA ORDER BY JCS_ORD SEPARATOR '') FROM BPJCS WHERE JCS_JOB = p_job AND JCS_JBC = p_name)$$

DROP PROCEDURE IF EXISTS BPJBCSP_SEL$$
CREATE PROCEDURE BPJBCSP_SEL(IN p_job VARCHAR(20), IN p_name VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT JBC_JOB, JBC_NAME, JBC_DESC, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_ENU, JBC_DEF, JBC_PRIO,
         BPJBCFN_STREAM(JBC_JOB, JBC_NAME), BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJBC JOIN BPJOB ON JOB_NAME = JBC_JOB WHERE JBC_JOB = p_job AND JBC_NAME = p_name$$

-- completa ('*') la scheda collegata ad almeno un valore di scheda programma
DROP PROCEDURE IF EXISTS BPJBCSP_LST$$
CREATE PROCEDURE BPJBCSP_LST(IN p_job VARCHAR(20), IN p_copenome VARCHAR(20), IN p_size INT, INOUT p_page INT, IN p_order VARCHAR(20),
    OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPJBC WHERE JBC_JOB = p_job;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT JBC_JOB, JBC_NAME, JBC_DESC, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_ENU, JBC_DEF, JBC_PRIO,
         BPJBCFN_STREAM(JBC_JOB, JBC_NAME), IF(EXISTS (SELECT 1 FROM BPJCV WHERE JCV_JOB = JBC_JOB AND JCV_JBC = JBC_NAME), '*', ' '),
         BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJBC JOIN BPJOB ON JOB_NAME = JBC_JOB WHERE JBC_JOB = p_job ORDER BY JBC_PRIO, JBC_NAME LIMIT p_size OFFSET v_off;
END$$

DROP PROCEDURE IF EXISTS BPJBCSP_LST_ARRAY$$
CREATE PROCEDURE BPJBCSP_LST_ARRAY(IN p_job VARCHAR(20))
  SELECT JBC_JOB, JBC_NAME, JBC_DESC, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_ENU, JBC_DEF, JBC_PRIO
    FROM BPJBC WHERE JBC_JOB = p_job ORDER BY JBC_PRIO, JBC_NAME$$

-- schede del job di un tipo (vuoto = tutti) e obbligatorie o no (vuoto = tutte)
DROP PROCEDURE IF EXISTS BPJBCSP_LSTPROGRAMCARD$$
CREATE PROCEDURE BPJBCSP_LSTPROGRAMCARD(IN p_job VARCHAR(20), IN p_type VARCHAR(3), IN p_obbl VARCHAR(1))
  SELECT JBC_JOB, JBC_NAME, JBC_DESC, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_ENU, JBC_DEF, JBC_PRIO,
         BPJBCFN_STREAM(JBC_JOB, JBC_NAME)
    FROM BPJBC WHERE JBC_JOB = p_job AND (IFNULL(p_type, '') = '' OR JBC_TYPE = p_type)
     AND (IFNULL(TRIM(p_obbl), '') = '' OR JBC_OBBL = p_obbl) ORDER BY JBC_PRIO, JBC_NAME$$

-- schede del job per l'invio dell'utente p_ute, con i valori dell'esecuzione p_jobid (vuoto = l'ultima, BPHCV e
-- BPHJB di history): obbligatorie, facoltative, automatiche (DEF FOR LIB) e il job dell'utente (BPJBU, plan)
DROP PROCEDURE IF EXISTS BPJBCSP_LSTHCV$$
CREATE PROCEDURE BPJBCSP_LSTHCV(IN p_ute VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), OUT p_tlim TIME, OUT p_tlimexp CHAR(1))
BEGIN
  DECLARE v_jobid VARCHAR(30) DEFAULT IFNULL(NULLIF(p_jobid, ''),
    (SELECT HCV_JOBID FROM BPHCV LEFT JOIN BPHJB ON HJB_JOBID = HCV_JOBID WHERE HCV_CUSTOMER = p_ute AND HCV_JOB = p_job
      ORDER BY HJB_INI_DATE DESC, HJB_INI_TIME DESC, HCV_JOBID DESC LIMIT 1));
  SET p_tlim = (SELECT JBU_TLIM FROM BPJBU WHERE JBU_UTE = p_ute AND JBU_JOB = p_job);
  SET p_tlimexp = IF(CURTIME() > p_tlim, '*', ' ');
  SELECT JBC_JOB, JBC_NAME, JBC_DESC, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_ENU, JBC_DEF,
         HCV_CUSTOMER, HCV_JOB, HCV_CARD, HCV_ORDER, HCV_VALUE, HCV_ENUM_KEY, HCV_ENUM_VALUE, HCV_ENUM_DESC, HCV_JOBID,
         BPJBCFN_STREAM(JBC_JOB, JBC_NAME)
    FROM BPJBC LEFT JOIN BPHCV ON HCV_JOBID = v_jobid AND HCV_CARD = JBC_NAME
   WHERE JBC_JOB = p_job AND JBC_OBBL = '*' AND JBC_TYPE NOT IN ('DEF', 'FOR', 'LIB') ORDER BY JBC_PRIO, JBC_NAME, HCV_ORDER;
  SELECT JBC_JOB, JBC_NAME, JBC_DESC, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_ENU, JBC_DEF,
         HCV_CUSTOMER, HCV_JOB, HCV_CARD, HCV_ORDER, HCV_VALUE, HCV_ENUM_KEY, HCV_ENUM_VALUE, HCV_ENUM_DESC, HCV_JOBID
    FROM BPJBC LEFT JOIN BPHCV ON HCV_JOBID = v_jobid AND HCV_CARD = JBC_NAME
   WHERE JBC_JOB = p_job AND JBC_OBBL <> '*' AND JBC_TYPE NOT IN ('DEF', 'FOR', 'LIB') ORDER BY JBC_PRIO, JBC_NAME, HCV_ORDER;
  SELECT JBC_JOB, JBC_NAME, JBC_DESC, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_ENU, JBC_DEF,
         DCL_KEY, DCL_DESC, BPJBCFN_STREAM(JBC_JOB, JBC_NAME)
    FROM BPJBC LEFT JOIN BPDCL ON DCL_KEY = JBC_DEF
   WHERE JBC_JOB = p_job AND JBC_TYPE IN ('DEF', 'FOR', 'LIB') ORDER BY JBC_PRIO, JBC_NAME;
  SELECT IFNULL(p_ute, ''), IFNULL(p_job, ''), IFNULL(JBU_IMM, ' '), IFNULL(JBU_HOL, ' '), JBU_PER, IFNULL(JBU_ACT, ' '), JBU_TLIM,
         IFNULL(JBU_WAIT, 0), IFNULL(JBU_PRINT, ' '), JBU_STREAM, IFNULL(JBU_HIDDEN, ' ')
    FROM (SELECT 1) d LEFT JOIN BPJBU ON JBU_UTE = p_ute AND JBU_JOB = p_job;
END$$

-- schede job collegate ai valori delle schede del programma dello step
DROP PROCEDURE IF EXISTS BPJBCSP_LST_JCV$$
CREATE PROCEDURE BPJBCSP_LST_JCV(IN p_job VARCHAR(20), IN p_stp VARCHAR(20))
  SELECT JCV_JOB, JCV_STP, JCV_PGC, JBC_NAME, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_DEF,
         JCV_PGM, JCV_ORD, JCV_FILLER, PGC_RIPE, PGC_LAST, PGV_PAD, PGV_MASK
    FROM BPJCV JOIN BPJBC ON JBC_JOB = JCV_JOB AND JBC_NAME = JCV_JBC
    JOIN BPPGC ON PGC_PGM = JCV_PGM AND PGC_NAME = JCV_PGC
    JOIN BPPGV ON PGV_PGM = JCV_PGM AND PGV_PGC = JCV_PGC AND PGV_ORD = JCV_ORD
   WHERE JCV_JOB = p_job AND JCV_STP = p_stp ORDER BY JCV_PGC, JCV_ORD$$

-- come BPJBCSP_LST_JCV, raggruppato per scheda programma, con i dati della scheda e del programma
DROP PROCEDURE IF EXISTS BPPGMSP_STP_JCV$$
CREATE PROCEDURE BPPGMSP_STP_JCV(IN p_job VARCHAR(20), IN p_stp VARCHAR(20))
  SELECT JCV_PGC, JBC_NAME, JBC_MASK, JBC_OBBL, JBC_STREAM, JBC_RIPE, JBC_TYPE, JBC_VALUE, JBC_DEF, JCV_PGM, JCV_ORD, JCV_FILLER,
         PGC_RIPE, PGC_LAST, PGV_PAD, PGV_MASK, PGC_STREAM, PGM_TYPE, PGC_OBBL
    FROM BPJCV JOIN BPJBC ON JBC_JOB = JCV_JOB AND JBC_NAME = JCV_JBC
    JOIN BPPGM ON PGM_KEY = JCV_PGM
    JOIN BPPGC ON PGC_PGM = JCV_PGM AND PGC_NAME = JCV_PGC
    JOIN BPPGV ON PGV_PGM = JCV_PGM AND PGV_PGC = JCV_PGC AND PGV_ORD = JCV_ORD
   WHERE JCV_JOB = p_job AND JCV_STP = p_stp ORDER BY JCV_PGC, JCV_ORD$$

-- ---------------------------------------------------------------- collegamenti scheda job -> valore scheda programma
DROP PROCEDURE IF EXISTS BPJCVSP_INS$$
CREATE PROCEDURE BPJCVSP_INS(IN p_job VARCHAR(20), IN p_jbc VARCHAR(20), IN p_stp VARCHAR(20), IN p_pgm VARCHAR(20), IN p_pgc VARCHAR(20),
    IN p_ord INT, IN p_filler VARCHAR(254), IN p_copenome VARCHAR(20))
BEGIN
  INSERT INTO BPJCV VALUES (p_job, p_jbc, p_stp, p_pgm, p_pgc, p_ord, p_filler);
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPJCVSP_UPD$$
CREATE PROCEDURE BPJCVSP_UPD(IN p_job VARCHAR(20), IN p_jbc VARCHAR(20), IN p_stp VARCHAR(20), IN p_pgm VARCHAR(20), IN p_pgc VARCHAR(20),
    IN p_ord INT, IN p_filler VARCHAR(254), IN p_copenome VARCHAR(20))
BEGIN
  UPDATE BPJCV SET JCV_JBC = p_jbc, JCV_FILLER = p_filler
   WHERE JCV_JOB = p_job AND JCV_STP = p_stp AND JCV_PGM = p_pgm AND JCV_PGC = p_pgc AND JCV_ORD = p_ord;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPJCVSP_DEL$$
CREATE PROCEDURE BPJCVSP_DEL(IN p_job VARCHAR(20), IN p_jbc VARCHAR(20), IN p_stp VARCHAR(20), IN p_pgm VARCHAR(20), IN p_pgc VARCHAR(20),
    IN p_ord VARCHAR(10), IN p_copenome VARCHAR(20))
BEGIN
  DELETE FROM BPJCV WHERE JCV_JOB = p_job AND JCV_JBC = p_jbc AND JCV_STP = p_stp AND JCV_PGM = p_pgm AND JCV_PGC = p_pgc
                      AND JCV_ORD = CAST(p_ord AS SIGNED);
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$

DROP PROCEDURE IF EXISTS BPJCVSP_SEL$$
CREATE PROCEDURE BPJCVSP_SEL(IN p_job VARCHAR(20), IN p_jbc VARCHAR(20), IN p_stp VARCHAR(20), IN p_pgm VARCHAR(20), IN p_pgc VARCHAR(20),
    IN p_ord VARCHAR(10), IN p_copenome VARCHAR(20))
  SELECT JCV_JOB, JCV_JBC, JCV_STP, JCV_PGM, JCV_PGC, JCV_ORD, JCV_FILLER, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJCV JOIN BPJOB ON JOB_NAME = JCV_JOB
   WHERE JCV_JOB = p_job AND JCV_JBC = p_jbc AND JCV_STP = p_stp AND JCV_PGM = p_pgm AND JCV_PGC = p_pgc AND JCV_ORD = CAST(p_ord AS SIGNED)$$

DROP PROCEDURE IF EXISTS BPJCVSP_LST$$
CREATE PROCEDURE BPJCVSP_LST(IN p_job VARCHAR(20), IN p_stp VARCHAR(20), IN p_pgm VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT JCV_JOB, JCV_JBC, JCV_STP, JCV_PGM, JCV_PGC, JCV_ORD, JCV_FILLER, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJCV JOIN BPJOB ON JOB_NAME = JCV_JOB
   WHERE JCV_JOB = p_job AND JCV_STP = p_stp AND JCV_PGM = p_pgm ORDER BY JCV_PGC, JCV_ORD$$

-- ---------------------------------------------------------------- ultimi valori delle schede per cliente
DROP PROCEDURE IF EXISTS BPCVUSP_INS$$
CREATE PROCEDURE BPCVUSP_INS(IN p_cus VARCHAR(20), IN p_job VARCHAR(20), IN p_jbc VARCHAR(20), IN p_value VARCHAR(1000))
  INSERT INTO BPCVU VALUES (p_cus, p_job, p_jbc, p_value)$$
DROP PROCEDURE IF EXISTS BPCVUSP_UPD$$
CREATE PROCEDURE BPCVUSP_UPD(IN p_cus VARCHAR(20), IN p_job VARCHAR(20), IN p_jbc VARCHAR(20), IN p_value VARCHAR(1000))
  UPDATE BPCVU SET CVU_VALUE = p_value WHERE CVU_CUS = p_cus AND CVU_JOB = p_job AND CVU_JBC = p_jbc$$
DROP PROCEDURE IF EXISTS BPCVUSP_DEL$$
CREATE PROCEDURE BPCVUSP_DEL(IN p_cus VARCHAR(20), IN p_job VARCHAR(20), IN p_jbc VARCHAR(20))
  DELETE FROM BPCVU WHERE CVU_CUS = p_cus AND CVU_JOB = p_job AND CVU_JBC = p_jbc$$
DROP PROCEDURE IF EXISTS BPCVUSP_SEL$$
CREATE PROCEDURE BPCVUSP_SEL(IN p_cus VARCHAR(20), IN p_job VARCHAR(20), IN p_jbc VARCHAR(20), IN p_value VARCHAR(1000))
  SELECT CVU_CUS, CVU_JOB, CVU_JBC, CVU_VALUE FROM BPCVU
   WHERE CVU_CUS = p_cus AND CVU_JOB = p_job AND CVU_JBC = p_jbc AND (p_value IS NULL OR CVU_VALUE = p_value)$$
DROP PROCEDURE IF EXISTS BPCVUSP_LST$$
CREATE PROCEDURE BPCVUSP_LST(IN p_page INT, IN p_size INT, OUT p_total INT, OUT p_pages INT, OUT p_first INT, OUT p_last INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPCVU;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT CVU_CUS, CVU_JOB, CVU_JBC, CVU_VALUE FROM BPCVU ORDER BY CVU_CUS, CVU_JOB, CVU_JBC LIMIT p_size OFFSET v_off;
END$$

-- ---------------------------------------------------------------- liste chiuse (enumeratori) globali
DROP PROCEDURE IF EXISTS BPENUSP_INS$$
CREATE PROCEDURE BPENUSP_INS(IN p_key VARCHAR(20), IN p_name VARCHAR(100), IN p_desc VARCHAR(254), OUT p_rc INT)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SET p_rc = -803;
  SET p_rc = 0;
  INSERT INTO BPENU VALUES (p_key, p_name, p_desc);
END$$
DROP PROCEDURE IF EXISTS BPENUSP_UPD$$
CREATE PROCEDURE BPENUSP_UPD(IN p_key VARCHAR(20), IN p_name VARCHAR(100), IN p_desc VARCHAR(254))
  UPDATE BPENU SET ENU_NAME = p_name, ENU_DESC = p_desc WHERE ENU_KEY = p_key$$
DROP PROCEDURE IF EXISTS BPENUSP_DEL$$
CREATE PROCEDURE BPENUSP_DEL(IN p_key VARCHAR(20))
BEGIN
  DELETE FROM BPVEN WHERE VEN_ENU = p_key;
  DELETE FROM BPENU WHERE ENU_KEY = p_key;
END$$
DROP PROCEDURE IF EXISTS BPENUSP_SEL$$
CREATE PROCEDURE BPENUSP_SEL(IN p_key VARCHAR(20))
  SELECT ENU_KEY, ENU_NAME, ENU_DESC FROM BPENU WHERE ENU_KEY = p_key$$
-- cancellabile ('*') la lista che nessuna scheda job usa
DROP PROCEDURE IF EXISTS BPENUSP_LST$$
CREATE PROCEDURE BPENUSP_LST()
  SELECT ENU_KEY, ENU_NAME, ENU_DESC, IF(EXISTS (SELECT 1 FROM BPJBC WHERE JBC_TYPE = 'LIS' AND JBC_ENU = ENU_KEY), ' ', '*')
    FROM BPENU ORDER BY ENU_KEY$$
DROP PROCEDURE IF EXISTS BPENUSP_LST_P$$
CREATE PROCEDURE BPENUSP_LST_P(IN p_size INT, INOUT p_page INT, OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPENU;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT ENU_KEY, ENU_NAME, ENU_DESC, IF(EXISTS (SELECT 1 FROM BPJBC WHERE JBC_TYPE = 'LIS' AND JBC_ENU = ENU_KEY), ' ', '*')
    FROM BPENU ORDER BY ENU_KEY LIMIT p_size OFFSET v_off;
END$$

DROP PROCEDURE IF EXISTS BPVENSP_INS$$
CREATE PROCEDURE BPVENSP_INS(IN p_enu VARCHAR(20), IN p_value VARCHAR(254), IN p_desc VARCHAR(254), OUT p_rc INT)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SET p_rc = -803;
  SET p_rc = 0;
  INSERT INTO BPVEN VALUES (p_enu, p_value, p_desc);
END$$
DROP PROCEDURE IF EXISTS BPVENSP_UPD$$
CREATE PROCEDURE BPVENSP_UPD(IN p_enu VARCHAR(20), IN p_value VARCHAR(254), IN p_desc VARCHAR(254))
  UPDATE BPVEN SET VEN_DESC = p_desc WHERE VEN_ENU = p_enu AND VEN_VALUE = p_value$$
DROP PROCEDURE IF EXISTS BPVENSP_DEL$$
CREATE PROCEDURE BPVENSP_DEL(IN p_enu VARCHAR(20), IN p_value VARCHAR(254))
  DELETE FROM BPVEN WHERE VEN_ENU = p_enu AND VEN_VALUE = p_value$$
DROP PROCEDURE IF EXISTS BPVENSP_SEL$$
CREATE PROCEDURE BPVENSP_SEL(IN p_enu VARCHAR(20), IN p_value VARCHAR(254))
  SELECT VEN_ENU, VEN_VALUE, VEN_DESC FROM BPVEN WHERE VEN_ENU = p_enu AND VEN_VALUE = p_value$$
DROP PROCEDURE IF EXISTS BPVENSP_LST$$
CREATE PROCEDURE BPVENSP_LST(IN p_enu VARCHAR(20), IN p_size INT, INOUT p_page INT, IN p_filter VARCHAR(254),
    OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPVEN WHERE VEN_ENU = p_enu AND VEN_VALUE LIKE CONCAT(IFNULL(p_filter, ''), '%');
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT VEN_ENU, VEN_VALUE, VEN_DESC FROM BPVEN WHERE VEN_ENU = p_enu AND VEN_VALUE LIKE CONCAT(IFNULL(p_filter, ''), '%')
   ORDER BY VEN_VALUE LIMIT p_size OFFSET v_off;
END$$
-- valori delle liste chiuse globali usate dalle schede del job
DROP PROCEDURE IF EXISTS BPVENSP_LST_ALLFORJOB$$
CREATE PROCEDURE BPVENSP_LST_ALLFORJOB(IN p_job VARCHAR(20))
  SELECT VEN_ENU, VEN_VALUE, VEN_DESC FROM BPVEN
   WHERE VEN_ENU IN (SELECT JBC_ENU FROM BPJBC WHERE JBC_JOB = p_job AND JBC_TYPE = 'LIS') ORDER BY VEN_ENU, VEN_VALUE$$

-- ---------------------------------------------------------------- liste chiuse private del job
DROP PROCEDURE IF EXISTS BPJENSP_INS$$
CREATE PROCEDURE BPJENSP_INS(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_desc VARCHAR(254), IN p_copenome VARCHAR(20), OUT p_rc INT)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SET p_rc = -803;
  SET p_rc = 0;
  INSERT INTO BPJEN VALUES (p_job, p_key, p_desc);
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$
DROP PROCEDURE IF EXISTS BPJENSP_UPD$$
CREATE PROCEDURE BPJENSP_UPD(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_desc VARCHAR(254), IN p_copenome VARCHAR(20))
BEGIN
  UPDATE BPJEN SET JEN_DESC = p_desc WHERE JEN_JOB = p_job AND JEN_KEY = p_key;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$
DROP PROCEDURE IF EXISTS BPJENSP_DEL$$
CREATE PROCEDURE BPJENSP_DEL(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_copenome VARCHAR(20))
BEGIN
  DELETE FROM BPJEV WHERE JEV_JOB = p_job AND JEV_JEN = p_key;
  DELETE FROM BPJEN WHERE JEN_JOB = p_job AND JEN_KEY = p_key;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$
DROP PROCEDURE IF EXISTS BPJENSP_SEL$$
CREATE PROCEDURE BPJENSP_SEL(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT JEN_JOB, JEN_KEY, JEN_DESC, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJEN JOIN BPJOB ON JOB_NAME = JEN_JOB WHERE JEN_JOB = p_job AND JEN_KEY = p_key$$
DROP PROCEDURE IF EXISTS BPJENSP_LST$$
CREATE PROCEDURE BPJENSP_LST(IN p_job VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT JEN_JOB, JEN_KEY, JEN_DESC, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJEN JOIN BPJOB ON JOB_NAME = JEN_JOB WHERE JEN_JOB = p_job ORDER BY JEN_KEY$$

DROP PROCEDURE IF EXISTS BPJEVSP_INS$$
CREATE PROCEDURE BPJEVSP_INS(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_value VARCHAR(254), IN p_desc VARCHAR(254),
    IN p_copenome VARCHAR(20), OUT p_rc INT)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SET p_rc = -803;
  SET p_rc = 0;
  INSERT INTO BPJEV VALUES (p_job, p_key, p_value, p_desc);
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$
DROP PROCEDURE IF EXISTS BPJEVSP_UPD$$
CREATE PROCEDURE BPJEVSP_UPD(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_value VARCHAR(254), IN p_desc VARCHAR(254), IN p_copenome VARCHAR(20))
BEGIN
  UPDATE BPJEV SET JEV_DESC = p_desc WHERE JEV_JOB = p_job AND JEV_JEN = p_key AND JEV_VALUE = p_value;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$
DROP PROCEDURE IF EXISTS BPJEVSP_DEL$$
CREATE PROCEDURE BPJEVSP_DEL(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_value VARCHAR(254), IN p_copenome VARCHAR(20))
BEGIN
  DELETE FROM BPJEV WHERE JEV_JOB = p_job AND JEV_JEN = p_key AND JEV_VALUE = p_value;
  CALL BPJOBSP_TOUCH(p_job, p_copenome);
END$$
DROP PROCEDURE IF EXISTS BPJEVSP_SEL$$
CREATE PROCEDURE BPJEVSP_SEL(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_value VARCHAR(254), IN p_copenome VARCHAR(20))
  SELECT JEV_JOB, JEV_JEN, JEV_VALUE, JEV_DESC, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJEV JOIN BPJOB ON JOB_NAME = JEV_JOB WHERE JEV_JOB = p_job AND JEV_JEN = p_key AND JEV_VALUE = p_value$$
DROP PROCEDURE IF EXISTS BPJEVSP_LST$$
CREATE PROCEDURE BPJEVSP_LST(IN p_job VARCHAR(20), IN p_key VARCHAR(20), IN p_copenome VARCHAR(20))
  SELECT JEV_JOB, JEV_JEN, JEV_VALUE, JEV_DESC, BPPRJFN_LOCK(JOB_PRJ, JOB_OPE, JOB_DEL, p_copenome), JOB_OPE, JOB_PRJ, ''
    FROM BPJEV JOIN BPJOB ON JOB_NAME = JEV_JOB WHERE JEV_JOB = p_job AND JEV_JEN = p_key ORDER BY JEV_VALUE$$
DROP PROCEDURE IF EXISTS BPJEVSP_LST_ALLFORJOB$$
CREATE PROCEDURE BPJEVSP_LST_ALLFORJOB(IN p_job VARCHAR(20))
  SELECT JEV_JOB, JEV_JEN, JEV_VALUE, JEV_DESC FROM BPJEV WHERE JEV_JOB = p_job ORDER BY JEV_JEN, JEV_VALUE$$

-- ---------------------------------------------------------------- valori di default (cartelline)
DROP PROCEDURE IF EXISTS BPDCLSP_INS$$
CREATE PROCEDURE BPDCLSP_INS(IN p_key VARCHAR(20), IN p_desc VARCHAR(254), OUT p_rc INT)
BEGIN
  DECLARE EXIT HANDLER FOR 1062 SET p_rc = -803;
  SET p_rc = 0;
  INSERT INTO BPDCL VALUES (p_key, p_desc);
END$$
DROP PROCEDURE IF EXISTS BPDCLSP_UPD$$
CREATE PROCEDURE BPDCLSP_UPD(IN p_key VARCHAR(20), IN p_desc VARCHAR(254))
  UPDATE BPDCL SET DCL_DESC = p_desc WHERE DCL_KEY = p_key$$
-- -532: valore usato da una scheda job
DROP PROCEDURE IF EXISTS BPDCLSP_DEL$$
CREATE PROCEDURE BPDCLSP_DEL(IN p_key VARCHAR(20), OUT p_rc INT)
BEGIN
  SET p_rc = 0;
  IF EXISTS (SELECT 1 FROM BPJBC WHERE JBC_DEF = p_key) THEN
    SET p_rc = -532;
  ELSE
    DELETE FROM BPDCL WHERE DCL_KEY = p_key;
  END IF;
END$$
DROP PROCEDURE IF EXISTS BPDCLSP_SEL$$
CREATE PROCEDURE BPDCLSP_SEL(IN p_key VARCHAR(20))
  SELECT DCL_KEY, DCL_DESC FROM BPDCL WHERE DCL_KEY = p_key$$
DROP PROCEDURE IF EXISTS BPDCLSP_LST$$
CREATE PROCEDURE BPDCLSP_LST()
  SELECT DCL_KEY, DCL_DESC FROM BPDCL ORDER BY DCL_KEY$$
DROP PROCEDURE IF EXISTS BPDCLSP_LST_P$$
CREATE PROCEDURE BPDCLSP_LST_P(IN p_size INT, INOUT p_page INT, OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPDCL;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT DCL_KEY, DCL_DESC, IF(EXISTS (SELECT 1 FROM BPJBC WHERE JBC_DEF = DCL_KEY), ' ', '*')
    FROM BPDCL ORDER BY DCL_KEY LIMIT p_size OFFSET v_off;
END$$

DELIMITER ;
