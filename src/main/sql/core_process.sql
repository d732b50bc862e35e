-- BAP core: consultazione e interventi sulle esecuzioni dei job (ProcessDAO, JxlDAO, StepDAO,
-- DataDefinitionDAO, CardDAO). Si carica dopo core.sql: legge e aggiorna BPPRC, BPJXL, BPSTE, BPDDN, BPSKE.
-- BPPRCSP_SYSOUT e' in core.sql.
-- Tabelle di altre aree lette qui: BPJOB, BPSTP (descrizione e flag stampa del job, programma dello step;
-- designer_jobs.sql), BPPGM, BPPGD (descrizioni di programma e dd; designer.sql).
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
