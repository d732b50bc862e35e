/*
 * Stores the links between job cards and program cards through five stored procedures, one per
 * operation, each looked up in the configured schema by MetaProcedure.prepareCall. Each public
 * method prepares its own call and binds parameters by position, taken either from a
 * BapCompositeKey or from a CardJobProgram, then executes it. The read methods turn columns 1 to
 * 11 of each row into a CardJobProgram and a ResourceLock, which is stored under the "lock"
 * attribute. SQLException is rethrown as DAOSysException and ProcedureReflectorException as
 * DesignerDAOException. Every method closes its statement and the connection in a finally block.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.CardJobProgram;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Gestisce il DB per le schede associate ai programmi
 *
 */
public class CardJobProgramDAOImpl extends DAOSupport implements CardJobProgramDAO {
    /**
     * Stored procedure names. Each method passes one, together with getSchema(), to
     * MetaProcedure.prepareCall, so the positional bindings in that method must match the
     * parameter list of the procedure named here.
     */
    public static final String CARDJOBPROGRAM_DELETE = "BPJCVSP_DEL";
    public static final String CARDJOBPROGRAM_INSERT = "BPJCVSP_INS";
    public static final String CARDJOBPROGRAM_UPDATE = "BPJCVSP_UPD";
    public static final String CARDJOBPROGRAM_SELECT = "BPJCVSP_SEL";
	public static final String CARDJOBPROGRAM_LIST   = "BPJCVSP_LST";


    private static final long serialVersionUID = 1L;

    /**
     *  Crea una nuova istanza di <code>CardJobProgramDAOImpl</code> utilizzando un Datasource gia' contestualizzato, mediante
     *  un container.
     *
     * @param datasource il datasource da utilizzare durante le operazioni JDBC
     * @param schema Lo schema di riferimento
     */
    public CardJobProgramDAOImpl( DataSource datasource, String schema ) {
        // Hands the data source and schema to DAOSupport, from which the inherited getConnection()
        // and getSchema() used by every operation below are obtained.
        super( datasource, schema );
    }


    /**
     *  Crea una nuova istanza di <code>CardJobProgramDAOImpl</code> utilizzando un Datasource creato ex novo dalla
     *  classe.
     *
     * @param config Le propieta' per la connessione al database.
     * @param schema Lo schema di riferimento
     */
    public CardJobProgramDAOImpl( Properties config, String schema ) {
        // Same as the DataSource constructor, except that DAOSupport builds the connection source
        // from the given properties.
        super( config, schema );
    }



    /**
     * Removes the row identified by seven key fields: jobName, jobCardName, stepName, programKey,
     * programCardName, programCardValueOrder and copenome. The order is bound as a string taken
     * from the key, whereas insert and update bind it with setInt. The return value of execute()
     * is ignored, so this method does not itself check whether a row was removed.
     */
    public void delete( BapCompositeKey key )
            throws DesignerDAOException, DAOSysException {

        CallableStatement cstmt = null;

        try {
            cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBPROGRAM_DELETE );
            cstmt.setString( 1,  key.getString("jobName"));
            cstmt.setString( 2,  key.getString("jobCardName"));
            cstmt.setString( 3,  key.getString("stepName"));
            cstmt.setString( 4,  key.getString("programKey"));
            cstmt.setString( 5,  key.getString("programCardName"));
            cstmt.setString( 6,  key.getString("programCardValueOrder"));
            cstmt.setString( 7,  key.getString("copenome"));
            cstmt.execute();

        } catch ( SQLException x ) {
            // Puts the key's toString() into the message so the failing row can be identified, and
            // keeps the SQLException as the cause.
            throw new DAOSysException( new StringBuilder( "SQLException durante la cancellazione Scheda Job Scheda Pgm ").append(key.toString()).toString(), x );
        } catch ( ProcedureReflectorException x ) {
            throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBPROGRAM_DELETE )).toString(), x );
        } finally {
            // Runs on success and on both exception paths. The statement is closed before the
            // connection it was prepared on.
            DAOHelper.closeIgnoringException( cstmt );
            DAOHelper.closeIgnoringException( getConnection() );
        }
    }   //delete( BapCompositeKey )


    /**
     * Binds eight parameters: the seven row fields from the model's getters, with
     * programCardValueOrder as an int, and then the "copenome" attribute from the model's
     * attribute map. If that attribute is not a String, the cast throws ClassCastException before
     * execute. That exception is not caught here, but the finally block still closes the statement
     * and connection.
     */
    public void insert(CardJobProgram cardJobProgram)
            throws DesignerDAOException, DAOSysException {

        CallableStatement cstmt = null;

        try {
            cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBPROGRAM_INSERT );
            cstmt.setString( 1,  cardJobProgram.getJobName());
            cstmt.setString( 2,  cardJobProgram.getJobCardName());
            cstmt.setString( 3,  cardJobProgram.getStepName());
            cstmt.setString( 4,  cardJobProgram.getProgramKey());
            cstmt.setString( 5,  cardJobProgram.getProgramCardName());
            cstmt.setInt   ( 6,  cardJobProgram.getProgramCardValueOrder());
            cstmt.setString( 7,  cardJobProgram.getFiller());
            cstmt.setString( 8,  (String) cardJobProgram.getAttribute("copenome"));
            cstmt.execute();

        } catch ( SQLException x ) {
            throw new DAOSysException( new StringBuilder( "SQLException durante l'inserimento scheda job scheda pgm " ).append(cardJobProgram.toString()).toString(), x );
        } catch ( ProcedureReflectorException x ) {
            throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBPROGRAM_INSERT )).toString(), x );
        } finally {
            DAOHelper.closeIgnoringException( cstmt );
            DAOHelper.closeIgnoringException( getConnection() );
        }
    }



	/**
	 * Fetches every row that matches a four-field partial key: jobName, stepName, programKey and
	 * copenome. Unlike select, it does not filter on jobCardName, programCardName or the order.
	 * When nothing matches it returns an empty list, never null. On failure it throws rather than
	 * returning a partial list.
	 */
	public ArrayList<CardJobProgram> list(BapCompositeKey key) throws DesignerDAOException, DAOSysException {

        ArrayList<CardJobProgram> cardJobProgramList = new ArrayList<CardJobProgram>();
        CallableStatement cstmt = null;
        ResultSet rs = null;

        try {
            cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBPROGRAM_LIST );
            cstmt.setString( 1, key.getString("jobName"));
            cstmt.setString( 2, key.getString("stepName"));
            cstmt.setString( 3, key.getString("programKey"));
            cstmt.setString( 4, key.getString("copenome"));

            cstmt.execute();
            rs = cstmt.getResultSet();

            // The if followed by do-while reads each row once. An empty result set skips the loop
            // and leaves the list empty.
            if ( rs.next() ) {


                do
                {
                    String jobName                 = rs.getString (1);
                    String jobCardName             = rs.getString (2);
                    String stepName                = rs.getString (3);
                    String programKey              = rs.getString (4);
                    String programCardName         = rs.getString (5);
                    // JDBC getInt returns 0 for a SQL NULL, so a row with no order comes back with
                    // order 0 instead of failing.
                    int    programCardValueOrder   = rs.getInt(6);
                    String filler                  = rs.getString (7);

                    // Columns 8 to 11 hold the lock data returned with each row. A ResourceLock is
                    // built from them even when all four are null, so every CardJobProgram built
                    // here gets a "lock" attribute set.
                    String lockType  = rs.getString (8);
                    String owner     = rs.getString (9);
                    String project   = rs.getString (10);
                    String notes     = rs.getString (11);
                    ResourceLock lockObject = new ResourceLock(lockType, owner, project, notes);
                    
                    CardJobProgram cardJobProgram = new CardJobProgram(jobName, jobCardName, stepName, programKey, programCardName, programCardValueOrder, filler);
                    cardJobProgram.setAttribute("lock", lockObject);
                    
                    cardJobProgramList.add(cardJobProgram);
                } while (rs.next());
                        }
        } catch ( SQLException x ) {
            // Unlike the other SQLException messages in this class, this one includes no key; only
            // the cause is kept.
            throw new DAOSysException( "SQLException durante la richiesta della lista schede job schede pgm ", x );
        } catch ( ProcedureReflectorException x ) {
            throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBPROGRAM_LIST )).toString(), x );
        } finally {
            DAOHelper.closeIgnoringException( rs );
            DAOHelper.closeIgnoringException( cstmt );
            DAOHelper.closeIgnoringException( getConnection() );
        }

        return cardJobProgramList;
    }



    /**
     * Looks up a single row using the same seven key fields, in the same order, as delete. It
     * returns null when the procedure yields no row, and reads only the first row if it yields
     * several.
     */
    public CardJobProgram select(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
        CardJobProgram cardJobProgram=null;
         CallableStatement cstmt = null;
            ResultSet rs = null;

            try {
                cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBPROGRAM_SELECT );
                cstmt.setString( 1, key.getString("jobName"));
                cstmt.setString( 2, key.getString("jobCardName"));
                cstmt.setString( 3, key.getString("stepName"));
                cstmt.setString( 4, key.getString("programKey"));
                cstmt.setString( 5, key.getString("programCardName"));
                cstmt.setString( 6, key.getString("programCardValueOrder"));
                cstmt.setString( 7, key.getString("copenome"));
                cstmt.execute();
                rs = cstmt.getResultSet();

                // SE ha un record allora lo leggo
	            if ( rs.next() ) {

	                String jobName                 = rs.getString (1);
                    String jobCardName             = rs.getString (2);
                    String stepName                = rs.getString (3);
                    String programKey              = rs.getString (4);
                    String programCardName         = rs.getString (5);
                    int    programCardValueOrder   = rs.getInt(6);
                    String filler                  = rs.getString (7);

                    String lockType  = rs.getString (8);
                    String owner     = rs.getString (9);
                    String project   = rs.getString (10);
                    String notes     = rs.getString (11);
                    ResourceLock lockObject = new ResourceLock(lockType, owner, project, notes);
              	                 
                    cardJobProgram = new CardJobProgram(jobName, jobCardName, stepName, programKey, programCardName, programCardValueOrder, filler);
                    // Uses the same column-to-field mapping as list. A change in the procedure's
                    // column order must be applied to both methods.
                    cardJobProgram.setAttribute("lock", lockObject);
        	

                }

                            } catch ( SQLException x ) {
                throw new DAOSysException( new StringBuilder( "SQLException durante la selezione dello scheda job Scheda pgm " ).append(key.toString()).toString(), x );
            } catch ( ProcedureReflectorException x ) {
                throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBPROGRAM_SELECT )).toString(), x );
            } finally {
                DAOHelper.closeIgnoringException( rs );
                DAOHelper.closeIgnoringException( cstmt );
                DAOHelper.closeIgnoringException( getConnection() );
            }
            // Still null here when no row matched, so callers must check before using the result.
            return cardJobProgram;
    }


    /**
     * The parameter has the same name as its type, so inside this method CardJobProgram refers to
     * the argument, not the class. It binds the same eight parameters in the same order as insert,
     * including the "copenome" attribute cast to String. Which of these locate the row and which
     * are changed is decided by the update procedure.
     */
    public void update( CardJobProgram CardJobProgram )
            throws DesignerDAOException, DAOSysException {

        CallableStatement cstmt = null;

        try {
            cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBPROGRAM_UPDATE );
            cstmt.setString( 1,  CardJobProgram.getJobName());
            cstmt.setString( 2,  CardJobProgram.getJobCardName());
            cstmt.setString( 3,  CardJobProgram.getStepName());
            cstmt.setString( 4,  CardJobProgram.getProgramKey());
            cstmt.setString( 5,  CardJobProgram.getProgramCardName());
            cstmt.setInt   ( 6,  CardJobProgram.getProgramCardValueOrder());
            cstmt.setString( 7,  CardJobProgram.getFiller());
            cstmt.setString( 8,  (String) CardJobProgram.getAttribute("copenome"));
            cstmt.execute();

        } catch ( SQLException x ) {
            // No space separates the fixed text from the appended toString() in this message.
            throw new DAOSysException( new StringBuilder( "SQLException durante l'aggiornamento scheda job Scheda pgm" ).append(CardJobProgram.toString()).toString(), x );
        } catch ( ProcedureReflectorException x ) {
            throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBPROGRAM_UPDATE )).toString(), x );
        } finally {
            DAOHelper.closeIgnoringException( cstmt );
            DAOHelper.closeIgnoringException( getConnection() );
        }
    }

}
