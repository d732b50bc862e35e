package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.comparator.ProgramComparator;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramException;
import com.drabelor.bap.components.designer.exceptions.SignoutException;
import com.drabelor.bap.components.designer.exceptions.UndoException;
import com.drabelor.bap.components.designer.model.Program;
import com.drabelor.bap.components.designer.model.Project;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * The Class ProgramDAOImpl.
 */
public class ProgramDAOImpl extends DAOSupportExtended implements ProgramDAO {
	
	
	
	/** The Constant PROGRAM_DELETE. */
	public static final String PROGRAM_DELETE = "BPPGMSP_DEL";
	
	/** The Constant PROGRAM_INSERT. */
	public static final String PROGRAM_INSERT = "BPPGMSP_INS";
	
	/** The Constant PROGRAM_UPDATE. */
	public static final String PROGRAM_UPDATE = "BPPGMSP_UPD";
	
	/** The Constant PROGRAM_SELECT. */
	public static final String PROGRAM_SELECT = "BPPGMSP_SEL";
	
	/** The Constant PROGRAM_LIST. */
	public static final String PROGRAM_LIST = "BPPGMSP_LST";
	
	/** The Constant PROGRAM_AUTOC. */
	public static final String PROGRAM_AUTOC = "BPPGMSP_AUTOC";
	
	/** The Constant PROGRAM_SIGNOUT. */
	public static final String PROGRAM_SIGNOUT = "BPPGMSP_SIGNOUT";
	
	/** The Constant PROGRAM_LISTXSTEP. */
	public static final String PROGRAM_LISTXSTEP = "BPPGMSP_LSTXSTP";
	
	/** The Constant PROGRAM_UNDELETE. */
	public static final String PROGRAM_UNDELETE = "BPPGMSP_UNDELETE";
	
	/** The Constant PROGRAM_COMPARE. */
	public static final String PROGRAM_COMPARE = "BPPGMSP_COMPARE";
	
	/** The Constant PROGRAM_UNDO. */
	public static final String PROGRAM_UNDO = "BPPGMSP_UNDO";
	
	/** The Constant PROGRAM_VERSION. */
	public static final String PROGRAM_VERSION = "BPPGMSP_VERSION";
	
	/** The Constant PROGRAM_WIKI. */
	public static final String PROGRAM_WIKI = "BPPGMSP_WIKI_SEL";
	
	/** The Constant PROGRAM_WIKI_INS. */
	public static final String PROGRAM_WIKI_INS = "BPPGMSP_WIKI_INS";
  	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new program dao impl.
	 *
	 * @param dataSource the data source
	 * @param schema the schema
	 */
	public ProgramDAOImpl(DataSource dataSource, String schema) {
		super(dataSource, schema);
	}
  
	/**
	 * Instantiates a new program dao impl.
	 *
	 * @param prop the prop
	 * @param schema the schema
	 */
	public ProgramDAOImpl(Properties prop, String schema) {
		super(prop, schema);
	}
  
	/**
	 * Restores a deleted program.
	 * 
	 * @param pgmKey the program key
	 * @param copenome the operator the program is assigned to
	 * @param projectKey the project key
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @throws DAOSysException a DAO exception occurred
	 * @throws UndoException the program is not deleted or not assigned to the operator
	 */
	public void undelete(String pgmKey, String copenome, String projectKey) throws DesignerDAOException, DAOSysException, UndoException {
		CallableStatement cs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_UNDELETE);
			cs.setString(1, pgmKey);
			cs.setString(2, copenome);
			cs.setString(3, projectKey);
			// Out parameter 4 is the procedure's return code.
			cs.registerOutParameter(4, Types.INTEGER);
			cs.execute();
			int ret = cs.getInt(4);
			// Only 100 and 200 raise an error. Any other value, 0 included, is taken as success
			// and the method returns normally.
			switch (ret) {
			case 100:
				throw new UndoException("Programma non cancellato " + pgmKey);
			case 200:
				throw new UndoException("Il programma " + pgmKey + " non e' assegnato a " + copenome +" o il codice progetto "+ projectKey + "non e' equivalente ");
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante undelete del programma ' " + pgmKey + " > '" + copenome + "' > '" + projectKey + "'", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_UNDELETE)
							, x);
		} finally {
			// The statement is closed before the connection, the reverse of the order they were
			// opened, and this runs on both the success and the exception paths.
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	/**
	 * Brings the program back to the given project version.
	 * 
	 * @param pgmKey the program key
	 * @param copenome the operator requesting the undo
	 * @param projectKey the project key of the version
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @throws DAOSysException a DAO exception occurred
	 * @throws UndoException the undo could not be performed
	 */
	public void undo(String pgmKey, String copenome, String projectKey) throws DesignerDAOException, DAOSysException, UndoException {
		CallableStatement cs = null;
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_UNDO);
			cs.setString(1, pgmKey);
			// projectKey goes in position 2 and copenome in position 3, the reverse of undelete.
			// Reordering the method arguments does not change what is bound here.
			cs.setString(2, projectKey);
			cs.setString(3, copenome);
			cs.registerOutParameter(4, Types.INTEGER);
			cs.registerOutParameter(5, Types.VARCHAR);
			cs.execute();
			int ret = cs.getInt(4);
			// Codes 100, 200 and 300 have fixed messages. Any other nonzero code uses the text the
			// procedure returns in out parameter 5, and 0 means the undo succeeded.
			switch (ret) {
			case 100:
				throw new UndoException("Il programma '" + pgmKey + "' risulta bloccato da un altro operatore");
			case 200:
				throw new UndoException("La versione '" + projectKey + "' non esiste per il programma '" + pgmKey +"'");
			case 300:
				throw new UndoException("Il programma '" + pgmKey + "' non esiste");
			default:
				if (ret != 0)
					throw new UndoException( cs.getString(5));
			}
			
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'undo del programma '" + pgmKey + "' > '" + projectKey + "'", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_UNDO)
							, x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
	}	

	/**
	 * Compares the program with the given project version.
	 * 
	 * @param pgmKey the program key
	 * @param projectKey the project key of the version
	 *            
	 * @return the result of the comparison
	 * @throws DesignerDAOException the designer dao exception
	 * @throws DAOSysException a DAO exception occurred
	 * @throws UndoException the program or the version was not found
	 */
	public String compare(String pgmKey, String projectKey) throws DesignerDAOException, DAOSysException, UndoException {
		CallableStatement cs = null;
		Connection conn = null;
		ResultSet rs = null;
		String compare = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_COMPARE);
			cs.setString(1, pgmKey);
			cs.setString(2, projectKey);
			cs.registerOutParameter(3, Types.INTEGER);
			boolean firstOutIsResultSet = cs.execute();
			int ret = cs.getInt(3);
			// Three outcomes. With a result set and return code 0, the comparison is built. A
			// nonzero code means the version is missing. Code 0 with no result set means the
			// program was not found.
			if(firstOutIsResultSet && ret==0){
				ProgramComparator pgmComparator = new ProgramComparator();
				// The comparator reads straight from the open statement. The statement therefore
				// has to stay open until this returns; it is only closed in finally.
				compare = pgmComparator.compare(cs);
			}else if (ret != 0){
				throw new UndoException("Versione '" +projectKey + "' inesistente per il programma " + pgmKey);
			}else{
				throw new UndoException("Programma '" +pgmKey + "' non trovato");
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante compare del programma '" + pgmKey + "' > '" + projectKey + "'" , x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_COMPARE)
							, x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		return compare;
	}	

	/**
	 * Returns the versions of the program.
	 * 
	 * @param key the program key
	 *            
	 * @return the list of versions, one project per version
	 * @throws DesignerDAOException the designer dao exception
	 * @throws DAOSysException a DAO exception occurred
	 */
	public List<Project> version(String key) throws DesignerDAOException, DAOSysException {
		// One Project per stored version of the program. The timestamp and operator of each
		// version travel as the "update" and "copenome" attributes.
		CallableStatement cs = null;
		Connection conn = null;
		ResultSet rs = null;
		Project project;
		List<Project> version = new ArrayList<Project>();
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_VERSION);
			cs.setString(1, key);
			// If execute reports no result set, or the result set has no rows, the method returns
			// an empty list, never null.
			boolean firstOutIsResultSet = cs.execute();
			if(firstOutIsResultSet){
				rs = cs.getResultSet();
				if (rs.next()){
					do {
						// Fixed offsets from i = 1. Column 1 is the update timestamp, 2 the
						// operator, 3 the project key, 4 the description, 5 the close date, 6 the
						// close time and 7 the owner. For example, i + 4 reads column 5 as the
						// close date.
						int i = 1;
						project = new Project();
						project.setCloseDate(rs.getDate(i + 4));
						project.setCloseTime(rs.getTime(i + 5));
						project.setDescription(rs.getString(i + 3));
						project.setKey(rs.getString(i + 2));
						project.setOwner(rs.getString(i + 6));
						project.setAttribute("update", rs.getTimestamp(i));
						project.setAttribute("copenome", rs.getString(i + 1));
		          
						version.add(project);
					} while (rs.next());
				}
			}
			
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la lista delle versioni del programma '" + key + "'", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_VERSION)
							, x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		return version;
	}		
	/**
	 * Removes the object from the datasource.
	 * 
	 * @param key
	 *            the key of the object to remove
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @throws DAOSysException a DAO exception occurred
	 */
	public void delete(String key) throws DesignerDAOException,
			DAOSysException {
		// No return code is read, so a key that matches no program raises nothing here.
		CallableStatement cs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_DELETE);
			cs.setString(1, key);
			cs.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la cancellazione Tipo Pgm [key=" + key + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_DELETE)
							, x);
		} finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	/**
	 * Inserts the given instance in the datasource.
	 * 
	 * @param obj
	 *            the instance to insert
	 *            
	 * @throws DAOSysException a DAO exception occurred
	 * @throws DesignerDAOException the designer dao exception
	 * @throws DuplicateProgramException a program with the same key already exists
	 */
	public void insert(Program obj) throws DesignerDAOException, DAOSysException, DuplicateProgramException {
		CallableStatement cs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_INSERT);
			cs.setString(1, obj.getKey());
			cs.setString(2, obj.getName());
			cs.setString(3, obj.getUserNameCreation());
			cs.setTimestamp(4, obj.getTimestampCreation());
			cs.setString(5, obj.getUserNameModification());
			cs.setTimestamp(6, obj.getTimestampModification());
			cs.setString(7, obj.getProgramType());
			cs.setString(8, obj.getDescription());
			cs.setString(9, obj.getUrlLinkDoc());
			cs.setString(10, obj.getProjectKey());
			cs.registerOutParameter(11, Types.INTEGER);
			cs.execute();
		    // Only -803 becomes an exception. Any other return code is ignored and the insert
		    // counts as successful.
		    int ret =cs.getInt(11);
		    // -803: duplicate key
		    if(ret == -803)
		    	throw new DuplicateProgramException("Programma con chiave " + obj.getKey() + " duplicato");
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante l'inserimento dell' utente "
							+ obj.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	/**
	 * Returns a <code>Page</code> of programs. The selection is performed
	 * using the key represented by <code>BapCompositeKey</code>.
	 * <code>pageSize</code> identifies the number of programs to return, and
	 * <code>pageNumber</code> an offset to the total set of results
	 * identified by <code>key</code>. Ordering of returned instances is
	 * determined by the <code>order</code> parameter.
	 * 
	 * @param key the key identifier, must be of class <code>BapCompositeKey</code>
	 * @param pageSize the number of elements to include in a <code>Page</code>
	 * @param pageNumber the offset to the total set of results to be returned.
	 * @param order the ordering used for returned instances
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @return a <code>Page</code> element with the requested page number
	 *         including <code>pageSize</code>
	 * @throws DAOSysException a DAO exception occurred
	 */
	@Override
	public Page<Program> list(BapCompositeKey key, int pageSize, int pageNumber, String order) throws DesignerDAOException, DAOSysException {
		Page<Program> page = null;
		ArrayList<Program> list = null;
		CallableStatement cs =null;
		ResultSet rs = null;
		Connection conn = null;
		try{
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_LIST);
			cs.setString(1, key.getString("programKey"));
			cs.setString(2, key.getString("programType"));
			cs.setString(3, key.getString("jobName"));
			cs.setString(4, key.getString("copenome"));
			cs.setString(5, key.getString("projectKey"));
			cs.setInt(6, pageSize);
			cs.setInt(7, pageNumber);
		    // Parameter 7 is both input and output: the requested page number goes in and the
		    // procedure's page number comes back in the same slot.
		    cs.registerOutParameter(7, Types.INTEGER);
			cs.setString(8, order);
		    cs.registerOutParameter(9, Types.INTEGER);
		    cs.registerOutParameter(10, Types.INTEGER);
		    cs.registerOutParameter(11, Types.INTEGER);
		    cs.registerOutParameter(12, Types.INTEGER);
		    cs.execute();
		    rs = cs.getResultSet();
		    // With no rows the out parameters are never read, so the caller gets EMPTY_PAGE
		    // without the requested page number, page size or totals.
		    if (!rs.next()) {
		    	page = Page.EMPTY_PAGE;
		    } else {
		    	// The page number the procedure returns replaces the requested one. If a later
		    	// call fails, the catch message reports this returned value.
		    	pageNumber = cs.getInt(7);
		    	list = new ArrayList<Program>();
		    	do {
		    		int i = 1;
		    		// Columns are read in order by ordinal through i++. Each getter must stay in
		    		// the same position as the procedure's result set column, or values shift into
		    		// the wrong fields.
		    		String programKey = rs.getString(i++);
		    		String name = rs.getString(i++);
		    		String userNameCreation = rs.getString(i++);
		    		Timestamp timestampCreation = rs.getTimestamp(i++);
		    		String userNameModification = rs.getString(i++);
		    		Timestamp timestampModification = rs.getTimestamp(i++);
		    		String programType = rs.getString(i++);
		    		String description = rs.getString(i++);
		    		String urlLinkDoc = rs.getString(i++);
		    		String projectKeyLast = rs.getString(i++);
		    		Date projectDate = rs.getDate(i++);
		    		// A flag column is true only when it holds exactly "*"; any other value means
		    		// false. The column value is the receiver of equals, so these columns are
		    		// expected never to be null.
		    		boolean deletable = rs.getString(i++).equals("*");
					String lockType = rs.getString(i++);
					String owner = rs.getString(i++);
					String project = rs.getString(i++);
					String notes = rs.getString(i++);
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
		    		String undoableKey = rs.getString(i++);
		    		// The raw undoable column is also kept as the "undoableKey" attribute, next to
		    		// the boolean derived from it.
		    		boolean undoable = undoableKey.equals("*");
		    		boolean deleted = rs.getString(i++).equals("*");
		    		
		    		Program item = new Program(programKey, name, userNameCreation, timestampCreation,
		    				userNameModification, timestampModification, programType, description, urlLinkDoc, "", projectKeyLast, "");
		        
		    		item.setAttribute("deletable", deletable);
		    		item.setAttribute("lock", lock);
		    		item.setAttribute("projectDate", projectDate);
		    		item.setAttribute("undoable", undoable);
		    		item.setAttribute("undoableKey", undoableKey);
		    		item.setAttribute("deleted", deleted);
		    		
		    		list.add(item);
		    	} while (rs.next());
		    	page = new Page<Program>(list);
		    	// Page size is the caller's requested value. The first row, last row, total rows
		    	// and total pages come from out parameters 9 to 12, read only after the first row
		    	// has been fetched.
		    	page.setPageSize(pageSize);  
		    	page.setPageNumber(pageNumber);
		    	page.setFirstRow(cs.getInt(9));
		    	page.setLastRow(cs.getInt(10));
		    	page.setTotalRows(cs.getInt(11));
		    	page.setTotalPages(cs.getInt(12));
		    }
		} catch ( SQLException x ) {
			throw new DAOSysException(
					"SQLException durante la richiesta della lista dei programmi "
							+ BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_LIST),
					x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		return page;
	}

	/**
	 * Returns a <code>Page</code> of programs for the step selection. The
	 * selection is performed using the key represented by
	 * <code>BapCompositeKey</code>. <code>pageSize</code> identifies the
	 * number of programs to return, and <code>pageNumber</code> an offset to
	 * the total set of results identified by <code>key</code>.
	 * 
	 * @param key the key identifier, must be of class <code>BapCompositeKey</code>
	 * @param pageSize the number of elements to include in a <code>Page</code>
	 * @param pageNumber the offset to the total set of results to be returned.
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @return a <code>Page</code> element with the requested page number
	 *         including <code>pageSize</code>
	 * @throws DAOSysException a DAO exception occurred
	 */
	@Override
	public Page<Program> listStp(BapCompositeKey key, int pageSize, int pageNumber) throws DesignerDAOException, DAOSysException {
		Page<Program> page = null;
		ArrayList<Program> list = null;
		CallableStatement cs =null;
		ResultSet rs = null;
		Connection conn = null;
		try{
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_LISTXSTEP);
			// Same in/out page-number pattern as list, shifted one slot because there is no job
			// name or order. Parameter 6 carries the page number both ways, and 7 to 10 carry the
			// row and page counts.
			cs.setString(1, key.getString("programKey"));
			cs.setString(2, key.getString("programType"));
			cs.setString(3, key.getString("copenome"));
			cs.setString(4, key.getString("projectKey"));
			cs.setInt(5, pageSize);
			cs.setInt(6, pageNumber);
		    cs.registerOutParameter(6, Types.INTEGER);
		    cs.registerOutParameter(7, Types.INTEGER);
		    cs.registerOutParameter(8, Types.INTEGER);
		    cs.registerOutParameter(9, Types.INTEGER);
		    cs.registerOutParameter(10, Types.INTEGER);
		    cs.execute();
		    rs = cs.getResultSet();
		    if (!rs.next()) {
		    	page = Page.EMPTY_PAGE;
		    } else {
		    	pageNumber = cs.getInt(6);
		    	list = new ArrayList<Program>();
		    	do {
		    		int i = 1;
		    		String programKey = rs.getString(i++);
		    		String name = rs.getString(i++);
		    		String programType = rs.getString(i++);
		    		String description = rs.getString(i++);
					String lockType = rs.getString(i++);
					String owner = rs.getString(i++);
					String project = rs.getString(i++);
					String notes = rs.getString(i++);
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
		    		
		    		// Only key, name, type and description come from the result set; the lock is
		    		// added as an attribute. Creation and modification fields stay null.
		    		Program item = new Program(programKey, name, null, null,
		    				null, null, programType, description, null, null, null, "");
		        
		    		item.setAttribute("lock", lock);
		    		
		    		list.add(item);
		    	} while (rs.next());
		    	page = new Page<Program>(list);
		    	page.setPageSize(pageSize);  
		    	page.setPageNumber(pageNumber);
		    	page.setFirstRow(cs.getInt(7));
		    	page.setLastRow(cs.getInt(8));
		    	page.setTotalRows(cs.getInt(9));
		    	page.setTotalPages(cs.getInt(10));
		    }
		} catch ( SQLException x ) {
			throw new DAOSysException(
					"SQLException durante la richiesta della lista dei programmi "
							+ BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_LIST),
					x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		return page;
	}

	/**
	 * Returns the programs matching the given key for autocompletion.
	 * 
	 * @param key the program key to match
	 * @param copenome the operator
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @return the matching programs, empty if none
	 * @throws DAOSysException a DAO exception occurred
	 */
	@Override
	public ArrayList<Program> autocomplete(String key, String copenome) throws DesignerDAOException, DAOSysException {
		
		// Autocompletion rows carry the same columns as select, in the same order, with the lock
		// fields last.
		ArrayList<Program> list = null;
		CallableStatement cs =null;
		ResultSet rs = null;
		Connection conn = null;
		try{
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_AUTOC);
			cs.setString(1, key);
			cs.setString(2, copenome);
		    cs.execute();
		    rs = cs.getResultSet();
		    // No rows gives an empty list, never null.
		    if (!rs.next()) {
		    	list = new ArrayList<Program>(0);
		    } else {
		    	list = new ArrayList<>();
		    	do {
		    		int i = 1;
		    		String programKey = rs.getString(i++);
		    		String name = rs.getString(i++);
		    		String userNameCreation = rs.getString(i++);
		    		Timestamp timestampCreation = rs.getTimestamp(i++);
		    		String userNameModification = rs.getString(i++);
		    		Timestamp timestampModification = rs.getTimestamp(i++);
		    		String programType = rs.getString(i++);
		    		String description = rs.getString(i++);
		    		String urlLinkDoc = rs.getString(i++);
					String lockType = rs.getString(i++);
					String owner = rs.getString(i++);
					String project = rs.getString(i++);
					String notes = rs.getString(i++);
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
		    		
		    		Program item = new Program(programKey, name, userNameCreation, timestampCreation,
		    				userNameModification, timestampModification, programType, description, urlLinkDoc, "", "", "");
		        
		    		item.setAttribute("lock", lock);
		    		
		    		list.add(item);
		    	} while (rs.next());
		    }
		} catch ( SQLException x ) {
			throw new DAOSysException(
					"SQLException durante la richiesta della lista autocomplete dei programmi "
							+ key, x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_LIST),
					x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		return list;
	}
	/**
	 * Retrieves a program.
	 * 
	 * @param key the program key
	 * @param copenome the operator
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @return the retrieved instance, or null if not found
	 * @throws DAOSysException a DAO exception occurred
	 */
	public Program select(String key, String copenome) throws DesignerDAOException, DAOSysException {
		Program object = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_SELECT);
			cs.setString(1, key);
			cs.setString(2, copenome);
			cs.execute();
			rs = cs.getResultSet();
			// Only the first row is used, and any further rows are ignored. With no row the method
			// returns null.
			if (rs.next()) {
				int i = 1;
				String key0 = rs.getString(i++);
				String name = rs.getString(i++);
				String userNameCreation = rs.getString(i++);
				Timestamp timestampCreation = rs.getTimestamp(i++);
				String userNameModification = rs.getString(i++);
				Timestamp timestampModification = rs.getTimestamp(i++);
				String programType = rs.getString(i++);
				String description = rs.getString(i++);
				String urlLinkDoc = rs.getString(i++);
				String lockType = rs.getString(i++);
				String owner = rs.getString(i++);
				String project = rs.getString(i++);
				String notes = rs.getString(i++);
				ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
					    		
				object = new Program(key0, name, userNameCreation, timestampCreation,
						userNameModification, timestampModification, programType, description, urlLinkDoc, "", "", "");
		        
				object.setAttribute("lock", lock);
		    }
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la selezione del programma [key=" + key
							+ "]", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_LIST)
							, x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		return object;
	}

	/**
	 * Updates the given program in the datasource.
	 * 
	 * @param obj
	 *            the instance to update
	 *            
	 * @throws DesignerDAOException the designer dao exception
	 * @throws DAOSysException a DAO exception occurred
	 */
	public void update(Program obj) throws DesignerDAOException, DAOSysException {
		CallableStatement cs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_UPDATE);
			// Only nine parameters: unlike insert, no project key is passed and no return code is
			// read.
			cs.setString(1, obj.getKey());
			cs.setString(2, obj.getName());
			cs.setString(3, obj.getUserNameCreation());
			cs.setTimestamp(4, obj.getTimestampCreation());
			cs.setString(5, obj.getUserNameModification());
			cs.setTimestamp(6, obj.getTimestampModification());
			cs.setString(7, obj.getProgramType());
			cs.setString(8, obj.getDescription());
			cs.setString(9, obj.getUrlLinkDoc());
			cs.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante l'aggiornamento dell' utente "
							+ obj.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_UPDATE),
					x);
		}finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	/**
	 * Reassigns the program from copenomeFrom to copenomeTo. Out parameter 4 returns the outcome
	 * code.
	 */
	@Override
	public void signout(String programKey, String copenomeFrom , String copenomeTo) throws DesignerDAOException,
			DAOSysException, SignoutException {
		CallableStatement cs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_SIGNOUT);
			cs.setString(1, programKey);
			cs.setString(2, copenomeFrom);
			cs.setString(3, copenomeTo);
		    cs.registerOutParameter(4, Types.INTEGER);
		    cs.execute();
			int ret = cs.getInt(4);
			// Only 100 (program missing) and 200 (not assigned to copenomeFrom) raise
			// SignoutException. Every other code is taken as success.
			switch (ret) {
			case 100:
				throw new SignoutException("Programma inesistente " + programKey);
			case 200:
				throw new SignoutException("Il programma " + programKey + " non e' assegnato a " + copenomeFrom);
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante il signout del programma ' " + programKey + " > '" + copenomeFrom + "' > '" + copenomeTo + "'", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_SIGNOUT)
							, x);
		} finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	@Override
	public String wiki(String pgmKey) throws DesignerDAOException,
			DAOSysException {
		// Starts as the empty string, so callers never get null when no wiki is stored.
		String wiki = "";
		CallableStatement cs = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_WIKI);
			cs.setString(1, pgmKey);
			cs.execute();
			rs = cs.getResultSet();
			if (rs.next()) {
				Clob clob=rs.getClob(1);
				if(clob!=null){
					// Clob positions start at 1, so getSubString(1, size) reads the whole value. A
					// missing row, a null clob or a zero-length clob all leave the empty string.
					int size = (int)clob.length();
					if(size>0)
						wiki = clob.getSubString(1, size);
				}
		    }
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la selezione del wiki del programma [key=" + pgmKey + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_WIKI)
							, x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		return wiki;
	}

	
	public String wikiupdate(String pgmKey, String wikiString, String copenome) throws DesignerDAOException,
			DAOSysException {
		// A null wikiString makes the StringReader constructor throw NullPointerException here,
		// before any connection is taken.
		StringReader wikireader = new StringReader(wikiString);		
		CallableStatement cs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			cs = MetaProcedure.prepareCall(conn, this.getSchema(), PROGRAM_WIKI_INS);
			// The operator goes in position 1 and the program key in position 2, the reverse of
			// most other calls in this class. Positions follow the procedure's parameter list, not
			// the Java signature.
			cs.setString(1, copenome);
			cs.setString(2, pgmKey);
			// The length passed is the char count of wikiString, which is exactly what the
			// StringReader will yield.
			cs.setCharacterStream(3,wikireader,wikiString.length());
			cs.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante l'aggiornamento del wiki del programma [key=" + pgmKey + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(), PROGRAM_WIKI_INS),x);
		} finally {
			DAOHelper.closeIgnoringException(cs);
			DAOHelper.closeIgnoringException(conn);
		}
		// Returns the string it was given, not a value read back from the database.
		return wikiString;
	}
}
