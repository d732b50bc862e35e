/*
 * Reads and writes program-type rows by calling five stored procedures in the configured schema:
 * delete, insert, update, single select and locale-filtered list. Each method prepares the call
 * through MetaProcedure on the connection from DAOSupport, binds its string arguments by position,
 * executes, and closes the statement and connection in a finally block. SQL failures become
 * DAOSysException. A ProcedureReflectorException from preparing the call becomes a
 * DesignerDAOException naming the schema and procedure.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.ProgramType;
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
 * 	ProgramTypeDAOImpl
 */
public class ProgramTypeDAOImpl extends DAOSupport implements ProgramTypeDAO {

	/**
	 * Stored procedure names, looked up in the schema passed to the constructor. The parameter
	 * order each method binds must match the procedure's signature.
	 */
	public static final String PROGRAMTYPE_DELETE = "BPPGTSP_DEL";
	public static final String PROGRAMTYPE_INSERT = "BPPGTSP_INS";
	public static final String PROGRAMTYPE_UPDATE = "BPPGTSP_UPD";
	public static final String PROGRAMTYPE_SELECT = "BPPGTSP_SEL";
	public static final String PROGRAMTYPE_LIST = "BPPGTSP_LST";

	private static final long serialVersionUID = 1L;

	/**
	 * @param datasource
	 * @param schema
	 */
	public ProgramTypeDAOImpl(DataSource datasource , String schema) {
		// Both constructors pass their arguments straight to DAOSupport, which supplies
		// getConnection and getSchema to every method here. These are the constructors
		// ProgramTypeDAOFactory locates by reflection.
		super(datasource , schema);
	}

	//----------------------------------------------------------------------

	/**
	 * @param config
	 * @param schema
	 */
	public ProgramTypeDAOImpl(Properties config , String schema) {
		super(config , schema);
	}

	//----------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramTypeDAO#delete(java.lang.String, java.lang.String)
	 */
	@Override
	public void delete(String locale, String type) throws DesignerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			// Parameters are bound by position: 1 is the locale and 2 is the type code of the row
			// to remove.
			callableStatement = MetaProcedure.prepareCall(getConnection() , getSchema() , PROGRAMTYPE_DELETE);
			callableStatement.setString(1, locale);
			callableStatement.setString(2, type);
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException(new StringBuilder("SQLException durante la cancellazione").append(" Tipo Pgm [type=").append(type).append("]").toString(), x);
		} catch (ProcedureReflectorException x) {
			// Raised when MetaProcedure cannot prepare the named procedure;
			// BapDAOUtils.formatStoredInfo puts the schema and procedure name into the message.
			throw new DesignerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema() , PROGRAMTYPE_DELETE)).toString(), x);
		} finally {
			// The statement is closed before the connection. Close failures are swallowed, so they
			// cannot mask an exception already thrown from the try block.
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	//----------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramTypeDAO#insert(com.drabelor.bap.components.designer.model.ProgramType)
	 */
	@Override
	public void insert(ProgramType programType) throws DesignerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection() , getSchema() , PROGRAMTYPE_INSERT);
			// Binding order is locale, type, description; update binds the same three positions.
			callableStatement.setString(1, programType.getLocale());
			callableStatement.setString(2, programType.getType());
			callableStatement.setString(3, programType.getDescription());
			callableStatement.execute();
		} catch (SQLException x) {
			// The message includes programType.toString() to identify the row that failed.
			throw new DAOSysException(new StringBuilder("SQLException durante l'inserimento").append(" dell' utente ").append(programType.toString()).toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema() , PROGRAMTYPE_INSERT)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	//----------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramTypeDAO#list(java.lang.String)
	 */
	@Override
	public ArrayList<ProgramType> list(String filterLocale) throws DesignerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		ArrayList<ProgramType> programTypeList = new ArrayList<ProgramType>();
		ProgramType programType = null;
		ResultSet resultSet = null;
		String locale = null;
		String type = null;
		String description = null;
		try {
			// The single argument filters rows by locale, and the procedure's result set is read
			// column by column below.
			callableStatement = MetaProcedure.prepareCall(getConnection() , getSchema() , PROGRAMTYPE_LIST);
			callableStatement.setString(1, filterLocale);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// The if/do-while pair visits each row once. With no rows the loop is skipped and an
			// empty list, not null, is returned.
			if(resultSet.next()) {
				do {
					// List rows carry three columns with locale first, whereas select rows leave
					// out locale and start with the type.
					locale = resultSet.getString(1);
					type= resultSet.getString(2);
					description= resultSet.getString(3);
					programType = new ProgramType(locale, type, description);
					programTypeList.add(programType);
				} while(resultSet.next());
			}
		} catch (SQLException x) {
			throw new DAOSysException(new StringBuilder("SQLException durante la richiesta della lista degli utenti ").append(x).toString());
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema() , PROGRAMTYPE_LIST)).toString(), x);
		} finally {
			// Closes the result set, the statement and then the connection, the reverse of the
			// order they were acquired.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return programTypeList;
	}

	//----------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramTypeDAO#select(java.lang.String, java.lang.String)
	 */
	@Override
	public ProgramType select(String locale, String key) throws DesignerDAOException, DAOSysException {
		ProgramType programType = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		String type = null;
		String description = null;
		try {
			// Binds locale as parameter 1 and key as parameter 2.
			callableStatement = MetaProcedure.prepareCall(getConnection() , getSchema() , PROGRAMTYPE_SELECT);
			callableStatement.setString(1, locale);
			callableStatement.setString(2, key);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// Only the first row is read. With no row, programType stays null, so callers must
			// handle a null return for an unknown key.
			if(resultSet.next()) {
				type= resultSet.getString(1);
				description= resultSet.getString(2);
				// Locale comes from the argument because the select result set returns only type
				// (column 1) and description (column 2).
				programType = new ProgramType(locale, type, description);
			}
		} catch (SQLException x) {
			throw new DAOSysException(new StringBuilder("SQLException durante la selezione").append(" dell'utente ").append("[key=").append(key).append("]").toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema() , PROGRAMTYPE_SELECT)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return programType;
	}

	//----------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.ProgramTypeDAO#update(com.drabelor.bap.components.designer.model.ProgramType)
	 */
	@Override
	public void update(ProgramType programType) throws DesignerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			// Binds the same three positions as insert, so a change to the procedures' parameter
			// order has to be made in both methods.
			callableStatement = MetaProcedure.prepareCall(getConnection() , getSchema() , PROGRAMTYPE_UPDATE);
			callableStatement.setString(1, programType.getLocale());
			callableStatement.setString(2, programType.getType());
			callableStatement.setString(3, programType.getDescription());
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException(new StringBuilder("SQLException durante l'aggiornamento").append(" dell' utente ").append(programType.toString()).toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema() , PROGRAMTYPE_UPDATE)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

}
