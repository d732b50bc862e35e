/*
 * Wraps the stored procedures for program card values: each data method gets a callable statement
 * from MetaProcedure.prepareCall using getConnection() and getSchema() from DAOSupport, binds
 * parameters by position, executes, and maps the output parameter or result set into
 * ProgramCardValue objects. Key fields come from BapCompositeKey entries read by name (programKey,
 * programCardName, order, copenome and others), while insert and update read them from the
 * ProgramCardValue itself. SQLException is rethrown as DAOSysException and
 * ProcedureReflectorException as DesignerDAOException. Each data method closes its statement, any
 * result set and getConnection() in a finally block, whether it returns or throws.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramCardValueException;
import com.drabelor.bap.components.designer.exceptions.NotEresableJobCardValueException;
import com.drabelor.bap.components.designer.model.JobCard;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * DAO di tipo stored procedure per la gestione dei valori di scheda programma.
 * 
 */
public class ProgramCardValueDAOImpl extends DAOSupport implements ProgramCardValueDAO {
	/**
	 * Names of the stored procedures called; each is passed with getSchema() to prepareCall, so
	 * changing a constant changes which procedure runs.
	 */
	public static final String PROGRAMCARDVALUE_DELETE    = "BPPGVSP_DEL";
	public static final String PROGRAMCARDVALUE_INSERT    = "BPPGVSP_INS";
	public static final String PROGRAMCARDVALUE_UPDATE    = "BPPGVSP_UPD";
	public static final String PROGRAMCARDVALUE_SELECT    = "BPPGVSP_SEL";
	public static final String PROGRAMCARDVALUE_LIST      = "BPPGVSP_LST";
	public static final String PROGRAMCARDVALUE_JBC       = "BPPGVSP_JBC";
	public static final String BPPGVSP_CHANGE_POS         = "BPPGVSP_CHANGE_POS";
	
    private static final long serialVersionUID = 1L;

    /**
     * Costruttore che viene passata la DataSource per il datasource e quella dello schema in cui sono piazzate le stored per la creazione del proxy 
     * 
     * @param datasource   DataSource
     * @param schema       Schema
     */
    public ProgramCardValueDAOImpl(DataSource datasource, String schema) {
    	// Hands the data source and schema to DAOSupport, which later supplies getConnection() and
    	// getSchema() to every data method.
    	super(datasource, schema);
    }
    
    /**
     * Costruttore che viene passata le properties di configurazione del datasource e quella dello schema in cui sono piazzate le stored per la creazione del proxy 
     * 
     * @param config     Properties
     * @param schema     Schema
     */
    public ProgramCardValueDAOImpl(Properties config, String schema) {
    	// Same as the DataSource constructor, except that DAOSupport receives configuration
    	// properties instead of a ready DataSource.
    	super(config, schema);
    }
    
    /**
     * Metodo per la cancellazione di una chiave clusterizzata identificativo di una scheda 
     * 
     * @param key     BapCompositeKey
     * 
     * @throws NotEresableJobCardValueException se la scheda ha un valore risulta associato ad uno dei valori di scheda di job
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	@Override
	public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException, NotEresableJobCardValueException {
        CallableStatement callableStatement = null;
        try {
            // Parameters are bound by position and must follow the order BPPGVSP_DEL declares:
            // program key, card name, order, copenome, then the SMALLINT return code as output.
            callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARDVALUE_DELETE);
            callableStatement.setString(1, key.getString("programKey"));
            callableStatement.setString(2, key.getString("programCardName"));
            String orderString = key.getString("order");
            // The order is kept as text in the key and converted here, so "3" is bound as the
            // integer 3. A missing or non-numeric value throws NumberFormatException, which
            // neither catch clause wraps, so it reaches the caller directly once the finally block
            // has closed the resources.
            int order = Integer.parseInt(orderString);
            callableStatement.setInt(3, order);
            callableStatement.setString(4, key.getString("copenome"));
            callableStatement.registerOutParameter(5, Types.SMALLINT);
            callableStatement.execute();
            // The out parameter can be read only after execute. A return code of 12 becomes
            // NotEresableJobCardValueException, and any other code is treated as success with no
            // further check.
            int returncode = callableStatement.getInt(5);
            if ( returncode==12 ) {
                throw(new NotEresableJobCardValueException("Attenzione: il valore #"+order+" risulta associato ad uno o pi\u00f9 valori di schede job."));
            }
        } catch (SQLException x) {
            throw(new DAOSysException("SQLException durante la cancellazione Tipo Pgm "+key.toString(), x));
        } catch (ProcedureReflectorException x) {
            throw(new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARDVALUE_DELETE), x));
        } finally {
            // Running these closes in finally releases the statement and connection on success, on
            // the return-code exception and on wrapped SQL errors alike.
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
	}

	/**
     * Metodo per l'inserimento di un Valore di scheda programma nella tabella specifica
     * 
     * @param programCardValue  valore scheda programma
     * 
     * @throws DuplicateProgramCardValueException se il valore scheda programma esiste già
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	@Override
    public void insert(ProgramCardValue programCardValue) throws DesignerDAOException, DAOSysException, DuplicateProgramCardValueException {
        CallableStatement callableStatement = null;
        try {
            // Insert binds no order, unlike update and delete, so the procedure receives only
            // program key, card name, padding, mask and copenome. Copenome is read from the
            // value's attribute map and cast to String.
            callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARDVALUE_INSERT);
            callableStatement.setString(1, programCardValue.getProgramKey());
            callableStatement.setString(2, programCardValue.getProgramCardName());
            callableStatement.setString(3, programCardValue.getPadding());
            callableStatement.setString(4, programCardValue.getMask());
            callableStatement.setString(5, (String) programCardValue.getAttribute("copenome"));
            callableStatement.registerOutParameter(6, Types.INTEGER);
            callableStatement.execute();
            // A return code of -803 becomes DuplicateProgramCardValueException naming the program
            // key; any other code passes without a check.
            int returnCode = callableStatement.getInt(6);
            if ( returnCode==-803) {
                throw(new DuplicateProgramCardValueException("Valore Scheda Programma con chiave PGV "+programCardValue.getProgramKey()+" duplicata"));
            }
        } catch (SQLException x) {
            throw(new DAOSysException("SQLException durante l'inserimento del valore scheda pgm "+programCardValue.toString(), x));
        } catch (ProcedureReflectorException x) {
            throw(new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARDVALUE_INSERT), x));
        }  finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
    }

	/**
	 * Lists every value of one program card selected by programKey, programCardName and copenome.
	 * The list is created before the call, so an empty result returns an empty list rather than
	 * null.
	 */
	@Override
	public ArrayList<ProgramCardValue> list(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
		ArrayList<ProgramCardValue> programCardValueList = new ArrayList<ProgramCardValue>();
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        try {
            callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARDVALUE_LIST);
            callableStatement.setString(1, key.getString("programKey"));
            callableStatement.setString(2, key.getString("programCardName"));
            callableStatement.setString(3, key.getString("copenome"));
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            // The if followed by do-while processes each row exactly once, starting from the
            // first; when there are no rows, the list stays empty.
            if (resultSet.next()) {
                do {
                    String programKey = resultSet.getString(1);
                    String programCardName = resultSet.getString(2);
                    Integer order = resultSet.getInt(3);
                    String padding = resultSet.getString(4);
                    String mask = resultSet.getString(5);
                    String lockType = resultSet.getString(6);
                    String owner = resultSet.getString(7);
                    String project = resultSet.getString(8);					
					String notes = resultSet.getString(9);
                    // Columns 6 to 9 describe the resource lock on the row. They are packed into a
                    // ResourceLock stored under the "lock" attribute, which is where callers must
                    // read the lock state.
                    ResourceLock lock =  new ResourceLock(lockType, owner, project, notes);
                    ProgramCardValue programCardValue = new ProgramCardValue(programKey, programCardName, order, padding, mask);
                    programCardValue.setAttribute("lock", lock);
                    programCardValueList.add(programCardValue);
                } while (resultSet.next());
            }
        } catch (SQLException x) {
            throw(new DAOSysException("SQLException durante la richiesta della lista dei valori schede pgm"+x));
        } catch (ProcedureReflectorException x) {
            throw(new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARDVALUE_LIST), x));
        } finally {
            // The result set is closed before its statement and the statement before the
            // connection, the reverse of the order in which they were opened.
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
        return programCardValueList;
    }
    
    /**
     * Metodo per la selezione di un Valore di scheda programma
     * 
     * @param key     BapCompositeKey
     * 
     * @return programCardValue
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    @Override
	public ProgramCardValue select(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
    	// Stays null when the procedure returns no row, so callers must handle a null result for a
    	// missing value.
    	ProgramCardValue programCardValue = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        try {
            callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARDVALUE_SELECT);
            callableStatement.setString(1, key.getString("programKey"));
            callableStatement.setString(2, key.getString("programCardName"));
            String orderString = key.getString("order");
            // Same conversion as in delete: "order" must hold a decimal integer string, such as
            // "3", which becomes 3.
            int order = Integer.parseInt(orderString);
            callableStatement.setInt(3, order);
            callableStatement.setString(4, key.getString("copenome"));
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            // Only the first row is read; any further rows are ignored.
            if (resultSet.next()) {
                String programKey 	= resultSet.getString(1);
                String programName 	= resultSet.getString(2);
                int dbOrder 		= resultSet.getInt(3);
                String padding 		= resultSet.getString(4);
                String mask 		= resultSet.getString(5);
                String lockType 	= resultSet.getString(6);
                String owner 		= resultSet.getString(7);
                String project 		= resultSet.getString(8);
                String notes 		= resultSet.getString(9);
                ResourceLock lock 	= new ResourceLock (lockType, owner, project, notes);
                // Built from the database columns rather than from the key, so the returned names
                // and order are the stored ones.
                programCardValue = new ProgramCardValue(programKey, programName, dbOrder, padding, mask);
                programCardValue.setAttribute("lock", lock);
            }
        } catch (SQLException x) {
            throw(new DAOSysException("SQLException durante la selezione del valore scheda pgm"+key.toString(), x));
        } catch (ProcedureReflectorException x) {
            throw(new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARDVALUE_SELECT), x));
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
        return programCardValue;
    }
    
    /**
     * Metodo per l'aggiornamento di un Valore schede Programma nella tabella specifica
     * 
     * @param programCardValue  valore scheda programma
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	@Override
    public void update(ProgramCardValue programCardValue) throws DesignerDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        try {
            callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARDVALUE_UPDATE);
            callableStatement.setString(1, programCardValue.getProgramKey());
            callableStatement.setString(2, programCardValue.getProgramCardName());
            // Unlike insert, update binds the order, third among six inputs. No output parameter
            // is registered, so no return code is checked.
            callableStatement.setInt(3, programCardValue.getOrder());
            callableStatement.setString(4, programCardValue.getPadding());
            callableStatement.setString(5, programCardValue.getMask());
            callableStatement.setString(6, (String) programCardValue.getAttribute("copenome"));
            callableStatement.execute();
        } catch (SQLException x) {
            throw(new DAOSysException("SQLException durante l'aggiornamento del valore scheda pgm "+programCardValue.toString(), x));
        } catch (ProcedureReflectorException x) {
            throw(new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARDVALUE_UPDATE), x));
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
    }
    
    /**
     * Metodo per cambiare la posizione della scheda del programma di riferimento
     * 
     * @param key     BapCompositeKey
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    @Override
    public void changePosition(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        try {
             // The order and pos values are bound straight from the key as strings without
             // parsing, unlike delete and select, so format checking is left to
             // BPPGVSP_CHANGE_POS.
             callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), BPPGVSP_CHANGE_POS);
             callableStatement.setString(1, key.getString("programKey"));
             callableStatement.setString(2, key.getString("programCardName"));
             callableStatement.setString(3, key.getString("order"));
             callableStatement.setString(4, key.getString("pos"));
             callableStatement.setString(5, key.getString("copenome"));
             callableStatement.execute();
        } catch (SQLException x) {
            throw(new DAOSysException("SQLException durante spostamento scheda valore del programma "+key.getString("programKey"), x));
        } catch (ProcedureReflectorException x) {
            throw(new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), BPPGVSP_CHANGE_POS), x));
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
    }

    /**
     * Lists the values of a program card as seen from one job step. Each value carries the job
     * card bound to it, if any, under the "jobCard" attribute.
     */
    @Override
	public ArrayList<ProgramCardValue> listJBC(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
		ArrayList<ProgramCardValue> programCardValueList 	= new ArrayList<ProgramCardValue>();
        CallableStatement callableStatement 				= null;
        ResultSet resultSet = null;
        // The jobName, programKey and programCardName values are read once here and reused for
        // every row built below.
        String jobName 				= key.getString("jobName");
        @SuppressWarnings("unused")
		String stepName 			= key.getString("stepName");
        String programKey 			= key.getString("programKey");
        String programCardName 		= key.getString("programCardName");
        try {
            callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARDVALUE_JBC);
            callableStatement.setString(1, key.getString("jobName"));
            callableStatement.setString(2, key.getString("stepName"));
            callableStatement.setString(3, key.getString("programKey"));
            callableStatement.setString(4, key.getString("programCardName"));
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            if (resultSet.next()) {
                do {
                    // Columns 1 and 2 are not read, because programKey and programCardName come
                    // from the key; reading starts at the order in column 3.
                    int order 						= resultSet.getInt(3);
                    String padding 					= resultSet.getString(4);
                    String pgvmask 					= resultSet.getString(5);
                    String filler 					= resultSet.getString(6);
                    JobCard jobCard 				= null;
                    String jbcnome 			   		= resultSet.getString(7);
                    // the job card columns are present only when the value is bound to a job card
                    if (jbcnome!=null) {
                        String jbcdesc 			= resultSet.getString(8);
                        String jbcmask 			= resultSet.getString(9);
                        // The required and stream flags are true only when their column holds
                        // exactly "*". For example, "*" gives true, while " " or "N" gives false.
                        boolean required 		= resultSet.getString(10).equals("*");
                        boolean stream 			= resultSet.getString(11).equals("*");
                        int repetition 			= resultSet.getInt(12);
                        String cardJobTypeKey 	= resultSet.getString(13);
                        String values 			= resultSet.getString(14);
                        String enumeratorKey 	= resultSet.getString(15);
                        String defaultValueKey 	= resultSet.getString(16);
						String streamData 		= resultSet.getString(17);
                        // The job card takes its job name from the key, not from the result set.
                        // The streamData value and the column-6 filler are attached to it as
                        // attributes.
                        jobCard = new JobCard(jobName, jbcnome, jbcdesc, jbcmask, required, stream, repetition, cardJobTypeKey, values, enumeratorKey, defaultValueKey, -1);
                        jobCard.setAttribute("streamdata", streamData);
                    	jobCard.setAttribute("filler", filler);
                    }
                    ProgramCardValue programCardValue = new ProgramCardValue(programKey, programCardName, order, padding, pgvmask);
                    // For values with no bound job card, jobCard stays null and null is still
                    // stored under "jobCard", so callers must test that attribute for null.
                    programCardValue.setAttribute("jobCard", jobCard);
                    programCardValueList.add(programCardValue);
                } while (resultSet.next());
            }
        } catch (SQLException x) {
            throw(new DAOSysException("SQLException durante la richiesta della lista dei valori schede pgm"+x));
        } catch (ProcedureReflectorException x) {
            throw(new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARDVALUE_JBC), x));
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
        return programCardValueList;
    }
}
