package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateStepException;
import com.drabelor.bap.components.designer.exceptions.MoveException;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.bap.components.designer.model.Step;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Implementazione del DAO per la gestione degli step di un job da utilizzarsi
 * con l'interfaccia <code>StepDAO</code>.
 * @see StepDAO
 *
 */
public class StepDAOImpl extends DAOSupportExtended implements StepDAO {

    /** Costante contenente il nome della Store Procedure di delete */
    public static final String STEP_DELETE      = "BPSTPSP_DEL";
    /** Costante contenente il nome della Store Procedure di insert */
    public static final String STEP_INSERT      = "BPSTPSP_INS";
    /** Costante contenente il nome della Store Procedure di update */
    public static final String STEP_UPDATE      = "BPSTPSP_UPD";
    /** Costante contenente il nome della Store Procedure di select */
    public static final String STEP_SELECT      = "BPSTPSP_SEL";
    /** Costante contenente il nome della Store Procedure di list */
    public static final String STEP_LIST        = "BPSTPSP_LST";
    /** Costante contenente il nome della Store Procedure di list dei riferimenti degli step */
    public static final String STEP_REF_LIST    = "BPSTPSP_LSTREF";

    /** Costante contenente il nome della Store Procedure di change position dello step */
    public static final String STEP_CHANGE_POS  = "BPSTPSP_CHANGE_POS";

    /**
     * Procedure used by move. Unlike STEP_CHANGE_POS, it returns a status code in its fifth
     * parameter.
     */
    public static final String STEP_MOVE        = "BPSTPSP_MOVE";
    /**
     * Procedure used by listArray. Its rows carry the program name in column 7.
     */
    public static final String STEP_LIST2       = "BPSTPSP_LST2";

    /**
     * Fixed so that serialized instances of this DAO stay compatible when the class is recompiled.
     */
    private static final long serialVersionUID  = 1L;

    /**
     * Costruttore.
     *
     * @param dataSource DataSource contenente la connessione al database
     * @param schema String contenente il nome dello schema del database
     */
    public StepDAOImpl(DataSource dataSource, String schema) {
        // Connection handling lives in the superclass. Every operation below asks it for a new
        // connection and closes it before returning.
        super(dataSource, schema);
    }

    /**
     * Costruttore.
     *
     * @param jdbcReferences Properties contenente le informazioni per l'estrazione
     *                       della connessione al database
     * @param schema String contenente il nome dello schema del database
     */
    public StepDAOImpl(Properties jdbcReferences, String schema) {
        super(jdbcReferences, schema);
    }

    /**
     * Cancella lo step del job
     *
     * @param bck BapCompositeKey contenente la chiave di identificazione dello step
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @see StepDAO#delete(com.drabelor.bap.components.dao.util.BapCompositeKey)
     */
    @Override
    public void delete(BapCompositeKey bck) throws DesignerDAOException, DAOSysException {
        CallableStatement cstmt = null;
        Connection con = null;
        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, getSchema(), STEP_DELETE);

            // Parameter order must match BPSTPSP_DEL: job name, step name, copy name. All three
            // are read from the composite key under these exact field names.
            cstmt.setString(1, bck.getString("jobName"));
            cstmt.setString(2, bck.getString("name"));
            cstmt.setString(3, bck.getString("copenome"));
            cstmt.execute();

        } catch (SQLException se) {
            throw new DAOSysException( new StringBuilder("SQLException durante la cancellazione Step Del Job").append(bck.toString()).toString(), se );
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_DELETE)).toString(), pre);
        } finally {
            // Closed in reverse order of acquisition, on success and on every exception path.
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
    }

    /**
     * Inserisce lo step del job
     *
     * @param step Step contenente lo step da inserire
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @throws DuplicateStepException Lo step job è duplicato
     * @see StepDAO#insert(com.drabelor.bap.components.designer.model.Step)
     */
    @Override
    public void insert(Step step) throws DesignerDAOException, DAOSysException, DuplicateStepException {
        CallableStatement cstmt = null;
        Connection con = null;
        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, getSchema(), STEP_INSERT);

            cstmt.setString(1, step.getJobName());
            cstmt.setString(2, step.getName());
            cstmt.setString(3, step.getProgramKey());
            cstmt.setString(4, step.getArgoment());
            // The copy name travels as a step attribute, not a field. A non-String value under
            // "copenome" fails this cast with ClassCastException before the procedure runs.
            cstmt.setString(5, (String)step.getAttribute("copenome"));
            cstmt.setInt(6, step.getOrder() );
            // Parameter 7 is output only. It holds the procedure's return code, read back after
            // execute.
            cstmt.registerOutParameter(7, java.sql.Types.INTEGER);
            cstmt.execute();

            int rc = cstmt.getInt(7);

            // Return-code rules: -803, -1803 and -8803 are the specific conflicts reported below,
            // and any positive value is a positioning failure. Zero or any other negative value
            // counts as success. Every failure raises DuplicateStepException, which the catches
            // below do not handle. It reaches the caller unwrapped after the finally block has
            // closed the statement.
            if(rc == -803)
                throw new DuplicateStepException("Step-STP con chiave " + step.getName() + " duplicato");
            else if(rc == -1803)
                throw new DuplicateStepException("Step-STD con chiave " + step.getName() + " duplicato");
            else if(rc == -8803)
                throw new DuplicateStepException("Step con programma bloccato in un altro progetto " + step.getProgramKey());
            else
            if(rc > 0)
                throw new DuplicateStepException("Errore di posizionamento nello step " + step.getName() + " in posizione " + step.getOrder() );

        } catch (SQLException se) {
            throw new DAOSysException( new StringBuilder("SQLException durante l'inserimento step del job").append(step.toString()).toString(), se );
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_INSERT)).toString(), pre );
        } finally {
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
    }

    /**
     * Restituisce la lista di tutti gli step per il job indicato
     *
     * @param jobName Stringa contenente il nome del job
     * @param size Dimensione della pagina da inviare
     * @param pageId Numero della pagina
     * @return Page<Step> contenente gli step del job
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @see StepDAO#list(java.lang.String, java.lang.String, int, int, java.lang.String)
     */
    @Override
    public Page<Step> list(String jobName, String copenome, int size, int pageId, String order) throws DesignerDAOException, DAOSysException {
        Page<Step> result = null;
        ArrayList<Step> list = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        Connection con = null;

        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, this.getSchema(), STEP_LIST);

            cstmt.setString(1, jobName);
            cstmt.setString(2, copenome);
            cstmt.setInt(3, size);
            cstmt.setInt(4, pageId);
            cstmt.setString(5, order);
            // Parameter 4 is both input and output. It sends the requested page and comes back as
            // the page number actually returned, which replaces pageId below.
            cstmt.registerOutParameter(4, java.sql.Types.INTEGER);
            // Parameters 6 to 9 are output only: first row, last row, total rows and total pages
            // for the Page.
            cstmt.registerOutParameter(6, java.sql.Types.INTEGER);
            cstmt.registerOutParameter(7, java.sql.Types.INTEGER);
            cstmt.registerOutParameter(8, java.sql.Types.INTEGER);
            cstmt.registerOutParameter(9, java.sql.Types.INTEGER);
            cstmt.execute();

            rs = cstmt.getResultSet();

            // With no rows, the shared Page.EMPTY_PAGE is returned and no output parameter is
            // read. Its size and counters therefore do not describe this request.
            if (!rs.next()) {
                result = Page.EMPTY_PAGE;
            } else {
                // From here on, pageId holds the page returned by the procedure. An SQLException
                // message built afterwards shows that value, not the requested one.
                pageId = cstmt.getInt(4);
                list = new ArrayList<Step>();
                do {
                    String job       = rs.getString(1);
                    String name      = rs.getString(2);
                    String pkey      = rs.getString(3);
                    int    order0     = rs.getInt(4);
                    String argoment  = rs.getString(5);
                    String ptype     = rs.getString(6);
                    // Each flag is true only when its column holds exactly "*". Any other text
                    // gives false.
                    boolean vcc      = rs.getString(7).equals("*");
                    boolean dd       = rs.getString(8).equals("*");
                    boolean jcv      = rs.getString(9).equals("*");
                    String lockType  = rs.getString(10);
                    String lockUser  = rs.getString(11);
                    String prjctName = rs.getString(12);
                    String lockDesc  = rs.getString(13);
                    // Lock columns are 10 to 13 here but 7 to 10 in select, because this result
                    // set carries the three flag columns first.
                    ResourceLock rl = new ResourceLock(lockType, lockUser, prjctName, lockDesc);
                    // hasCC is true when column 14 is greater than zero. Zero or a negative value
                    // gives false.
                    boolean hasCC = rs.getInt(14)>0;

                    Step p = new Step(job, name, pkey, order0, argoment);
                    p.setAttribute("programType", ptype);
                    p.setAttribute("verCC", Boolean.valueOf(vcc));
                    p.setAttribute("hasCC", hasCC);
                    p.setAttribute("verDD", Boolean.valueOf(dd));
                    p.setAttribute("verJcv", Boolean.valueOf(jcv));
                    p.setAttribute("lock", rl);
                    list.add(p);
                } while(rs.next());

                // The page size echoes the requested size, not the number of rows actually in this
                // page.
                result = new Page<Step>(list);
                result.setPageSize(size);
                result.setPageNumber(pageId);
                // Output parameters 6 to 9 are read only after the row loop has consumed the whole
                // result set.
                result.setFirstRow(cstmt.getInt(6));
                result.setLastRow(cstmt.getInt(7));
                result.setTotalRows(cstmt.getInt(8));
                result.setTotalPages(cstmt.getInt(9));
            }

        } catch (SQLException se) {
            throw new DAOSysException( new StringBuilder("SQLException durante la richiesta della lista step del job ").append( BapDAOUtils.formatPageRequest(pageId, size)).toString(), se);
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_LIST)).toString(), pre);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
        return result;
    }

    /**
     * Seleziona lo step per le informazioni indicate
     *
     * @param bck BapCompositeKey contenente i dati di selezione dello step
     * @return Step con i dati dello step
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @see StepDAO#select(com.drabelor.bap.components.dao.util.BapCompositeKey)
     */
    @Override
    public Step select(BapCompositeKey bck) throws DesignerDAOException, DAOSysException {
        // p stays null when the key matches no row, so callers must handle a null return.
        Step p = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        Connection con = null;

        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, this.getSchema(), STEP_SELECT);

            cstmt.setString(1, bck.getString("jobName"));
            cstmt.setString(2, bck.getString("name"));
            // Same key fields, in the same order, as delete.
            cstmt.setString(3, bck.getString("copenome"));

            cstmt.execute();

            rs = cstmt.getResultSet();
            if (rs.next()) {
                String jobName   = rs.getString(1);
                String name      = rs.getString(2);
                String pkey      = rs.getString(3);
                int    order     = rs.getInt(4);
                String argoment  = rs.getString(5);
                String ptype     = rs.getString(6);
                String lockType  = rs.getString(7);
                String lockUser  = rs.getString(8);
                String prjctName = rs.getString(9);
                String lockDesc  = rs.getString(10);
                // This result set has no flag or count columns. Selected steps therefore lack the
                // verCC, verDD, verJcv and hasCC attributes that list sets.
                ResourceLock rl = new ResourceLock(lockType, lockUser, prjctName, lockDesc);

                p = new Step(jobName, name, pkey, order, argoment);
                p.setAttribute("programType", ptype);
                p.setAttribute("lock", rl);
            }
        } catch (SQLException se) {
            throw new DAOSysException( new StringBuilder("SQLException durante la selezione dell'utente [key=").append(bck.toString()).append("]").toString(), se );
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_LIST)).toString(), pre);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
        return p;
    }

    /**
     * Effettua l'aggiornamento dello step del job secondo quanto passato
     *
     * @param step Step da aggiornare
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @see StepDAO#update(com.drabelor.bap.components.designer.model.Step)
     */
    @Override
    public void update(Step step) throws DesignerDAOException, DAOSysException {
        CallableStatement cstmt = null;
        Connection con = null;
        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, getSchema(), STEP_UPDATE);

            cstmt.setString(1, step.getJobName());
            cstmt.setString(2, step.getName());
            cstmt.setString(3, step.getProgramKey());
            cstmt.setString(4, step.getArgoment());
            // Step order is not sent, so this call cannot change a step's position.
            cstmt.setString(5, (String)step.getAttribute("copenome"));
            cstmt.execute();

        } catch (SQLException se) {
            throw new DAOSysException( new StringBuilder("SQLException durante l'aggiornamento dello step del job ").append(step.toString()).toString(), se );
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_UPDATE)).toString(), pre);
        } finally {
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
    }

    /**
     * Ritorna le chiavi degli step del job. Ritorna l'aray anche se vuoto.
     *
     * @param jobName Stringa contenente il nome del job
     * @param stepName Stringa contenente il nome dello step
     * @return ArrayList<String> contenente gli step
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @see StepDAO#listReference(java.lang.String, java.lang.String)
     */
    @Override
    public ArrayList<String> listReference(String jobName, String stepName) throws DesignerDAOException, DAOSysException {
        // Never returns null. An empty list is built when the procedure yields no rows.
        ArrayList<String> reflist = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        Connection con = null;

        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, getSchema(), STEP_REF_LIST);

            cstmt.setString(1, jobName);
            cstmt.setString(2, stepName);
            cstmt.execute();

            rs = cstmt.getResultSet();
            if (rs.next()) {
                reflist = new ArrayList<String>();
                do {
                    String name = rs.getString(1);
                    String type = rs.getString(2);
                    // Each entry is "name;type". String.valueOf and StringBuilder.append turn a
                    // null column into the text "null", e.g. name STEP1 with a null type gives
                    // "STEP1;null".
                    reflist.add(new StringBuilder(String.valueOf(name)).append(";").append(type).toString());
                } while(rs.next());

            } else {
                reflist = new ArrayList<String>();
            }
        } catch (SQLException se) {
            throw new DAOSysException( "SQLException durante la richiesta della lista step Ref del job ", se);
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_REF_LIST)).toString(), pre);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
        return reflist;
    }

    /**
     * Effettua lo spostamento dello step in una posizione indicata
     *
     * @param jobName String contenente il nome del job
     * @param stepName String contenente il nome dello step
     * @param stepOrder String contenente la nuova posizione
     * @param idcopa String contenente il nome della copia da gestire
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @see StepDAO#changePosition(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void changePosition(String jobName, String stepName, String stepOrder, String idcopa) throws DesignerDAOException, DAOSysException {
        CallableStatement cstmt = null;
        Connection con = null;
        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, getSchema(), STEP_CHANGE_POS);

            cstmt.setString(1, jobName);
            cstmt.setString(2, stepName);
            // The target position is passed as a String. No return code is read, so only an
            // SQLException signals a failure here.
            cstmt.setString(3, stepOrder);
            cstmt.setString(4, idcopa);
            cstmt.execute();

        } catch (SQLException se) {
            throw new DAOSysException( "SQLException durante spostamento step del job", se );
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_INSERT)).toString(), pre );
        } finally {
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
    }

    /**
     * Effettua lo spostamento dello step
     *
     * @param jobName String contenente il nome del job
     * @param stepName String contenente il nome dello step da spostare
     * @param idcopa String contenente il nome della copia da gestire
     * @param stepOrder String contenente la posizione finale
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @throws MoveException
     * @see StepDAO#move(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void move(String jobName, String stepName, String stepOrder, String idcopa) throws DesignerDAOException, DAOSysException, MoveException {
        CallableStatement cstmt = null;
        Connection con = null;

        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, getSchema(), STEP_MOVE);

            cstmt.setString(1, jobName);
            cstmt.setString(2, stepName);
            cstmt.setString(3, stepOrder);
            cstmt.setString(4, idcopa);
            // Parameter 5 is output only and carries the procedure's return code.
            cstmt.registerOutParameter(5, java.sql.Types.INTEGER);
            cstmt.execute();

            int rc = cstmt.getInt(5);

            // Any positive code is a failure, reported as MoveException with the code in its
            // message. Zero or a negative code counts as success. MoveException is not caught
            // below, so it reaches the caller as is.
            if(rc > 0)
                throw new MoveException("Errore nello spostamento dello step " + stepName + " in " + stepOrder + ", rc=" + rc);

        } catch (SQLException se) {
            throw new DAOSysException( "SQLException durante spostamento step del job", se );
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_MOVE)).toString(), pre );
        } finally {
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
    }

    /**
     * Restituisce tutti gli step del job indicato, con tipo e nome del programma
     *
     * @param jobName Stringa contenente il nome del job
     * @return ArrayList<Step> contenente gli step, vuota se non ce ne sono
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    @Override
    public ArrayList<Step> listArray(String jobName) throws DesignerDAOException, DAOSysException {
        ArrayList<Step> list = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        Connection con = null;

        try {
            con = getConnection();
            cstmt = MetaProcedure.prepareCall(con, this.getSchema(), STEP_LIST2);

            cstmt.setString(1, jobName);

            cstmt.execute();

            rs = cstmt.getResultSet();

            // Created before reading, so a job with no steps yields an empty list, never null.
            list = new ArrayList<Step>();
            if (rs.next()) {
                do {
                    String job       = rs.getString(1);
                    String name      = rs.getString(2);
                    String pkey      = rs.getString(3);
                    int    order     = rs.getInt(4);
                    String argoment  = rs.getString(5);
                    String ptype     = rs.getString(6);
                    // Column 7 exists only in BPSTPSP_LST2 rows. Steps from list or select carry
                    // no programName attribute.
                    String progName  = rs.getString(7);

                    Step p = new Step(job, name, pkey, order, argoment);
                    p.setAttribute("programType", ptype);
                    p.setAttribute("programName", progName);
                    list.add(p);
                } while(rs.next());
            }
        } catch (SQLException se) {
            throw new DAOSysException( "SQLException durante la richiesta della lista step2 del job ", se);
        } catch (ProcedureReflectorException pre) {
            throw new DesignerDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(this.getSchema(), STEP_LIST)).toString(), pre);
        } finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cstmt);
            DAOHelper.closeIgnoringException(con);
        }
        return list;
    }
}
