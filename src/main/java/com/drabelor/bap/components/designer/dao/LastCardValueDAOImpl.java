/*
 * Implements LastCardValueDAO with one stored procedure per operation, each prepared through
 * MetaProcedure.prepareCall in the configured schema. Each method binds its arguments by position,
 * executes, and maps any result rows into LastCardValue objects. A finally block then closes the
 * statement and the connection. SQLException is rethrown as DAOSysException carrying the key or
 * object text, and ProcedureReflectorException as DesignerDAOException carrying the schema and
 * procedure name.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.LastCardValue;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class LastCardValueDAOImpl extends DAOSupport implements LastCardValueDAO {


    /**
     * Stored procedure names, looked up within the schema at call time, one per operation.
     */
    public static final String LASTCARDVALUE_DELETE = "BPCVUSP_DEL";
    public static final String LASTCARDVALUE_INSERT = "BPCVUSP_INS";
    public static final String LASTCARDVALUE_UPDATE = "BPCVUSP_UPD";
    public static final String LASTCARDVALUE_SELECT = "BPCVUSP_SEL";
    public static final String LASTCARDVALUE_LIST = "BPCVUSP_LST";
    
    private static final long serialVersionUID = 1L;

    /**
     * Creazione del DAO
     */
    public LastCardValueDAOImpl(DataSource datasource, String schema) {
	
	super(datasource, schema);
    }


    /**
     * Used when LastCardValueDAOFactory is given a Properties configuration, since it looks up
     * this exact (Properties, String) signature by reflection.
     */
    public LastCardValueDAOImpl(Properties config, String schema) {
		
    	super(config, schema);
    }

    
    /**
     * Eliminazione ultimo valore scheda
     */
    public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
		    callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), LASTCARDVALUE_DELETE);
		    // Positions 1 to 3 must follow the procedure's parameter order: customer key, job
		    // name, then job card name.
		    callableStatement.setString(1, key.getString("customerKey"));
		    callableStatement.setString(2, key.getString("jobName"));
		    callableStatement.setString(3, key.getString("jobCardName"));
		    callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione dell'ultimo valore scheda " + key.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), LASTCARDVALUE_DELETE), x);
		} finally {
			// Runs on success and failure alike, closing the statement before the connection.
			DAOHelper.closeIgnoringException(callableStatement);
		    DAOHelper.closeIgnoringException(getConnection());
		}
    }
    
    
    /**
     * Inserimento ultimo valore scheda
     */
    public void insert(LastCardValue lastCardValue) throws DesignerDAOException, DAOSysException {
    	CallableStatement callableStatement = null;
    	try {
    		callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), LASTCARDVALUE_INSERT);
    		// Four inputs in procedure order; the object's card job name fills position 3, the
    		// slot the key calls jobCardName in delete and select.
    		callableStatement.setString(1, lastCardValue.getCustomerKey());
    		callableStatement.setString(2, lastCardValue.getJobName());
    		callableStatement.setString(3, lastCardValue.getCardJobName());
    		callableStatement.setString(4, lastCardValue.getValue());
    		callableStatement.execute();
    	} catch (SQLException x) {
    		throw new DAOSysException("SQLException durante l'inserimento dell'ultimo valore scheda " + lastCardValue.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), LASTCARDVALUE_INSERT), x);
		} finally {
		    DAOHelper.closeIgnoringException(callableStatement);
		    DAOHelper.closeIgnoringException(getConnection());
		}
    }
    
    
    /**
     * Lista Ultimo valore scheda
     */
    public Page list(int pageNumber, int pageSize) throws DesignerDAOException, DAOSysException {
	
	Page lastCardValuePage = null;
	ArrayList<Serializable> lastCardValueList = null;
	CallableStatement callableStatement = null;
	ResultSet resultSet = null;

	try {
	    callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), LASTCARDVALUE_LIST);
	    // Positions 1 and 2 are inputs; 3 to 6 are integer outputs for total rows, total pages,
	    // first row and last row.
	    callableStatement.setInt(1, pageNumber);
	    callableStatement.setInt(2, pageSize);
	    callableStatement.registerOutParameter(3, Types.INTEGER); //TOTALROW
	    callableStatement.registerOutParameter(4, Types.INTEGER); //TOTALPAGE
	    callableStatement.registerOutParameter(5, Types.INTEGER); //ROWINI
	    callableStatement.registerOutParameter(6, Types.INTEGER); //ROWEND
	    callableStatement.execute();
	    
	    // The result set is consumed before any output parameter is read, the order JDBC requires
	    // for portable callable statements that return both.
	    resultSet = callableStatement.getResultSet();
	    // With no rows the shared Page.EMPTY_PAGE is returned and no paging values are set on it
	    // here.
	    if (! resultSet.next()) {

	    	lastCardValuePage = Page.EMPTY_PAGE;

	    } else {

		lastCardValueList = new ArrayList<Serializable>();

		// A do-while is needed because the emptiness check already moved to the first row; columns
		// 1 to 4 map to customer key, job name, card name and value.
		do {

		    String customerKey = resultSet.getString(1);
		    String jobname = resultSet.getString(2);
		    String jobCardname = resultSet.getString(3);
		    String value = resultSet.getString(4);

		    lastCardValueList.add(new LastCardValue(customerKey, jobname, jobCardname, value));

		} while (resultSet.next() == true);

		lastCardValuePage = new Page(lastCardValueList);
		// Example: pageNumber 2 and pageSize 10 give a page stamped with 2 and 10, while first
		// row, last row, total rows and total pages are copied from output parameters 5, 6, 3 and
		// 4.
		lastCardValuePage.setPageSize(pageSize);
		lastCardValuePage.setPageNumber(pageNumber);
		lastCardValuePage.setFirstRow(callableStatement.getInt(5));
		lastCardValuePage.setLastRow(callableStatement.getInt(6));
		lastCardValuePage.setTotalRows(callableStatement.getInt(3));
		lastCardValuePage.setTotalPages(callableStatement.getInt(4));
	    }

	} catch (SQLException x) {

	    throw new DAOSysException("SQLException durante la richiesta della lista ultimo valore scheda' " + BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);

	} catch (ProcedureReflectorException x) {

	    throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), LASTCARDVALUE_LIST), x);

	} finally {

	    // Closed in reverse order of opening: result set, statement, then connection.
	    DAOHelper.closeIgnoringException(resultSet);
	    DAOHelper.closeIgnoringException(callableStatement);
	    DAOHelper.closeIgnoringException(getConnection());
	}

	return lastCardValuePage;

    }
    
    
    /**
     * Selezione Ultimo valore scheda
     */
    public LastCardValue select(BapCompositeKey key) throws DesignerDAOException, DAOSysException {

    	LastCardValue lastCardValue = null;
    	CallableStatement callableStatement = null;
    	ResultSet resultSet = null;

    	try {
    		callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), LASTCARDVALUE_SELECT);
    		// Four inputs are taken from the key: customerKey, jobName, jobCardName and value.
    		callableStatement.setString(1, key.getString("customerKey"));
    		callableStatement.setString(2, key.getString("jobName"));
    		callableStatement.setString(3, key.getString("jobCardName"));
    		callableStatement.setString(4, key.getString("value"));
    		callableStatement.execute();

    		resultSet = callableStatement.getResultSet();
    		// Only the first row is mapped and any further rows are ignored; when no row comes
    		// back the method returns null.
    		if (resultSet.next()) {
    			String customerKey = resultSet.getString(1);
    			String jobName = resultSet.getString(2);
    			String jobCardName = resultSet.getString(3);
    			String value = resultSet.getString(4);
    			lastCardValue = new LastCardValue(customerKey, jobName, jobCardName, value);			
    		} 
    	} catch (SQLException x) {
    		throw new DAOSysException("SQLException durante la selezione della periodicita' " + key.toString(), x);
    	} catch (ProcedureReflectorException x) {
    		throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), LASTCARDVALUE_LIST), x);
    	} finally {
    		DAOHelper.closeIgnoringException(resultSet);
    		DAOHelper.closeIgnoringException(callableStatement);
    		DAOHelper.closeIgnoringException(getConnection());
    	}

    	return lastCardValue;
    }
    
    
    /**
     * Aggiornamento Ultimo valore scheda
     */
    public void update(LastCardValue lastCardValue) throws DesignerDAOException, DAOSysException {
    	CallableStatement callableStatement = null;
    	try {
    		callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), LASTCARDVALUE_UPDATE);
    		// Same parameter order as insert, sent to the update procedure instead.
    		callableStatement.setString(1, lastCardValue.getCustomerKey());
    		callableStatement.setString(2, lastCardValue.getJobName());
    		callableStatement.setString(3, lastCardValue.getCardJobName());
    		callableStatement.setString(4, lastCardValue.getValue());
    		callableStatement.execute();
    	} catch (SQLException x) {
    		throw new DAOSysException("SQLException durante l'aggiornamento ultimo valore scheda " + lastCardValue.toString(), x);
    	} catch (ProcedureReflectorException x) {
    		throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), LASTCARDVALUE_UPDATE), x);
    	} finally {
    		// Runs on success and failure alike, statement before connection.
    		DAOHelper.closeIgnoringException(callableStatement);
    		DAOHelper.closeIgnoringException(getConnection());
    	}
    }

}
