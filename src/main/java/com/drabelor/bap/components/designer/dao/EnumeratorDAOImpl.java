/*
 * Stores and retrieves enumerators, each a key, name and description, through six stored
 * procedures in the configured schema, one per operation. EnumeratorDAOFactory creates instances
 * by reflection through the two public constructors. Each method opens a CallableStatement via
 * MetaProcedure.prepareCall, binds parameters by position, executes, maps any rows into Enumerator
 * objects and closes result set, statement and connection in the finally block. SQLException is
 * rethrown as DAOSysException and ProcedureReflectorException as DesignerDAOException; insert is
 * the only method that turns a returned status into its own exception.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorException;
import com.drabelor.bap.components.designer.model.Enumerator;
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
 * Gestisce l'accesso allo storage di dato Enumeratore Componenti Applicativi 
 * 
 */
public class EnumeratorDAOImpl extends DAOSupport implements EnumeratorDAO {

	/**
	 * Generated Serial ID.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Stored Procedure di cancellazione di un Enumeratore.
	 */
	public static final String ENUMERATOR_DELETE = "BPENUSP_DEL";
	/**
	 * Stored Procedure di inserimento di un Enumeratore.
	 */
	public static final String ENUMERATOR_INSERT = "BPENUSP_INS";
	/**
	 * Stored Procedure di modifica di un Enumeratore.
	 */
	public static final String ENUMERATOR_UPDATE = "BPENUSP_UPD";
	
	/**
	 * Stored Procedure di selezione di un Enumeratore.
	 */
	public static final String ENUMERATOR_SELECT = "BPENUSP_SEL";
		
	/**
	 * Stored Procedure di elenco di un Enumeratore.
	 */
	public static final String ENUMERATOR_LIST = "BPENUSP_LST";
	
	/**
	 * Stored Procedure di elenco di un Enumeratore.
	 */
	public static final String ENUMERATOR_LIST_P = "BPENUSP_LST_P";
		
	/**
	 * Crea una nuova istanza di questo DAO.
	 * 
	 * @param datasource {@link DataSource} per la connessione al database che ospita lo schema.
	 * @param schema Schema sul database da utilizzare per il DAO.
	 */
	public EnumeratorDAOImpl(DataSource datasource, String schema) {
		// EnumeratorDAOFactory looks this constructor up by its exact (DataSource, String)
		// signature, so changing the parameter types makes the factory fail at runtime with
		// DesignerDAOException.
		super(datasource, schema);
	}

	/**
	 * Crea una nuova istanza di questo DAO.
	 * 
	 * @param config {@link Properties} per la connessione al database che ospita lo schema.
	 * @param schema Schema sul database da utilizzare per il DAO.
	 */
	public EnumeratorDAOImpl(Properties config, String schema) {
		// Matched by the factory's (Properties, String) reflective lookup, with the same
		// constraint on its signature.
		super(config, schema);
	}
	

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.EnumeratorDAO#delete(java.lang.String)
	 */
	@Override
	public void delete(String key) throws DesignerDAOException,DAOSysException {
		// Declared before the try so the finally block can reach it whether or not prepareCall
		// succeeded.
		CallableStatement cstm = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), ENUMERATOR_DELETE); //"BPENUSP_DEL"
			// Only the key is bound and no status is read back, so only an SQLException from the
			// call signals a failed delete.
			cstm.setString(1, key);
			cstm.execute();
		}
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante la cancellazione Enumeratore Key=" + key);
		}/* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),ENUMERATOR_DELETE),e);
		}
		finally {
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
		
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.EnumeratorDAO#insert(com.drabelor.bap.components.designer.model.Enumerator)
	 */
	@Override
	public void insert(Enumerator enumerator) throws DesignerDAOException,DAOSysException, DuplicateEnumeratorException {
		CallableStatement cstm = null;
		int return_value; 
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), ENUMERATOR_INSERT); //		"BPENUSP_INS"
			// Key, name and description are parameters 1 to 3; parameter 4 is the integer status
			// read after execute.
			cstm.setString(1, enumerator.getKey());
			cstm.setString(2, enumerator.getName());
			cstm.setString(3, enumerator.getDescription());
			cstm.registerOutParameter(4, java.sql.Types.INTEGER);
			cstm.execute();
			return_value = cstm.getInt(4);
			// -803 is the only status mapped to an exception; DuplicateEnumeratorException leaves
			// through the finally block, so resources are still closed.
			if(return_value == -803) {
				throw new DuplicateEnumeratorException("Enumeratore con chiave "+ enumerator.getKey() +" duplicata");
			}
		} 
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante l'inserimento dell'enumeratore " + enumerator.toString(), e);
		} /* cattura le eccezioni del reflection */ 
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),ENUMERATOR_INSERT),e);
		}
		finally {
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.EnumeratorDAO#list(int, int)
	 */
	@Override
	public Page<Enumerator> list(int pageSize, int pageNumber) throws DesignerDAOException, DAOSysException {

		// Stays EMPTY_PAGE when no rows come back, so the caller gets that shared page with none
		// of the paging setters applied.
		Page<Enumerator> enumeratorPage = Page.EMPTY_PAGE;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), ENUMERATOR_LIST_P); //		"BPENUSP_LST_P"
			cstm.setInt(1, pageSize);
			// Parameter 2 carries the requested page in and the procedure's page number out after
			// execute.
			cstm.setInt(2, pageNumber);
			cstm.registerOutParameter(2, java.sql.Types.INTEGER);
			// Outputs 3 to 6 carry first row, last row, total rows and total pages, copied onto
			// the Page after the rows.
			cstm.registerOutParameter(3, java.sql.Types.INTEGER);
			cstm.registerOutParameter(4, java.sql.Types.INTEGER);
			cstm.registerOutParameter(5, java.sql.Types.INTEGER);
			cstm.registerOutParameter(6, java.sql.Types.INTEGER);
			cstm.execute();
			rs = cstm.getResultSet();
			
			if (rs.next()) {
				// Replaces the requested number with the one reported by the procedure, read only
				// once a first row exists.
				pageNumber = cstm.getInt(2);
				ArrayList<Enumerator> enumeratorList = new ArrayList<Enumerator>();
				do {
					String key         = rs.getString(1);
					String name        = rs.getString(2);
					String description = rs.getString(3);
					Enumerator enumerator = new Enumerator(key, name, description);
					// Column 4 marks deletability: true only for the exact text "*", stored as the
					// attribute "deletable".
					enumerator.setAttribute("deletable",rs.getString(4).equals("*"));
					enumeratorList.add(enumerator);
				} while (rs.next());
				enumeratorPage = new Page<Enumerator>(enumeratorList);
				// pageSize is the caller's value; the remaining paging fields come from the output
				// parameters.
				enumeratorPage.setPageSize(pageSize);
				enumeratorPage.setPageNumber(pageNumber);
				// Example: outputs 3 to 6 of 11, 20, 45 and 5 give firstRow 11, lastRow 20,
				// totalRows 45 and totalPages 5.
				enumeratorPage.setFirstRow(cstm.getInt(3));
				enumeratorPage.setLastRow(cstm.getInt(4));
				enumeratorPage.setTotalRows(cstm.getInt(5));
				enumeratorPage.setTotalPages(cstm.getInt(6));
			}
		} catch (SQLException e) {
			throw new DAOSysException("SQLException durante la richiesta della lista enumeratori ", e);
		} /* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),ENUMERATOR_LIST_P),e);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	    return enumeratorPage;
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.EnumeratorDAO#list()
	 */
	@Override
	public ArrayList<Enumerator> list() throws DesignerDAOException, DAOSysException {
		
		// Created up front so a result set with no rows still returns an empty list rather than
		// null.
		ArrayList<Enumerator> enumeratorList = new ArrayList<Enumerator>();
		CallableStatement cstm = null;
		ResultSet rs = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), ENUMERATOR_LIST);
			cstm.execute();
			rs = cstm.getResultSet();
			if (rs.next()) {
				enumeratorList = new ArrayList<Enumerator>();
				do {
					// Same column layout as the paged list, including the deletable flag in column
					// 4, so both listings carry that attribute.
					String key         = rs.getString(1);
					String name        = rs.getString(2);
					String description = rs.getString(3);
					Enumerator enumerator = new Enumerator(key, name, description);
					enumerator.setAttribute("deletable",rs.getString(4).equals("*"));
					enumeratorList.add(enumerator);
				} while (rs.next());
			}
		} catch (SQLException e) {
			throw new DAOSysException("SQLException durante la richiesta dell'enumeratore ", e);
		} /* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),ENUMERATOR_LIST),e);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	    return enumeratorList;
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.EnumeratorDAO#select(java.lang.String)
	 */
	@Override
	public Enumerator select(String key) throws DesignerDAOException, DAOSysException {
		// Stays null when the procedure returns no row, which is how a missing key reaches the
		// caller.
		Enumerator enumerator = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), ENUMERATOR_SELECT);
			cstm.setString(1, key);
			cstm.execute();
			rs = cstm.getResultSet();
			// Only the first row is read; any further rows are ignored.
			if (rs.next()) {
				String Key0      = rs.getString(1);
				String name      = rs.getString(2);
				String descriptn = rs.getString(3);
				enumerator = new Enumerator(Key0, name, descriptn);
			}
		} catch (SQLException e) {
			throw new DAOSysException("SQLException durante la selezione enumeratore" + key.toString());
		} /* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),ENUMERATOR_LIST),e);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return enumerator;
	}

	/**
	 * Sends key, name and description in the same positions as insert but registers no status, so
	 * only an SQLException signals a failed update.
	 */
	@Override
	public void update(Enumerator enumerator) throws DesignerDAOException,DAOSysException {
		CallableStatement cstm = null;
		try	{
			cstm = MetaProcedure.prepareCall(getConnection(), getSchema(), ENUMERATOR_UPDATE);
			cstm.setString(1, enumerator.getKey());
			cstm.setString(2, enumerator.getName());
			cstm.setString(3, enumerator.getDescription());
			cstm.execute();
		}
		catch (SQLException e) {
			throw new DAOSysException("SQLException durante l'aggiornamento dell'enumeratore" + enumerator.toString(), e);
		}/* cattura le eccezioni del reflection */
		catch (ProcedureReflectorException e) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(),ENUMERATOR_UPDATE),e);
		}
		finally {
			// The statement is closed before the connection it was created on.
			DAOHelper.closeIgnoringException(cstm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

}
