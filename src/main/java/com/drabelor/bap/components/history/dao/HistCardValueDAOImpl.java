/*
 * Reads and writes history card values through stored procedures, one for each of insert, update,
 * select and paged list. Each method prepares a call through MetaProcedure on the connection and
 * schema supplied by DAOSupport, binds its arguments by position and executes. The read methods
 * map result columns one to nine into HistCardValue objects. SQL failures surface as
 * DAOSysException, and failures to resolve the procedure surface as HistoryDAOException. Every
 * method closes its statement and the connection in finally, so no statement is held between
 * calls.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistCardValue;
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
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class HistCardValueDAOImpl extends DAOSupport implements HistCardValueDAO {

	/**
	 * Procedure names passed to MetaProcedure.prepareCall together with the schema; the positions
	 * bound in each method must match the signature of the procedure named here.
	 */
	public static final String HISTCARDVALUEJOB_INSERT_PARM 		= "BPHCVSP_INS";
	public static final String HISTCARDVALUEJOB_UPDATE 				= "BPHCVSP_UPD";
	public static final String HISTCARDVALUEJOB_SELECT				= "BPHCVSP_SEL";
	public static final String HISTCARDVALUEJOB_LIST 				= "BPHCVSP_LST";
	private static final long serialVersionUID = 1L;

	/**
	 * Costruttore
	 * @param datasource
	 * @param schema
	 */
	public HistCardValueDAOImpl(DataSource datasource,String schema) {
		// The connection returned by getConnection and the schema returned by getSchema come from
		// DAOSupport, built either from this DataSource or from the Properties overload below.
		super(datasource,schema);
	}

	public HistCardValueDAOImpl(Properties config,String schema) {
		super(config,schema);
	}

	/**
	 * Binds the six arguments to positions 1 to 6 in signature order, so the card name goes to 4,
	 * the order to 5 and the card value to 6; it reports neither a row count nor any generated
	 * key.
	 */
	public void insert(String customercode,String jobName,String jobId,String jobCard,int order,String jobCardValue)
		throws HistoryDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		
		try	{
	        callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTCARDVALUEJOB_INSERT_PARM);
			 
			callableStatement.setString(1,customercode);
			callableStatement.setString(2,jobName);
			callableStatement.setString(3,jobId);
			callableStatement.setString(4,jobCard);
			callableStatement.setInt(5,order);
			callableStatement.setString(6,jobCardValue);
	        callableStatement.execute();
	    }
		catch (SQLException x){
			// The SQLException is kept as the cause; the message adds the job name and card name
			// for context.
			throw new DAOSysException("SQLException durante l'inserimento schede storico Job"+jobName+" "+jobCard,x);
		}
		catch (ProcedureReflectorException x) {
			// ProcedureReflectorException comes from resolving the procedure in MetaProcedure and
			// is reported with the schema and procedure name.
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "+
											BapDAOUtils.formatStoredInfo(getSchema(),HISTCARDVALUEJOB_INSERT_PARM),x);
		}
		finally {
			// Runs on success and failure alike; closeIgnoringException swallows errors raised
			// while closing, so any exception from the try block is the one that propagates.
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}	
	}
	/**
	 * 
	 * @param pageSize
	 * @param pageNumber
	 * @return
	 */
	public Page list(String processoId0,int pageNumber,int pageSize)
		throws  HistoryDAOException, DAOSysException {
		
	    // Paged listing for one process id: the page number and size go to positions 2 and 3, and
	    // positions 4 to 7 are integer out parameters that the procedure fills with first row,
	    // last row, total rows and total pages.
	    Page histCarValuePage = null;
		ArrayList<Serializable> histCarValueList = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
	    int fRow;
	    int lRow;
	    int totPag;
	    int totRows;
	    
	    try	{
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTCARDVALUEJOB_LIST);
			
	        callableStatement.setString(1,processoId0);
			callableStatement.setInt(2,pageNumber);
			callableStatement.setInt(3,pageSize);
			// Out parameters have to be registered before execute; they are read only after every
			// row of the result set has been consumed.
			callableStatement.registerOutParameter(4,java.sql.Types.INTEGER);
			callableStatement.registerOutParameter(5,java.sql.Types.INTEGER);
			callableStatement.registerOutParameter(6,java.sql.Types.INTEGER);
			callableStatement.registerOutParameter(7,java.sql.Types.INTEGER);
	        callableStatement.execute();
	        resultSet = callableStatement.getResultSet();
			
			// When no row comes back, the shared Page.EMPTY_PAGE is returned and the out
			// parameters are never read, so no page metadata is set on it.
			if(!resultSet.next()) {
				histCarValuePage = Page.EMPTY_PAGE;
			}
			else {
				histCarValueList  = new ArrayList<Serializable>();

				// A do-while is used because the next() call in the test above already moved onto
				// the first row; a plain while loop would skip that row.
				do {
					String customerkey 					= resultSet.getString(1);
					String jobName							= resultSet.getString(2);
					String jobCardName 					= resultSet.getString(3);
					String value 								= resultSet.getString(4);
					int order 									= resultSet.getInt(5);
					String enumeratorKey						= resultSet.getString(6);
					String enumeratorValue					= resultSet.getString(7);
					String enumeratorValueDescription	= resultSet.getString(8);
					String processJobId                          = resultSet.getString(9);
					// The constructor takes the order (column 5) before the value (column 4); the
					// same mapping is repeated in select.
					HistCardValue item = new HistCardValue(customerkey,jobName,jobCardName,order,value,enumeratorKey,enumeratorValue,enumeratorValueDescription,processJobId);
					histCarValueList.add(item);
				} while(resultSet.next());

				histCarValuePage = new Page(histCarValueList);
				// The page size and number echo the request, while first row, last row and totals
				// are whatever the procedure put in out parameters 4 to 7.
				histCarValuePage.setPageSize(pageSize);
				histCarValuePage.setPageNumber(pageNumber);
			    fRow 	= callableStatement.getInt(4);
			    histCarValuePage.setFirstRow(fRow);
			    lRow 	= callableStatement.getInt(5);
	        	histCarValuePage.setLastRow(lRow);
	        	totRows = callableStatement.getInt(6);
	        	histCarValuePage.setTotalRows(totRows);
			    totPag 	= callableStatement.getInt(7);
				histCarValuePage.setTotalPages(totPag);
			}
		} catch (SQLException x){
			throw new DAOSysException("SQLException durante la richiesta della lista calendario Job "+
											BapDAOUtils.formatPageRequest(pageNumber,pageSize),x);
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "+
            							BapDAOUtils.formatStoredInfo(getSchema(),HISTCARDVALUEJOB_LIST),x);
		}finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}	
		
		return(histCarValuePage);
	}

	/**
	 * Looks up one card value by process id, card name and order and maps only the first row. It
	 * returns null when the procedure yields no rows, and ignores any rows after the first.
	 */
	public HistCardValue select(String processoId0,String jobCardName0,int order0)
		throws HistoryDAOException, DAOSysException {

		HistCardValue histCardValue = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		
		try{
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTCARDVALUEJOB_SELECT);
			callableStatement.setString(1,processoId0);
			callableStatement.setString(2,jobCardName0);
			callableStatement.setInt(3,order0);
	        callableStatement.execute();
			resultSet = callableStatement.getResultSet();	
			if(resultSet.next()){
				String customerkey 					= resultSet.getString(1);
				String jobName							= resultSet.getString(2);
				String jobCardName 					= resultSet.getString(3);
				String value 								= resultSet.getString(4);
				int order 									= resultSet.getInt(5);
				String enumeratorKey						= resultSet.getString(6);
				String enumeratorValue					= resultSet.getString(7);
				String enumeratorValueDescription	= resultSet.getString(8);
				String processJobId                          = resultSet.getString(9);
				histCardValue = new HistCardValue(customerkey,jobName,jobCardName,order,value,enumeratorKey,enumeratorValue,enumeratorValueDescription,processJobId);
			}
		} catch (SQLException x) {
				throw new DAOSysException("SQLException durante la selezione Storico Job "+processoId0+" "+jobCardName0);
				
	    } catch (ProcedureReflectorException x) {
	        // Reported with the schema and procedure name so the failing lookup can be identified.
	        throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "+
	        								BapDAOUtils.formatStoredInfo(getSchema(),HISTCARDVALUEJOB_SELECT),x);
	    } finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}	

		return histCardValue;
	}
	
	/**
	 * Binds all nine HistCardValue fields, with the value at position 4 and the order at 5. A null
	 * argument throws NullPointerException after the call is prepared; that exception is not
	 * caught here, but finally still closes the statement and connection.
	 */
	public void update(HistCardValue histCardValue)
		throws HistoryDAOException, DAOSysException {

		CallableStatement callableStatement = null;
		
		try{
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTCARDVALUEJOB_UPDATE);
			callableStatement.setString(1,histCardValue.getCustomerkey());
			callableStatement.setString(2,histCardValue.getJobName());
			callableStatement.setString(3,histCardValue.getJobCardName());
			callableStatement.setString(4,histCardValue.getValue());
			callableStatement.setInt(5,histCardValue.getOrder());
			callableStatement.setString(6,histCardValue.getEnumeratorKey());
			callableStatement.setString(7,histCardValue.getEnumeratorValue());
			callableStatement.setString(8,histCardValue.getEnumeratorValueDescription());
			callableStatement.setString(9,histCardValue.getProcessJobId());
	        callableStatement.execute();
	        
	    }catch (SQLException x){
			// The message embeds the full object through toString, and the SQLException is kept as
			// the cause.
			throw new DAOSysException("SQLException durante l'aggiornamento Storico Job"+histCardValue.toString(),x);
		}catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "+
											BapDAOUtils.formatStoredInfo(getSchema(),HISTCARDVALUEJOB_UPDATE),x);
		}finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

}
