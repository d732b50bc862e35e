/*
 * Implements the customer default value DAO by calling one stored procedure per operation through
 * MetaProcedure.prepareCall, using the schema held by the superclass. Each method gets its own
 * connection, binds positional parameters, executes the call, maps result rows into
 * CustomerDefaultValue objects, and closes everything in finally. SQLException is rethrown as
 * DAOSysException. A failure to resolve the procedure (ProcedureReflectorException) is rethrown as
 * PlanDAOException, naming the schema and procedure.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerDefaultValue;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerDefaultValueDAOImpl  extends DAOSupportExtended implements CustomerDefaultValueDAO {

	/**
	 * Stored procedure names, resolved inside the schema passed to the constructor.
	 */
	public static final String 		CUSTOMERDEFAULTVALUE_UPDATE = "BPDCUSP_UPD";
	public static final String 		CUSTOMERDEFAULTVALUE_SELECT = "BPDCUSP_SEL";
	public static final String 		CUSTOMERDEFAULTVALUE_LIST   = "BPDCUSP_LST";
	public static final String 		CUSTOMERDEFAULTVALUE_LISTARRAY   = "BPDCUSP_LSTARRAY";

	private static final long serialVersionUID = 1L;


	/**
	 * Costruisce un oggetto attraverso un datasource
	 * 
	 * @param datasource
	 * @param schema
	 */
	public CustomerDefaultValueDAOImpl(DataSource datasource, String schema )  {
		// Both constructors hand their source and schema to DAOSupportExtended, which supplies
		// getConnection and getSchema to every method below.
		super(datasource, schema);
	}

	public CustomerDefaultValueDAOImpl(Properties config, String schema )  {
		super(config, schema);
	}

	/**
	 * Richiede una lista paginata dei valori di default di un cliente
	 * 
	 * @param customerKey
	 * @param pageSize
	 * @param pageNumber
	 * 
	 */
	public Page list(String customerKey, int pageSize, int pageNumber) throws PlanDAOException, DAOSysException {
		
		// Starts as Page.EMPTY_PAGE and is returned unchanged when the procedure yields no rows,
		// so callers get an empty page rather than null.
		Page customerDefaultValuePage 		                 = Page.EMPTY_PAGE;
		ArrayList<Serializable> customerDefaultValueList 		 = null;
		CallableStatement callableStatement     = null;
		ResultSet resultSet 					= null;	
		Connection connection                   = null;
		
		try {
			
			// The connection is assigned inside the call so that finally can close it even if
			// prepareCall throws.
			callableStatement = MetaProcedure.prepareCall(connection = getConnection(), getSchema(), CUSTOMERDEFAULTVALUE_LIST);			
			
			callableStatement.setString(1, customerKey); 
			callableStatement.setInt(2, pageSize);
			// Parameter 3 sends the requested page in. It is then registered as an out parameter
			// too, so it also carries back the page number the procedure reports.
			callableStatement.setInt(3, pageNumber);
			
			// Il p_page_number deve uscire valorizzato con l'esatto numero di pagina. Verificare stored.
			callableStatement.registerOutParameter(3, java.sql.Types.INTEGER);
			// - REGISTRA PARAMETRI DI RITORNO - 
			callableStatement.registerOutParameter(4, java.sql.Types.INTEGER);	// firstRow 	
			callableStatement.registerOutParameter(5, java.sql.Types.INTEGER);	// lastRow		
			callableStatement.registerOutParameter(6, java.sql.Types.INTEGER);	// totalRows
			callableStatement.registerOutParameter(7, java.sql.Types.INTEGER);	// totalPages		
			
			callableStatement.execute();
			
			// Processa risultato
			resultSet = callableStatement.getResultSet();      			
			// The page metadata is read only when at least one row came back. With no rows,
			// pageNumber stays as requested and the empty page is returned.
			if (resultSet.next()) {
				
				// ... valorizza parametri esclusi dalla paginazione
				pageNumber = callableStatement.getInt(3);
				// Typed as Serializable because the Page is built directly from this list.
				customerDefaultValueList = new ArrayList<Serializable>();
				CustomerDefaultValue customerDefaultValue = null;							
				
				do {
						
					
					// Column order is customer key, default key, value, description. Description
					// is not a constructor argument, so it is stored as the "description" string
					// attribute.
					String customerKeyValue = resultSet.getString(1);
					String defaultKey   = resultSet.getString(2);
					String value   = resultSet.getString(3);
					String description   = resultSet.getString(4);
					
					
					customerDefaultValue = new CustomerDefaultValue(customerKeyValue, defaultKey, value);
					customerDefaultValue.setStringAttribute("description", description);
				
					customerDefaultValueList.add(customerDefaultValue);
				
				} while (resultSet.next());								
				
				// Costruisce la pagina dalla lista letta
				customerDefaultValuePage = new Page(customerDefaultValueList);
				// ... e relativi parametri			
				customerDefaultValuePage.setPageSize(pageSize);
				// pageNumber now holds out parameter 3, not necessarily the argument. For example,
				// with pageSize 20 and out values 21, 40, 45 and 3, the page reports rows 21 to 40
				// of 45 across 3 pages.
				customerDefaultValuePage.setPageNumber(pageNumber);
				customerDefaultValuePage.setFirstRow(callableStatement.getInt(4));
				customerDefaultValuePage.setLastRow(callableStatement.getInt(5));
				customerDefaultValuePage.setTotalRows(callableStatement.getInt(6));
				customerDefaultValuePage.setTotalPages(callableStatement.getInt(7));				
								
			}
												
		} catch (SQLException x) {
			
			// The message is formatted from pageNumber and pageSize. If the failure happens after
			// out parameter 3 was read, pageNumber already holds the returned value.
			throw new DAOSysException("SQLException durante la richiesta della lista step del job " + BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		
		} catch (ProcedureReflectorException x) {
			
			throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERDEFAULTVALUE_LIST), x);
		
		} finally {
			
			// Resources are closed in reverse order of opening: result set, then statement, then
			// connection.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);			
			
		}
						
		return customerDefaultValuePage;
	}
	
	/**
	 * Richiede la lista completa dei valori di default di un cliente
	 * 
	 * @param customerKey
	 * 
	 */
	public ArrayList<CustomerDefaultValue> listArray(String customerKey) throws PlanDAOException, DAOSysException {
		
			// The list is created before the call, so a customer with no rows gets an empty list,
			// not null.
			ArrayList<CustomerDefaultValue> customerDefaultValueList = null;
			customerDefaultValueList = new ArrayList<CustomerDefaultValue>();
			CustomerDefaultValue customerDefaultValue = null;		
	
			CallableStatement callableStatement     = null;
			ResultSet resultSet 					= null;	
			Connection connection                   = null;
			
		try {	
			
			// This procedure takes only the customer key and registers no out parameters, so there
			// is no paging metadata.
			callableStatement = MetaProcedure.prepareCall(connection = getConnection(), getSchema(), CUSTOMERDEFAULTVALUE_LISTARRAY);			
			
			callableStatement.setString(1, customerKey); 
			
			callableStatement.execute();
				
			// Processa risultato
			resultSet= callableStatement.getResultSet();
			if (resultSet.next()) {
				do {
					
					// Each value is trimmed, so blank-padded columns come back without surrounding
					// spaces. Unlike list and select, the description column is not read.
					String customerKeyValue= resultSet.getString(1).trim();
					String defaultKey   = resultSet.getString(2).trim();
					String value   = resultSet.getString(3).trim();
					
					customerDefaultValue = new CustomerDefaultValue(customerKeyValue, defaultKey, value);
										
					customerDefaultValueList.add(customerDefaultValue);
								
				} while  (resultSet.next());
			}					
												
		} catch (SQLException x) {
			
			// The message carries no customer key; the SQLException is kept as the cause.
			throw new DAOSysException("SQLException durante la richiesta della lista CustomerdefaultValue del job " , x);
		
		} catch (ProcedureReflectorException x) {
			
			throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERDEFAULTVALUE_LISTARRAY), x);
		
		} finally {
			
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);			
			
		}
						
		return customerDefaultValueList;
	}


	// --------------------------------------------------
	// SELECT
	// --------------------------------------------------
	
	/**
	 * Richiede il valore di default identificato dalla chiave data 
	 * 
	 * @param key
	 * @return customerDefaultValue
	 */
	public CustomerDefaultValue select(BapCompositeKey key) throws PlanDAOException, DAOSysException {

		// Stays null when the procedure returns no row, so callers must handle null for an unknown
		// key.
		CustomerDefaultValue customerDefaultValue = null;
		CallableStatement callableStatement 	  = null; 
		ResultSet resultSet 					  = null;				
		Connection connection                   = null;

		try {			
			
			callableStatement = MetaProcedure.prepareCall(connection = getConnection(), getSchema(), CUSTOMERDEFAULTVALUE_SELECT);
			
			// The composite key must carry the entries "customerKey" and "defaultValueKey"; they
			// are bound in that order.
			callableStatement.setString(1, key.getString("customerKey"));
			callableStatement.setString(2, key.getString("defaultValueKey"));
			
			
			callableStatement.execute();
			
			resultSet = callableStatement.getResultSet();
			if (resultSet.next()) {
				
				String customerKey_ = resultSet.getString(1);
				String defaultKey   = resultSet.getString(2);
				String value   = resultSet.getString(3);
				String description   = resultSet.getString(4);
				
				// Same row mapping as list: three constructor values plus description as an
				// attribute. Only the first row is read.
				customerDefaultValue = new CustomerDefaultValue(customerKey_, defaultKey, value);
				customerDefaultValue.setStringAttribute("description", description);
			}			
						
		} catch (SQLException x) {		
			
			throw new DAOSysException("SQLException durante la selezione dell'utente [key=" + key.toString() + "]", x);
		
		} catch (ProcedureReflectorException x) {
			
			throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERDEFAULTVALUE_SELECT), x);
		
		} finally {
			
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);			
			
		}
				
		return customerDefaultValue;
	}			

	// --------------------------------------------------
	// UPDATE
	// --------------------------------------------------

	/**
	 * Aggiorna i dati ritornati da {@link CustomerDefaultValue}
	 * 
	 * @param customerDefaultValue
	 */
	public void update(CustomerDefaultValue customerDefaultValue) throws PlanDAOException, DAOSysException {

		
		// The update procedure returns no result set, so only the statement and connection need
		// closing.
		CallableStatement callableStatement = null;
		Connection connection               =null; 	
		
		try {
			
			callableStatement = MetaProcedure.prepareCall(connection = getConnection(), getSchema(), CUSTOMERDEFAULTVALUE_UPDATE);
			
			// Only the key pair and the new value are sent; a description attribute on the object
			// is not written.
			callableStatement.setString(1, customerDefaultValue.getCustomerKey());
			callableStatement.setString(2, customerDefaultValue.getDefaultValueKey());
			callableStatement.setString(3, customerDefaultValue.getValue());
			
			// The execute result and any update count are not inspected. A call that matches no
			// row completes without error.
			callableStatement.execute();
										
		} catch (SQLException x) {	
			
			throw new DAOSysException("SQLException durante l'aggiornamento Step Data Definition " + customerDefaultValue.toString(), x);
		
		} catch (ProcedureReflectorException x) {
			
			throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERDEFAULTVALUE_UPDATE), x);
		
		} finally {
			
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);			
			
		}
	}

	
}
