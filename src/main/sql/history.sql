-- BAP storico delle esecuzioni (issue 8): job, step, schede, data definition, log prenotazioni.
-- Una riga di BPHJB per ogni esecuzione (chiave HJB_JOBID = id del job), con le sue righe di
-- BPHST (step), BPHCV (valori schede), BPHDS (data definition ed esito stampa).
-- Stati (HJB_STATES, HST_STATES): L/I/A/S/W/R/T/C come in BPEXESP_PLANNING.
-- Flag: '*' vero, ' ' falso (VARCHAR, mai NULL). Paginazione con BPPRJSP_PAGE (designer.sql).

CREATE TABLE IF NOT EXISTS BPHJB (
  HJB_JOBID      VARCHAR(30)  NOT NULL PRIMARY KEY,
  HJB_CUSTOMER   VARCHAR(20)  NOT NULL,
  HJB_JOB        VARCHAR(20)  NOT NULL,
  HJB_DESC       VARCHAR(254),
  HJB_INI_DATE   DATE,
  HJB_INI_TIME   TIME,
  HJB_START_DATE DATE,
  HJB_START_TIME TIME,
  HJB_END_DATE   DATE,
  HJB_END_TIME   TIME,
  HJB_MAXRC      VARCHAR(5),
  HJB_STATES     VARCHAR(1),
  HJB_COPECOPE   VARCHAR(20),
  HJB_USER       VARCHAR(20),
  HJB_HIDDEN     VARCHAR(1)   NOT NULL DEFAULT ' ',
  HJB_TYPERUN    VARCHAR(10)  NOT NULL DEFAULT ' ',
  HJB_CPU        VARCHAR(50),
  HJB_STREAM     VARCHAR(50),
  HJB_ALIAS      VARCHAR(50),
  KEY (HJB_CUSTOMER, HJB_JOB)
);

CREATE TABLE IF NOT EXISTS BPHST (
  HST_JOBID      VARCHAR(30)  NOT NULL,
  HST_STEP       VARCHAR(20)  NOT NULL,
  HST_CUSTOMER   VARCHAR(20)  NOT NULL,
  HST_JOB        VARCHAR(20)  NOT NULL,
  HST_PGM        VARCHAR(128),
  HST_PGM_DESC   VARCHAR(254),
  HST_ORDER      INT          NOT NULL DEFAULT 0,
  HST_INI_DATE   DATE,
  HST_INI_TIME   TIME,
  HST_END_DATE   DATE,
  HST_END_TIME   TIME,
  HST_RC         VARCHAR(5),
  HST_STATES     VARCHAR(1),
  PRIMARY KEY (HST_JOBID, HST_STEP)
);

CREATE TABLE IF NOT EXISTS BPHCV (
  HCV_JOBID      VARCHAR(30)  NOT NULL,
  HCV_CARD       VARCHAR(20)  NOT NULL,
  HCV_ORDER      INT          NOT NULL,
  HCV_CUSTOMER   VARCHAR(20)  NOT NULL,
  HCV_JOB        VARCHAR(20)  NOT NULL,
  HCV_VALUE      VARCHAR(254),
  HCV_ENUM_KEY   VARCHAR(20),
  HCV_ENUM_VALUE VARCHAR(254),
  HCV_ENUM_DESC  VARCHAR(254),
  PRIMARY KEY (HCV_JOBID, HCV_CARD, HCV_ORDER)
);

CREATE TABLE IF NOT EXISTS BPHDS (
  HDS_JOBID      VARCHAR(30)  NOT NULL,
  HDS_STEP       VARCHAR(20)  NOT NULL,
  HDS_DD         VARCHAR(20)  NOT NULL,
  HDS_DESC       VARCHAR(254),
  HDS_PRT_TYPE   VARCHAR(20)  NOT NULL DEFAULT '',
  HDS_TOT_REC    INT          NOT NULL DEFAULT 0,
  HDS_PRT_NAME   VARCHAR(128),
  HDS_PRT_ESIT   VARCHAR(1),
  HDS_PRT_MSG    VARCHAR(254),
  HDS_CUR_REC    INT          NOT NULL DEFAULT 0,
  PRIMARY KEY (HDS_JOBID, HDS_STEP, HDS_DD)
);

CREATE TABLE IF NOT EXISTS BPHEX (
  HEX_CUSTOMER   VARCHAR(20)  NOT NULL,
  HEX_JOB        VARCHAR(20)  NOT NULL,
  HEX_JOBID      VARCHAR(30)  NOT NULL,
  HEX_DATE       DATE,
  HEX_USER_VARI  VARCHAR(20),
  HEX_DATE_VARI  DATE         NOT NULL,
  HEX_TIME_VARI  TIME         NOT NULL,
  KEY (HEX_JOBID)
);

DELIMITER $$

-- ---------------------------------------------------------------- storico job
DROP PROCEDURE IF EXISTS BPHJBSP_INS$$
CREATE PROCEDURE BPHJBSP_INS(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_desc VARCHAR(254))
  INSERT INTO BPHJB (HJB_JOBID, HJB_CUSTOMER, HJB_JOB, HJB_DESC, HJB_INI_DATE, HJB_INI_TIME)
  VALUES (p_jobid, p_customer, p_job, p_desc, CURDATE(), CURTIME())$$

DROP PROCEDURE IF EXISTS BPHJBSP_UPD$$
CREATE PROCEDURE BPHJBSP_UPD(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_desc VARCHAR(254))
  UPDATE BPHJB SET HJB_DESC = p_desc WHERE HJB_CUSTOMER = p_customer AND HJB_JOB = p_job AND HJB_JOBID = p_jobid$$

DROP PROCEDURE IF EXISTS BPHJBSP_UPDTWS$$
CREATE PROCEDURE BPHJBSP_UPDTWS(IN p_jobid VARCHAR(30), IN p_cpu VARCHAR(50), IN p_stream VARCHAR(50), IN p_alias VARCHAR(50))
  UPDATE BPHJB SET HJB_CPU = p_cpu, HJB_STREAM = p_stream, HJB_ALIAS = p_alias WHERE HJB_JOBID = p_jobid$$

DROP PROCEDURE IF EXISTS BPHJBSP_SEL$$
CREATE PROCEDURE BPHJBSP_SEL(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30))
  SELECT HJB_CUSTOMER, HJB_JOB, HJB_JOBID, HJB_DESC FROM BPHJB
   WHERE HJB_CUSTOMER = p_customer AND HJB_JOB = p_job AND HJB_JOBID = p_jobid$$

-- cancella l'esecuzione con step, schede e data definition
DROP PROCEDURE IF EXISTS BPHJBSP_DEL$$
CREATE PROCEDURE BPHJBSP_DEL(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30))
BEGIN
  DELETE FROM BPHJB WHERE HJB_CUSTOMER = p_customer AND HJB_JOB = p_job AND HJB_JOBID = p_jobid;
  IF ROW_COUNT() > 0 THEN
    DELETE FROM BPHST WHERE HST_JOBID = p_jobid;
    DELETE FROM BPHCV WHERE HCV_JOBID = p_jobid;
    DELETE FROM BPHDS WHERE HDS_JOBID = p_jobid;
  END IF;
END$$

-- filtri vuoti = tutti; p_states elenco di stati (es. 'RT'); p_exec tipo di run (vuoto = RUN);
-- p_hide '*' = esclude le esecuzioni nascoste
DROP PROCEDURE IF EXISTS BPHJBSP_LST$$
CREATE PROCEDURE BPHJBSP_LST(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_ope VARCHAR(20), IN p_from DATE, IN p_to DATE,
                             IN p_states VARCHAR(20), IN p_user VARCHAR(20), IN p_exec VARCHAR(10), IN p_hide VARCHAR(1),
                             IN p_size INT, INOUT p_page INT, OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  DROP TEMPORARY TABLE IF EXISTS TMP_BPHJB;
  CREATE TEMPORARY TABLE TMP_BPHJB AS
  SELECT HJB_CUSTOMER, HJB_JOB, HJB_JOBID, HJB_DESC, HJB_INI_DATE, HJB_INI_TIME, HJB_END_DATE, HJB_END_TIME, HJB_MAXRC,
         HJB_STATES, HJB_START_DATE, HJB_START_TIME, HJB_COPECOPE, HJB_HIDDEN, HJB_TYPERUN FROM BPHJB
   WHERE (IFNULL(p_customer, '') = '' OR HJB_CUSTOMER = p_customer)
     AND (IFNULL(p_job, '') = '' OR HJB_JOB LIKE CONCAT(p_job, '%'))
     AND (IFNULL(p_ope, '') = '' OR HJB_COPECOPE = p_ope)
     AND (p_from IS NULL OR HJB_INI_DATE >= p_from) AND (p_to IS NULL OR HJB_INI_DATE <= p_to)
     AND (IFNULL(TRIM(p_states), '') = '' OR INSTR(p_states, HJB_STATES) > 0)
     AND (IFNULL(p_user, '') = '' OR HJB_USER = p_user)
     AND (IFNULL(TRIM(p_exec), '') = '' OR IF(TRIM(HJB_TYPERUN) = '', 'RUN', HJB_TYPERUN) = p_exec)
     AND (IFNULL(p_hide, ' ') <> '*' OR HJB_HIDDEN <> '*');
  SELECT COUNT(*) INTO p_total FROM TMP_BPHJB;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT * FROM TMP_BPHJB ORDER BY HJB_INI_DATE DESC, HJB_INI_TIME DESC, HJB_JOBID DESC LIMIT p_size OFFSET v_off;
  DROP TEMPORARY TABLE TMP_BPHJB;
END$$

-- schede dell'esecuzione (p_jobid = id del job)
DROP PROCEDURE IF EXISTS BPHJBSP_INS_PARM$$
CREATE PROCEDURE BPHJBSP_INS_PARM(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_card VARCHAR(20), IN p_order INT,
                                  IN p_value VARCHAR(254), IN p_jobid VARCHAR(30))
  INSERT INTO BPHCV (HCV_JOBID, HCV_CARD, HCV_ORDER, HCV_CUSTOMER, HCV_JOB, HCV_VALUE)
  VALUES (p_jobid, p_card, p_order, p_customer, p_job, p_value)
  ON DUPLICATE KEY UPDATE HCV_VALUE = p_value$$

-- statistiche per job nel periodo (data di inizio): totale, terminati bene (rc 00/04), in errore
DROP PROCEDURE IF EXISTS BPPRCSP_STAT$$
CREATE PROCEDURE BPPRCSP_STAT(IN p_customer VARCHAR(20), IN p_from DATE, IN p_to DATE, OUT p_ok INT, OUT p_ko INT)
BEGIN
  SELECT IFNULL(SUM(HJB_MAXRC IN ('00', '04')), 0), IFNULL(SUM(HJB_MAXRC NOT IN ('00', '04')), 0) INTO p_ok, p_ko
    FROM BPHJB WHERE HJB_CUSTOMER = p_customer AND HJB_STATES = 'T' AND HJB_INI_DATE BETWEEN p_from AND p_to;
  SELECT HJB_JOB AS JOB, COUNT(*) AS TOTALE, SUM(HJB_MAXRC IN ('00', '04')) AS OK, SUM(HJB_MAXRC NOT IN ('00', '04')) AS KO
    FROM BPHJB WHERE HJB_CUSTOMER = p_customer AND HJB_STATES = 'T' AND HJB_INI_DATE BETWEEN p_from AND p_to
   GROUP BY HJB_JOB ORDER BY HJB_JOB;
END$$

DROP PROCEDURE IF EXISTS BPPRCSP_STAT_P$$
CREATE PROCEDURE BPPRCSP_STAT_P(IN p_customer VARCHAR(20), IN p_from DATE, IN p_to DATE, OUT p_ok INT, OUT p_ko INT,
                                IN p_size INT, INOUT p_page INT, OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT IFNULL(SUM(HJB_MAXRC IN ('00', '04')), 0), IFNULL(SUM(HJB_MAXRC NOT IN ('00', '04')), 0), COUNT(DISTINCT HJB_JOB)
    INTO p_ok, p_ko, p_total
    FROM BPHJB WHERE HJB_CUSTOMER = p_customer AND HJB_STATES = 'T' AND HJB_INI_DATE BETWEEN p_from AND p_to;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT HJB_JOB, COUNT(*), SUM(HJB_MAXRC IN ('00', '04')), SUM(HJB_MAXRC NOT IN ('00', '04'))
    FROM BPHJB WHERE HJB_CUSTOMER = p_customer AND HJB_STATES = 'T' AND HJB_INI_DATE BETWEEN p_from AND p_to
   GROUP BY HJB_JOB ORDER BY HJB_JOB LIMIT p_size OFFSET v_off;
END$$

-- ---------------------------------------------------------------- storico step
DROP PROCEDURE IF EXISTS BPHSTSP_INS$$
CREATE PROCEDURE BPHSTSP_INS(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_step VARCHAR(20),
                             IN p_pgm VARCHAR(128), IN p_desc VARCHAR(254))
  INSERT INTO BPHST (HST_JOBID, HST_STEP, HST_CUSTOMER, HST_JOB, HST_PGM, HST_PGM_DESC)
  VALUES (p_jobid, p_step, p_customer, p_job, p_pgm, p_desc)$$

DROP PROCEDURE IF EXISTS BPHSTSP_UPD$$
CREATE PROCEDURE BPHSTSP_UPD(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_step VARCHAR(20),
                             IN p_pgm VARCHAR(128), IN p_desc VARCHAR(254))
  UPDATE BPHST SET HST_PGM = p_pgm, HST_PGM_DESC = p_desc
   WHERE HST_CUSTOMER = p_customer AND HST_JOB = p_job AND HST_JOBID = p_jobid AND HST_STEP = p_step$$

DROP PROCEDURE IF EXISTS BPHSTSP_DEL$$
CREATE PROCEDURE BPHSTSP_DEL(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_step VARCHAR(20))
  DELETE FROM BPHST WHERE HST_CUSTOMER = p_customer AND HST_JOB = p_job AND HST_JOBID = p_jobid AND HST_STEP = p_step$$

DROP PROCEDURE IF EXISTS BPHSTSP_SEL$$
CREATE PROCEDURE BPHSTSP_SEL(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_step VARCHAR(20))
  SELECT HST_CUSTOMER, HST_JOB, HST_JOBID, HST_STEP, HST_PGM, HST_PGM_DESC FROM BPHST
   WHERE HST_CUSTOMER = p_customer AND HST_JOB = p_job AND HST_JOBID = p_jobid AND HST_STEP = p_step$$

-- step di un'esecuzione (p_jobid = id del job) in ordine di esecuzione
DROP PROCEDURE IF EXISTS BPHJSTP_LST$$
CREATE PROCEDURE BPHJSTP_LST(IN p_customer VARCHAR(20), IN p_jobid VARCHAR(30), IN p_size INT, INOUT p_page INT,
                             OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPHST WHERE HST_CUSTOMER = p_customer AND HST_JOBID = p_jobid;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT HST_CUSTOMER, HST_STEP, HST_PGM, HST_INI_DATE, HST_INI_TIME, HST_END_DATE, HST_END_TIME, HST_RC, HST_ORDER, HST_STATES
    FROM BPHST WHERE HST_CUSTOMER = p_customer AND HST_JOBID = p_jobid
   ORDER BY HST_ORDER, HST_INI_DATE, HST_INI_TIME LIMIT p_size OFFSET v_off;
END$$

-- ---------------------------------------------------------------- log delle prenotazioni
DROP PROCEDURE IF EXISTS BPHEXSP_INSLOG$$
CREATE PROCEDURE BPHEXSP_INSLOG(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_date DATE,
                                IN p_user VARCHAR(20))
  INSERT INTO BPHEX VALUES (p_customer, p_job, p_jobid, p_date, p_user, CURDATE(), CURTIME())$$

-- ---------------------------------------------------------------- valori delle schede
DROP PROCEDURE IF EXISTS BPHCVSP_INS$$
CREATE PROCEDURE BPHCVSP_INS(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_jobid VARCHAR(30), IN p_card VARCHAR(20),
                             IN p_order INT, IN p_value VARCHAR(254))
  INSERT INTO BPHCV (HCV_JOBID, HCV_CARD, HCV_ORDER, HCV_CUSTOMER, HCV_JOB, HCV_VALUE)
  VALUES (p_jobid, p_card, p_order, p_customer, p_job, p_value)$$

DROP PROCEDURE IF EXISTS BPHCVSP_UPD$$
CREATE PROCEDURE BPHCVSP_UPD(IN p_customer VARCHAR(20), IN p_job VARCHAR(20), IN p_card VARCHAR(20), IN p_value VARCHAR(254),
                             IN p_order INT, IN p_enum_key VARCHAR(20), IN p_enum_value VARCHAR(254), IN p_enum_desc VARCHAR(254),
                             IN p_jobid VARCHAR(30))
  UPDATE BPHCV SET HCV_CUSTOMER = p_customer, HCV_JOB = p_job, HCV_VALUE = p_value, HCV_ENUM_KEY = p_enum_key,
         HCV_ENUM_VALUE = p_enum_value, HCV_ENUM_DESC = p_enum_desc
   WHERE HCV_JOBID = p_jobid AND HCV_CARD = p_card AND HCV_ORDER = p_order$$

DROP PROCEDURE IF EXISTS BPHCVSP_SEL$$
CREATE PROCEDURE BPHCVSP_SEL(IN p_jobid VARCHAR(30), IN p_card VARCHAR(20), IN p_order INT)
  SELECT HCV_CUSTOMER, HCV_JOB, HCV_CARD, HCV_VALUE, HCV_ORDER, HCV_ENUM_KEY, HCV_ENUM_VALUE, HCV_ENUM_DESC, HCV_JOBID
    FROM BPHCV WHERE HCV_JOBID = p_jobid AND HCV_CARD = p_card AND HCV_ORDER = p_order$$

DROP PROCEDURE IF EXISTS BPHCVSP_LST$$
CREATE PROCEDURE BPHCVSP_LST(IN p_jobid VARCHAR(30), IN p_page INT, IN p_size INT,
                             OUT p_first INT, OUT p_last INT, OUT p_total INT, OUT p_pages INT)
BEGIN
  DECLARE v_off INT;
  SELECT COUNT(*) INTO p_total FROM BPHCV WHERE HCV_JOBID = p_jobid;
  CALL BPPRJSP_PAGE(p_total, p_size, p_page, p_first, p_last, p_pages);
  SET v_off = p_first - 1;
  SELECT HCV_CUSTOMER, HCV_JOB, HCV_CARD, HCV_VALUE, HCV_ORDER, HCV_ENUM_KEY, HCV_ENUM_VALUE, HCV_ENUM_DESC, HCV_JOBID
    FROM BPHCV WHERE HCV_JOBID = p_jobid ORDER BY HCV_CARD, HCV_ORDER LIMIT p_size OFFSET v_off;
END$$

-- ---------------------------------------------------------------- data definition ed esito stampa
DROP PROCEDURE IF EXISTS BPHDSSP_LST$$
CREATE PROCEDURE BPHDSSP_LST(IN p_jobid VARCHAR(30))
  SELECT HDS_STEP, HDS_DD, HDS_DESC, HDS_PRT_TYPE, HDS_TOT_REC, HDS_PRT_NAME, HDS_PRT_ESIT, HDS_PRT_MSG, HDS_CUR_REC,
         HST_STATES, HST_PGM, HST_PGM_DESC
    FROM BPHDS LEFT JOIN BPHST ON HST_JOBID = HDS_JOBID AND HST_STEP = HDS_STEP
   WHERE HDS_JOBID = p_jobid ORDER BY HST_ORDER, HDS_STEP, HDS_DD$$

DROP PROCEDURE IF EXISTS BPPRTSP_SELESITO$$
CREATE PROCEDURE BPPRTSP_SELESITO(IN p_jobid VARCHAR(30), IN p_step VARCHAR(20), IN p_dd VARCHAR(20), OUT p_esito CHAR(1))
  SET p_esito = (SELECT HDS_PRT_ESIT FROM BPHDS WHERE HDS_JOBID = p_jobid AND HDS_STEP = p_step AND HDS_DD = p_dd)$$

DELIMITER ;
