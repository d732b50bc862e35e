/*
 * Maps default-value records onto stored procedures in the configured schema. Each public method
 * prepares a call to one named procedure through MetaProcedure, binds its arguments by position
 * and executes it. It then turns the out parameters or the returned result set into DefaultValue
 * objects or a Page of them. Every method closes its statement, any result set and the connection
 * in a finally block. SQLException is wrapped in DAOSysException and reflection failures from
 * MetaProcedure in DesignerDAOException, while specific procedure status codes become domain
 * exceptions.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateDefaultValueException;
import com.drabelor.bap.components.designer.exceptions.NotEresableDefaultValueException;
import com.drabelor.bap.components.designer.model.DefaultValue;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Connection and schema come from DAOSupport through getConnection and getSchema, which every
 * method calls both to prepare the procedure and to build error messages.
 */
public class DefaultValueDAOImpl extends DAOSupport implements DefaultValueDAO {

	/**
	 * Generated Serial ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored Procedure di cancellazione di un Valore di Default Campi.
	 */
	public static final String DEFAULTVALUE_DELETE = "BPDCLSP_DEL";
	/**
	 * Stored Procedure di inserimento di un Valore di Default Campi.
	 */
	public static final String DEFAULTVALUE_INSERT = "BPDCLSP_INS";
	/**
	 * Stored Procedure di modifica di un Valore di Default Campi.
	 */
	public static final String DEFAULTVALUE_UPDATE = "BPDCLSP_UPD";
	
	/**
	 * Stored Procedure di selezione di un Valore di Default Campi.
	 */
	public static final String DEFAULTVALUE_SELECT = "BPDCLSP_SEL";
	
	/**
	 * Stored Procedure di elenco di un Valore di Default Campi.
	 */
	public static final String DEFAULTVALUE_LIST = "BPDCLSP_LST";
	
	/**
	 * Stored Procedure di elenco di un Valore di Default Campi.
	 */
	public static final String DEFAULTVALUE_LIST_P = "BPDCLSP_LST_P";
		
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.DefaultValueDAO#delete(java.lang.String)
	 */
	public void delete(String key) throws DesignerDAOException,DAOSysException, NotEresableDefaultValueException {
		CallableStatement cstm = null;
		try	{
			// The procedure takes the key as parameter 1 and reports a status in out parameter 2.
			// That out parameter must be registered before execute, or getInt(2) cannot read it
			// afterwards.
			cstm = MetaProcedure.prepareCall(getConnection(),getSchema(),DEFAULTVALUE_DELETE);
			cstm.setString(1, key);
			cstm.registerOutParameter(2, java.sql.Types.INTEGER);
			cstm.execute();
			int return_value= cstm.getInt(2);
			// Only a status of -532 is acted on, and it becomes NotEresableDefaultValueException.
			// Any other status value returns normally, so the caller sees success.
			if(return_value == -532) {
					throw new NotEresableDefaultValueException("key " + key + " non cancellabile");
			}
		}
		catch (SQLException e) {
			// Both catch blocks rethrow, so the wrapped exception leaves the method only after the
			// finally block has closed the statement and connection.
			throw new DAOSysException("SQLException durante la cancellazione del valore di default " + key.toString(), e);
		}/* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),DEFAULTVALUE_DELETE),e);
		}
		finally {
			// The statement is closed before the connection it was prepared on.
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.DefaultValueDAO#insert(com.drabelor.bap.components.designer.model.DefaultValue)
	 */
	public void insert(DefaultValue defaultValue) throws DesignerDAOException,DAOSysException,DuplicateDefaultValueException {
		CallableStatement cstm = null;
		int return_value; 
		try	{
			// Binds key and description as parameters 1 and 2, with the procedure's status coming
			// back in out parameter 3.
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), DEFAULTVALUE_INSERT);
			cstm.setString(1, defaultValue.getKey());
			cstm.setString(2, defaultValue.getDescription());
			cstm.registerOutParameter(3, java.sql.Types.INTEGER);
			cstm.execute();
			return_value = cstm.getInt(3);
			// A status of -803 is reported as a duplicate key. No other status is checked, so
			// every other value counts as a successful insert.
			if(return_value == -803) {
				throw new DuplicateDefaultValueException("Valori di default DCL "+ defaultValue.getKey() +" duplicata");
			}
		} 
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante l'inserimento Valore di Default " + defaultValue.toString(), e);
		}/* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),DEFAULTVALUE_INSERT),e);
		}
		finally {
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.DefaultValueDAO#list()
	 */
	public ArrayList<DefaultValue> list() throws DesignerDAOException,DAOSysException {
		// The list is returned even when the procedure yields no rows, so callers get an empty
		// list rather than null.
		ArrayList<DefaultValue> DefaultValueList = new ArrayList<DefaultValue>();
		CallableStatement cstm = null;
		ResultSet rs = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), DEFAULTVALUE_LIST); //"BPDCLSP_LST"
			cstm.execute();
			rs = cstm.getResultSet();
			// Each row maps column 1 to the key and column 2 to the description. The rows are
			// appended in the order the procedure returns them.
			if (rs.next()) {
				do {	
					String key = rs.getString(1);
					String description = rs.getString(2);
					DefaultValue defaultValue = new DefaultValue(key,description);
					DefaultValueList.add(defaultValue);
				} while (rs.next());
			}
		}
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante la richiesta Valori di Default ' " , e);
		}/* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),DefaultValueDAOImpl.DEFAULTVALUE_LIST),e);
		}
		finally {
			// The result set is closed first, then the statement that produced it, then the
			// connection.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return DefaultValueList;
	}
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.DefaultValueDAO#list(int, int)
	 */
	public Page<DefaultValue> list(int pageNumber, int pageSize)
	throws DesignerDAOException, DAOSysException {
		// This page stays Page.EMPTY_PAGE when no rows come back, so in that case no page size,
		// number or row counts are set.
		Page<DefaultValue> DefaultValuePage = Page.EMPTY_PAGE;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), DEFAULTVALUE_LIST_P);
			// Parameter 1 is the page size, and parameter 2 is both input and output. The
			// requested page number goes in and the procedure's page number comes back. For
			// example, a call with pageNumber 5 whose out value is 3 yields a Page reporting page
			// 3.
			cstm.setInt(1, pageSize);
			cstm.setInt(2, pageNumber);
			cstm.registerOutParameter(2, java.sql.Types.INTEGER);
			// Out parameters 3 to 6 are read only after the rows have been consumed. They fill
			// first row, last row, total rows and total pages in that order.
			cstm.registerOutParameter(3, java.sql.Types.INTEGER);
			cstm.registerOutParameter(4, java.sql.Types.INTEGER);
			cstm.registerOutParameter(5, java.sql.Types.INTEGER);
			cstm.registerOutParameter(6, java.sql.Types.INTEGER);
			cstm.execute();
			rs = cstm.getResultSet();
			if (rs.next()) {
				pageNumber = cstm.getInt(2);
				ArrayList<DefaultValue> DefaultValueList = new ArrayList<DefaultValue>();
				do {
					String key = rs.getString(1);
					String description = rs.getString(2);
					// Column 3 equal to "*" marks the row as deletable, and any other value gives
					// false. The flag is stored under the "deletable" attribute, not as a
					// DefaultValue field.
					boolean deletable = rs.getString(3).equals("*");
					DefaultValue defaultValue = new DefaultValue(key, description);
					defaultValue.setAttribute("deletable", deletable);
					DefaultValueList.add(defaultValue);
				} while (rs.next());
				
				// The page is built from the collected rows, and the paging figures from the
				// procedure are then copied onto it.
				DefaultValuePage = new Page<DefaultValue>(DefaultValueList);
				DefaultValuePage.setPageSize(pageSize);
				DefaultValuePage.setPageNumber(pageNumber);
				DefaultValuePage.setFirstRow(cstm.getInt(3));
				DefaultValuePage.setLastRow(cstm.getInt(4));
				DefaultValuePage.setTotalRows(cstm.getInt(5));
				DefaultValuePage.setTotalPages(cstm.getInt(6));
			}
		}
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante la richiesta Valori di Default ' " , e);
		} /* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(),DefaultValueDAOImpl.DEFAULTVALUE_LIST_P),e);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return DefaultValuePage;
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.DefaultValueDAO#select(java.lang.String)
	 */
	public DefaultValue select(String key) throws DesignerDAOException,DAOSysException {
		// Stays null when the procedure returns no row for the key, so callers must handle a null
		// result. Only the first row is read, and any further rows are ignored.
		DefaultValue defaultValue = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), DEFAULTVALUE_SELECT); //"BPDCLSP_SEL"
			cstm.setString(1, key);
			cstm.execute();
			rs = cstm.getResultSet();
			if (rs.next()) {
				String Key0 = rs.getString(1);
				String description = rs.getString(2);
				defaultValue = new DefaultValue(Key0, description);
			}
		}
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante la selezione del valore di default scheda " + key.toString(), e);
		}/* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),DEFAULTVALUE_LIST),e);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return defaultValue;
	}
	
	public void update(DefaultValue defaultValue)
	throws DesignerDAOException,DAOSysException {
		CallableStatement cstm = null;
		try	{
			// Binds key and description as parameters 1 and 2. No out parameter is registered, so
			// the procedure's outcome is not examined, and only an SQLException signals failure.
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), DEFAULTVALUE_UPDATE);
			cstm.setString(1, defaultValue.getKey());
			cstm.setString(2, defaultValue.getDescription());
			cstm.execute();
		}
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante l'aggiornamento valore di default scheda " + defaultValue.toString(), e);
		}/* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),DEFAULTVALUE_UPDATE),e);
		}
		finally {
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
	}
	
	
	/**
	 * Crea una nuova instanza di questo DAO.
	 * 
	 * @param datasource {@link DataSource} per la connessione al database che ospita lo schema.
	 * @param schema Schema sul database da utilizzare per il DAO.
	 */
	public DefaultValueDAOImpl(DataSource datasource, String schema) {
		// The DAO holds no instance fields of its own, so all connection state lives in
		// DAOSupport. The Properties constructor below differs only in how DAOSupport obtains
		// connections.
		super(datasource, schema);
	}
	
	/**
	 * Crea una nuova instanza di questo DAO.
	 * 
	 * @param config {@link Properties} per la connessione al database che ospita lo schema.
	 * @param schema Schema sul database da utilizzare per il DAO.
	 */
	public DefaultValueDAOImpl(Properties config, String schema) {
		super(config, schema);
	}

	

}
