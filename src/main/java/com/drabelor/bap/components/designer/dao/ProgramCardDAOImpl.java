/*
 * Reads and writes program cards by calling the stored procedures named in its constants, each
 * looked up under the DAO schema through MetaProcedure.prepareCall. Every method takes the
 * connection from getConnection(), binds parameters by position, executes, and closes the
 * statement, any result set and what getConnection() returns in its finally block. Boolean card
 * flags travel to the database as "*" for true and " " for false, and any column value other than
 * "*" reads back as false. An SQLException becomes a DAOSysException, and a failed procedure
 * lookup becomes a DesignerDAOException naming schema and procedure. The two constructors match
 * the reflective lookups in ProgramCardDAOFactory.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramCardException;
import com.drabelor.bap.components.designer.model.CardJobProgram;
import com.drabelor.bap.components.designer.model.ProgramCard;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class ProgramCardDAOImpl extends DAOSupport implements ProgramCardDAO {
	
	/**
	 * Stored procedure utilizzate.
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	
	public static final String PROGRAMCARD_DELETE			= "BPPGCSP_DEL";
	/**
	 * Each name is combined with getSchema() when the call is prepared, so the parameter positions
	 * bound in the methods below must match the signature of the procedure in that schema.
	 */
	public static final String PROGRAMCARD_INSERT			= "BPPGCSP_INS";
	public static final String PROGRAMCARD_UPDATE			= "BPPGCSP_UPD";
	public static final String PROGRAMCARD_SELECT			= "BPPGCSP_SEL";
	public static final String PROGRAMCARD_LIST				= "BPPGCSP_LST";
	/**
	 * Used only by listCardJobProgram, whose result rows carry job and step data next to the card
	 * columns.
	 */
	public static final String PROGRAMJOBCARD_LIST			= "BPPGCSP_JCV";

	/**
	 * Identificativo per la serializzazione dell'oggetto.
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1L;



	/**
	 * Costruttore.
	 * @param datasource	La sorgente dati utilizzata per l'accesso alle risorse di persistenza.
	 * @param schema		Specifica un alias di schema database utilizzato nella definizione dello schema logico dove sono
	 *						localizzati gli oggetti SQL a cui fa riferimento il DAO.
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public ProgramCardDAOImpl(DataSource datasource, 
					  String schema) {
		// ProgramCardDAOFactory finds this constructor by reflection through the exact parameter
		// types (DataSource, String), so changing its signature makes the factory fail at run time
		// with a DesignerDAOException instead of failing to compile.
		super(datasource, schema);
	}

	/**
	 * Costruttore.
	 * @param config		Contiene le informazioni di connessione alla sorgente dati portate in forma di Properties.
	 * @param schema		Specifica un alias di schema database utilizzato nella definizione dello schema logico dove sono
	 *						localizzati gli oggetti SQL a cui fa riferimento il DAO.
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public ProgramCardDAOImpl(Properties config, 
					  String schema) {
		// Looked up reflectively by the factory as (Properties, String); the same care about the
		// signature applies as for the DataSource constructor.
		super(config, schema);
	}




	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramCardDAO#delete(com.drabelor.bap.components.dao.util.BapCompositeKey)
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public void delete(BapCompositeKey key)	throws DesignerDAOException, DAOSysException {
		CallableStatement cstmt = null;		
		try {
			cstmt = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARD_DELETE);
			// The key must hold programKey, name and copenome, bound in that order as the
			// procedure's three inputs; nothing is read back, so a key matching no row is not
			// reported.
			cstmt.setString(1, key.getString("programKey"));
			cstmt.setString(2, key.getString("name"));
			cstmt.setString(3, key.getString("copenome"));
			cstmt.execute();
		}
		catch (SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione utente [key=" + key + "]", x); 
		}
		catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARD_DELETE), x);
		}
		finally {
			// The statement is closed before the connection, and both closes swallow their own
			// exceptions, so a failed close never hides the exception thrown from the try block.
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramCardDAO#insert(com.drabelor.bap.components.designer.model.ProgramCard)
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public void insert(ProgramCard programCard)	throws DesignerDAOException, DAOSysException, DuplicateProgramCardException {

		CallableStatement cstmt = null;

		try {
			cstmt = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARD_INSERT);
			cstmt.setString(1, programCard.getProgramKey());
			cstmt.setString(2, programCard.getName());
			cstmt.setString(3, programCard.getDescription());
			// getRipetition() yields a String here, and Integer.valueOf parses it, so a
			// non-numeric value throws NumberFormatException before execute() runs; neither catch
			// block below handles that exception.
			cstmt.setInt(4, Integer.valueOf(programCard.getRipetition()).intValue());
			cstmt.setInt(5, programCard.getPriority());
			// Flags are encoded as a single "*" when set and a single space otherwise, the form
			// that list, select and listCardJobProgram decode.
			cstmt.setString(6, programCard.isLast() ? "*" : " ");
			cstmt.setString(7, programCard.isRequired() ? "*" : " ");
			cstmt.setString(8, programCard.isStrim() ? "*" : " ");
			// copenome is not a card field but an attribute set on the card by the caller; the
			// cast expects a String there.
			cstmt.setString(9, (String) programCard.getAttribute("copenome"));
			// Parameter 10 is the procedure's return code, readable only after execute().
			cstmt.registerOutParameter(10, Types.INTEGER);
			cstmt.execute();
			int returnCode = cstmt.getInt(10);
			// Only -803 is mapped to a duplicate-key error; any other value in the return code is
			// ignored and the insert is treated as successful.
			if (returnCode == -803)
				throw new DuplicateProgramCardException("scheda Programma con chiave PGC " + programCard.getProgramKey() + " duplicata");
		}
		catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento dell' utente " + programCard.toString(), x); 
		}
		catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARD_INSERT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
	}







	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramCardDAO#list(java.lang.String, java.lang.String, int, int, java.lang.String)
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public Page<ProgramCard> list(String programKey, String copenome, int pageSize, int pageNumber, String order)
			throws DesignerDAOException, DAOSysException {
		
		Page<ProgramCard> programCardPage = null;
		ArrayList<ProgramCard> programCardList = null;

		CallableStatement cstmt = null;
		ResultSet rst = null;
		
		try {
			cstmt = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARD_LIST);
			cstmt.setString(1,programKey);
			cstmt.setString(2,copenome);
			cstmt.setInt(3, pageSize);
			cstmt.setInt(4, pageNumber);
			// Parameter 4 is used both ways: it sends the requested page number and returns the
			// page number the procedure actually served, which replaces pageNumber below.
			cstmt.registerOutParameter(4, Types.INTEGER);
			cstmt.setString(5, order);
			// Out parameters 6 to 9 return first row, last row, total rows and total pages, copied
			// into the Page once the rows are mapped.
			cstmt.registerOutParameter(6, Types.INTEGER);
			cstmt.registerOutParameter(7, Types.INTEGER);
			cstmt.registerOutParameter(8, Types.INTEGER);
			cstmt.registerOutParameter(9, Types.INTEGER);
			cstmt.execute();
			rst = cstmt.getResultSet();

			// When the procedure returns no rows the shared Page.EMPTY_PAGE is returned and none
			// of the out parameters are read, so page size and number are not recorded for an
			// empty result.
			if (!rst.next())
				programCardPage = Page.EMPTY_PAGE;
			else {
				
				// Read before the loop, so the Page, and the page request in any later error
				// message, use the page number the procedure returned rather than the one passed
				// in.
				pageNumber = cstmt.getInt(4);
				
				String key = null;
				String name = null;
				String description = null;
				String repetition = null;
				boolean last = false;
				boolean required = false;
				boolean strim = false;
				int priority = 0;
				String lockType = null;
				String owner = null;
				String project = null;
				String notes = null;
				
				programCardList = new ArrayList<ProgramCard>();
				// do-while because the first row has already been consumed by the emptiness test
				// above; a plain while loop would skip it.
				do {
					key = rst.getString(1);
					name = rst.getString(2);
					description = rst.getString(3);
					repetition = rst.getString(4);
					// The equality test runs on the column value, so the flag columns 5 to 7 are
					// expected to be non-null for every row.
					last = rst.getString(5).equals("*");
					required = rst.getString(6).equals("*");
					strim = rst.getString(7).equals("*");
					priority = rst.getInt(8);
					lockType = rst.getString(9);
					owner = rst.getString(10);
					project = rst.getString(11);
					notes = rst.getString(12);
					
					// Columns 9 to 12 describe the lock on the card; the ResourceLock is stored as
					// the "lock" attribute rather than as a card field.
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
					
					// Priority, column 8, goes in the fifth constructor position, before the three
					// flags, while repetition stays a String.
					ProgramCard programcard = new ProgramCard(key, name, description, repetition, priority, last, required, strim);
					programcard.setAttribute("lock", lock);
					programCardList.add( programcard );
				} while (rst.next());
				
				programCardPage = new Page<ProgramCard>(programCardList);
				programCardPage.setPageSize(pageSize);
				programCardPage.setPageNumber(pageNumber);
				programCardPage.setFirstRow(cstmt.getInt(6));
				programCardPage.setLastRow(cstmt.getInt(7));
				programCardPage.setTotalRows(cstmt.getInt(8));
				programCardPage.setTotalPages(cstmt.getInt(9));
			}
		}
		catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista Program Card " + BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		}
		catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARD_LIST), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rst);
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
		return programCardPage;
		
	}

	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramCardDAO#select(com.drabelor.bap.components.dao.util.BapCompositeKey)
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public ProgramCard select(BapCompositeKey key) throws DesignerDAOException,DAOSysException {

		ProgramCard programCard = null;

		CallableStatement cstmt = null;
		ResultSet rst = null;
		
		try {
			cstmt = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARD_SELECT);
			cstmt.setString(1,key.getString("programKey"));
			cstmt.setString(2,key.getString("name"));
			cstmt.setString(3,key.getString("copenome"));
			
			cstmt.execute();
			rst = cstmt.getResultSet();

				// At most one row is read: any further rows are ignored, and when there are none
				// the method returns null instead of throwing.
				if (rst.next()) {
					String programcardkey = rst.getString(1);
					String name = rst.getString(2);
					String description = rst.getString(3);
					String repetition = rst.getString(4);
					// Columns are decoded exactly as in list, including the "lock" attribute, so
					// both methods produce cards of the same shape.
					boolean last = rst.getString(5).equals("*");
					boolean required = rst.getString(6).equals("*");
					boolean strim = rst.getString(7).equals("*");
					int priority = rst.getInt(8);
					String lockType = rst.getString(9);
					String owner = rst.getString(10);
					String project = rst.getString(11);
					String notes = rst.getString(12);
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
					programCard = new ProgramCard(programcardkey, name, description, repetition, priority, last, required, strim);
					programCard.setAttribute("lock", lock);		
			}
		}
		catch (SQLException x) {
			throw new DAOSysException("SQLException durante la selezione dell'utente [key=" + key + "]", x);
		}
		catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARD_LIST), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rst);
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
		return programCard;
	}

	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramCardDAO#update(com.drabelor.bap.components.designer.model.ProgramCard)
	 */
	//---------------------------------------------------------------------------------------------------------------------------
	public void update(ProgramCard programCard) throws DesignerDAOException, DAOSysException {

		CallableStatement cstmt = null;

		try {
			cstmt = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMCARD_UPDATE);
			cstmt.setString(1, programCard.getProgramKey());
			cstmt.setString(2, programCard.getName());
			cstmt.setString(3, programCard.getDescription());
			// Unlike insert, repetition is passed as a String and no return code is registered, so
			// no duplicate or missing-row condition is reported.
			cstmt.setString(4, programCard.getRipetition());
			cstmt.setInt(5, programCard.getPriority());
			cstmt.setString(6, programCard.isLast() ? "*" : " ");
			cstmt.setString(7, programCard.isRequired() ? "*" : " ");
			cstmt.setString(8, programCard.isStrim() ? "*" : " ");
			// Requires the copenome attribute to have been set on the card, as in insert.
			cstmt.setString(9, (String) programCard.getAttribute("copenome"));
			cstmt.execute();
		}
		catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento dell' utente " + programCard.toString(), x);
		}
		catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARD_UPDATE), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramCardDAO#listCardJobProgram(com.drabelor.bap.components.dao.util.BapCompositeKey)
	 */

	//---------------------------------------------------------------------------------------------------------------------------
	public ArrayList<ProgramCard> listCardJobProgram(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
		
		ProgramCard programCard= null;
		ProgramCardValue programCardValue = null;
		CallableStatement cstmt = null;
		CardJobProgram cardJobProgram = null;

		// Created up front so that a result with no rows returns an empty list rather than null.
		ArrayList<ProgramCard> programCardList= new ArrayList<ProgramCard>();		
		ResultSet rst = null;
		// Counts the rows after the first within the current card group, so it ends as the group's
		// row count minus one and is stored as nCardValue.
		int orderOld = 0;
		String programKey;
		String programCardName;
		String programCardNameOld;
		String description;
		String repetition;
		boolean last;
		boolean required;
		boolean strim;
		Integer order;
		String cardSelected;
		String jobCardName;
		String cardStepName;
		String filler;
		
		try {
			cstmt = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMJOBCARD_LIST);
			
			String jobName = key.getString("jobName");
			String stepName = key.getString("stepName");
			// The key must provide jobName, stepName and programKey; jobName is also copied into
			// every CardJobProgram built below.
			String programKey1 = key.getString("programKey");
				
			cstmt.setString(1, jobName);
			cstmt.setString(2, stepName);
			cstmt.setString(3, programKey1);
				
			cstmt.execute();
			rst = cstmt.getResultSet();
				
			// The first row opens the first group: a card with priority 0, since no priority
			// column is read here, and a one-element value list.
			if (rst.next()) {
				programKey = rst.getString(1);
				programCardName = rst.getString(2);
				programCardNameOld = programCardName;
				description = rst.getString(3);
				repetition = rst.getString(4);
				last = rst.getString(5).equals("*");
				required = rst.getString(6).equals("*");
				strim = rst.getString(7).equals("*");
				order = rst.getInt(8);
				cardSelected = rst.getString(9);
				jobCardName = rst.getString(10);
				cardStepName = rst.getString(11);
				filler = rst.getString(12);
				// Column 13 is the order stored in the CardJobProgram, kept apart from column 8,
				// which becomes the ProgramCardValue order.
				Integer programCardValueOrder = rst.getInt(13);

				ArrayList<ProgramCardValue> programCardValueList = new ArrayList<ProgramCardValue>();
				programCard = new ProgramCard(programKey, programCardName, description, repetition, 0, last, required, strim);
				programCardValue = new ProgramCardValue(programKey, programCardName, order, null, null);
				cardJobProgram = new CardJobProgram(jobName, jobCardName, cardStepName, programKey, programCardName, programCardValueOrder, filler);
				// Each ProgramCardValue carries the selected-card marker and its CardJobProgram as
				// attributes, not as constructor arguments.
				programCardValue.setAttribute("cardSelected", cardSelected);
				programCardValue.setAttribute("cardJobProgram", cardJobProgram);
				programCardValueList.add(programCardValue);
	
				// le righe sono raggruppate per nome della scheda programma
				while(rst.next()){
					programCardName = rst.getString(2);
					programKey = rst.getString(1);
					programCardName = rst.getString(2);
					description = rst.getString(3);
					repetition = rst.getString(4);
					last = rst.getString(5).equals("*");
					required = rst.getString(6).equals("*");
					strim = rst.getString(7).equals("*");
					order = rst.getInt(8);
					cardSelected = rst.getString(9);
					jobCardName = rst.getString(10);
					cardStepName = rst.getString(11);
					filler = rst.getString(12);
					programCardValueOrder = rst.getInt(13);

					// A change of card name closes the current group and starts a new one, so rows
					// must come sorted by card name: a name split over two runs yields two
					// separate cards. Example: names A, A, B give card A with two values and
					// nCardValue 1, then card B with one value and nCardValue 0.
					if(!programCardName.equals(programCardNameOld)){
						programCard.setAttribute("programCardValueList", programCardValueList);
						programCard.setAttribute("nCardValue", orderOld);
						// Reset so the next group counts its own extra rows from zero; the new
						// group's first row does not add to the count.
						orderOld = 0;
						programCardList.add(programCard);
	
						programCard = new ProgramCard(programKey, programCardName, description, repetition, 0, last, required, strim);
						programCardValue = new ProgramCardValue(programKey, programCardName, order, null, null);
						cardJobProgram = new CardJobProgram(jobName, jobCardName, cardStepName, programKey, programCardName, programCardValueOrder, filler);
						programCardNameOld = programCardName;
	
						// A fresh list is needed because the closed card still holds a reference
						// to the previous list through its attribute.
						programCardValueList = new ArrayList<ProgramCardValue>();
						programCardValue.setAttribute("cardSelected", cardSelected);
						programCardValue.setAttribute("cardJobProgram", cardJobProgram);
						programCardValueList.add(programCardValue);
					}
					else{
						programCardValue = new ProgramCardValue(programKey, programCardName, order, null, null);
						// Incremented only for rows that continue the current group.
						orderOld = orderOld + 1;
						cardJobProgram = new CardJobProgram(jobName, jobCardName, cardStepName, programKey, programCardName, programCardValueOrder, filler);
						programCardValue.setAttribute("cardSelected", cardSelected);
						programCardValue.setAttribute("cardJobProgram", cardJobProgram);
						programCardValueList.add(programCardValue);
					}
				}
				
				// The last group is never closed inside the loop, because no following row changes
				// the name, so it is attached and added here.
				programCard.setAttribute("programCardValueList", programCardValueList);
				programCard.setAttribute("nCardValue", orderOld);
				programCardList.add(programCard);
			}
		}
		catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista Program Card Job ", x);
		}
		catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMCARD_LIST), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rst);
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}

		return programCardList;
	}	


}
