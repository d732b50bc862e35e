/*
 * Runs the user-customer-job operations through database stored procedures: delete, insert, a
 * paged list of the jobs linked to a user, a paged list of the jobs returned without a user, and a
 * single lookup. Each method prepares a call to one named procedure in the configured schema
 * through MetaProcedure, binds its arguments by position, executes it and, for reads, turns
 * result-set rows into UserCustomerJob objects that keep the job description as the "jobDesc"
 * attribute. Each method closes its statement and connection in a finally block and translates
 * failures the same way: SQLException becomes DAOSysException and ProcedureReflectorException
 * becomes PlanDAOException. The class adds no mutable fields; the constructors hand the data
 * source or configuration and the schema to DAOSupport.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.UserCustomerJob;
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

/**
 * Implementazione DAO utente jobs
 * @see UserCustomerJobDAO
 */
public class UserCustomerJobDAOImpl extends DAOSupport implements UserCustomerJobDAO
{

	
	/**
	 * Names of the stored procedures, resolved in the schema from getSchema(); each name also goes
	 * into the PlanDAOException message when its call cannot be prepared.
	 */
	public static final String USERCUSTOMERJOB_DELETE = "BPJBOSP_DEL";
	public static final String USERCUSTOMERJOB_INSERT = "BPJBOSP_INS";
	public static final String USERCUSTOMERJOB_LISTNOPE = "BPJBOSP_LSTNOOPE";
	public static final String USERCUSTOMERJOB_SELECT = "BPJBOSP_SEL";
	public static final String USERCUSTOMERJOB_LIST = "BPJBOSP_LST";
	
    private static final long serialVersionUID = 1L;
    
    /**
     * Passes the data source and schema to the superclass, whose inherited getConnection() and
     * getSchema() every method here relies on.
     */
    public UserCustomerJobDAOImpl( DataSource datasource, String schema )
    {
        super( datasource, schema );
    }

    /**
     * Same as above, but from configuration properties; turning them into connections is left to
     * the superclass.
     */
    public UserCustomerJobDAOImpl( Properties config, String schema )
    {
        super( config, schema );
    }
    
    /**
     * Elimina un record utente jobs
     * @param key<br>
     * Valori:<br> 
     * Usare i metodi getSting(<String key>) per accedere alla chiave della map
     * <ul>
     * <li><b>customerKey</b> - stringa - non nullo
     * <li><b>userName</b> - stringa - non nullo
     * <li><b>jobName</b> - stringa - non nullo
     * </ul>
     * @throws PlanDAOException Se si verifica un errore di tipo applicativo
     * @throws com.drabelor.data.dao.DAOSysException In caso di errore di tipo "SYSTEM"
     */
	public void delete( BapCompositeKey key ) throws PlanDAOException, DAOSysException
	{
        // Declared before the try so the finally block can reach it; it is still null if
        // prepareCall throws.
        CallableStatement callableStatement = null;
        try
        {
            callableStatement = MetaProcedure.prepareCall( getConnection(), getSchema(), USERCUSTOMERJOB_DELETE );
            // Positions 1 to 3 take customerKey, jobName and userName in that order, the same
            // order used by insert, list and select; the procedure's parameter order decides what
            // each position means.
            callableStatement.setString( 1, key.getString( "customerKey" ) );
            callableStatement.setString( 2, key.getString( "jobName" ) );
            callableStatement.setString( 3, key.getString( "userName" ) );
            callableStatement.execute();
        }
        catch ( SQLException x )
        {
        	// The key's toString() is appended right after the text, with no separator.
        	throw new DAOSysException( new StringBuilder( "SQLException durante la cancellazione UserCustomerJob" ).append( key.toString() ).toString(), x );

        }
        catch ( ProcedureReflectorException x )
        {
            throw new PlanDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append( BapDAOUtils.formatStoredInfo( getSchema(), USERCUSTOMERJOB_DELETE ) ).toString(), x);
        }
        finally
        {
            // Runs on success and on failure alike, so the statement is closed before the
            // connection from getConnection().
            DAOHelper.closeIgnoringException( callableStatement );
            DAOHelper.closeIgnoringException( getConnection() );
        }
       
	}
	
    /**
     * Inserisce un nuovo record della tabella jobs utente 
     * @param customerKey
     * @param userName
     * @param jobName
     * @throws PlanDAOException Se si verifica un errore di tipo applicativo
     * @throws DAOSysException In caso di errore di tipo "SYSTEM"
     */
	public void insert( String customerKey, String jobName, String userName ) throws PlanDAOException, DAOSysException
	{
        CallableStatement callableStatement = null;
        try
        {
            // The arguments are bound in the order of this method's signature: customerKey,
            // jobName, userName.
            callableStatement = MetaProcedure.prepareCall( getConnection(), getSchema(), USERCUSTOMERJOB_INSERT );
            callableStatement.setString( 1, customerKey );
            callableStatement.setString( 2, jobName );
            callableStatement.setString( 3, userName );
            callableStatement.execute();
        }
        catch ( SQLException x )
        {
            // The three values are appended with no separators; for example "C1", "J1", "U1" give
            // a message ending in "Customer JobC1J1U1".
            throw new DAOSysException( new StringBuilder( "SQLException durante l'inserimento Customer Job" ).append( customerKey ).append(jobName).append(userName).toString(), x );
        }
        catch ( ProcedureReflectorException x )
        {
            throw new PlanDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append( BapDAOUtils.formatStoredInfo( getSchema(), USERCUSTOMERJOB_INSERT ) ).toString(), x);
        }
        finally
        {
            DAOHelper.closeIgnoringException( callableStatement );
            DAOHelper.closeIgnoringException( getConnection() );
        }		
	}

    /**
     * Ritorna l'insieme dei jobs associati ad un utente  
     * @param customerKey 
     * @param userName 
     * @param jobName 
     * @param pageSize 
     * @param pageNumber 
     * @return <b>page</b> - com.drabelor.data.page.Page - will never be {@code null}@throws PlanDAOException Se si verifica un errore di tipo applicativo
     * @throws com.drabelor.data.dao.DAOSysException In caso di errore di tipo "SYSTEM"
     */
	public Page list( String customerKey, String jobName, String userName, int pageSize, int pageNumber ) throws PlanDAOException, DAOSysException
	{
		// Replaced only when the procedure returns at least one row, so an empty result gives
		// Page.EMPTY_PAGE and never null, and the output parameters are then never read.
		Page listJobPage = Page.EMPTY_PAGE;
		ArrayList<Serializable> userCustomerJobList = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        try
        {
            callableStatement = MetaProcedure.prepareCall( getConnection(), getSchema(), USERCUSTOMERJOB_LIST );
            callableStatement.setString( 1, customerKey );
            callableStatement.setString( 2, jobName );
            callableStatement.setString( 3, userName );
            // Parameter 5 is both input and output: it is set here to the requested page number
            // and registered as INTEGER OUT below, so the procedure can write back the page it
            // actually served.
            callableStatement.setInt( 4, pageSize );
            callableStatement.setInt( 5, pageNumber );
            callableStatement.registerOutParameter( 5, Types.INTEGER );
            // Outputs 6 to 9 hold the first row, last row, total rows and total pages, and are
            // copied into the Page after the rows are read.
            callableStatement.registerOutParameter( 6, Types.INTEGER );
            callableStatement.registerOutParameter( 7, Types.INTEGER );
            callableStatement.registerOutParameter( 8, Types.INTEGER );
            callableStatement.registerOutParameter( 9, Types.INTEGER );
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            if ( resultSet.next() )
            {
                // The requested number is replaced by the value written back to parameter 5; for
                // example, a request for page 3 whose parameter 5 returns 2 gives a Page numbered
                // 2. If a later step fails, the SQLException message also shows this new value.
                pageNumber = callableStatement.getInt( 5 );
                userCustomerJobList = new ArrayList<Serializable>();
                // A do/while loop is used because the next() call above has already moved to the
                // first row; a plain while loop would skip that row.
                do
                {
                    // Columns 1 to 4 are customer key, job name, user name and description; the
                    // description is not a constructor argument, so it is stored as the "jobDesc"
                    // attribute.
                    String itemCustomerKey = resultSet.getString(1);
                    String itemJobName = resultSet.getString(2);
                    String itemUserName = resultSet.getString(3);
                    String itemJobDesc = resultSet.getString(4);
                    UserCustomerJob item = new UserCustomerJob(itemCustomerKey, itemJobName, itemUserName);
                    item.setAttribute("jobDesc", itemJobDesc );
                    userCustomerJobList.add( item );
                }
                while ( resultSet.next() );
                listJobPage = new Page( userCustomerJobList );
                // The page size is the caller's own value, while the page number and row counts
                // come from the procedure.
                listJobPage.setPageSize( pageSize );
                listJobPage.setPageNumber( pageNumber );
                listJobPage.setFirstRow( callableStatement.getInt( 6 ) );
                listJobPage.setLastRow( callableStatement.getInt( 7 ) );
                listJobPage.setTotalRows( callableStatement.getInt( 8 ) );
                listJobPage.setTotalPages( callableStatement.getInt( 9 ) );
            }
        }
        catch ( SQLException x )
        {
        	// The message ends with formatPageRequest(pageNumber, pageSize), so it shows the page
        	// that was requested, or the one returned if it was already read back.
        	throw new DAOSysException( new StringBuilder( "SQLException durante la richiesta della lista job utente " ).append( BapDAOUtils.formatPageRequest( pageNumber, pageSize ) ).toString(), x );
        }
        catch ( ProcedureReflectorException x )
        {
            throw new PlanDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append( BapDAOUtils.formatStoredInfo( getSchema(), USERCUSTOMERJOB_LIST ) ).toString(), x);
        }
        finally
        {
            DAOHelper.closeIgnoringException( resultSet );
            DAOHelper.closeIgnoringException( callableStatement );
            DAOHelper.closeIgnoringException( getConnection() );
        }		
		
		return listJobPage;
	}
	
    /**
     * Ritorna l'insieme dei jobs non associati ad un utente  
     * @param customerKey 
     * @param userName 
     * @param jobName 
     * @param pageSize 
     * @param pageNumber 
     * @return <b>page</b> - com.drabelor.data.page.Page - will never be {@code null}@throws PlanDAOException Se si verifica un errore di tipo applicativo
     * @throws com.drabelor.data.dao.DAOSysException In caso di errore di tipo "SYSTEM"
     */
	public Page listNoOpe( String customerKey, String userName, String jobName, int pageSize, int pageNumber ) throws PlanDAOException, DAOSysException
	{
		// As in list, an empty result returns Page.EMPTY_PAGE without reading any output
		// parameter.
		Page listNoOpePage = Page.EMPTY_PAGE;
		ArrayList<Serializable> userCustomerJobListNoOpe = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        try
        {
            callableStatement = MetaProcedure.prepareCall( getConnection(), getSchema(), USERCUSTOMERJOB_LISTNOPE );
            // Unlike list, positions 2 and 3 take userName and then jobName, following this
            // method's own signature, so callers must pass the arguments in that order.
            callableStatement.setString( 1, customerKey );
            callableStatement.setString( 2, userName );
            callableStatement.setString( 3, jobName );
            callableStatement.setInt( 4, pageSize );
            // Parameter 5 again carries the page number in and is registered below as an output;
            // parameters 6 to 9 are outputs only.
            callableStatement.setInt( 5, pageNumber );
            callableStatement.registerOutParameter( 5, Types.INTEGER );
            callableStatement.registerOutParameter( 6, Types.INTEGER );
            callableStatement.registerOutParameter( 7, Types.INTEGER );
            callableStatement.registerOutParameter( 8, Types.INTEGER );
            callableStatement.registerOutParameter( 9, Types.INTEGER );
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            
            if ( resultSet.next() )
            {
                // The page number written back by the procedure replaces the requested one before
                // the Page is built.
                pageNumber = callableStatement.getInt( 5 );
                userCustomerJobListNoOpe = new ArrayList<Serializable>();
                do
                {
                    // Each row has only three columns (customer key, job name, description), so
                    // each item is built with a null user name.
                    String itemCustomerKey = resultSet.getString(1);
                    String itemJobName = resultSet.getString(2);
                    String itemJobDesc = resultSet.getString(3);
                    UserCustomerJob item = new UserCustomerJob(itemCustomerKey, itemJobName, null);
                    item.setAttribute("jobDesc", itemJobDesc );
                    userCustomerJobListNoOpe.add( item );
                }
                while ( resultSet.next() );
                listNoOpePage = new Page( userCustomerJobListNoOpe );
                listNoOpePage.setPageSize( pageSize );
                listNoOpePage.setPageNumber( pageNumber );
                listNoOpePage.setFirstRow( callableStatement.getInt( 6 ) );
                listNoOpePage.setLastRow( callableStatement.getInt( 7 ) );
                listNoOpePage.setTotalRows( callableStatement.getInt( 8 ) );
                listNoOpePage.setTotalPages( callableStatement.getInt( 9 ) );
            }
        }
        catch ( SQLException x )
        {
        	// This is the same wording as list's message; only the PlanDAOException message names
        	// the procedure and so tells the two listings apart.
        	throw new DAOSysException( new StringBuilder( "SQLException durante la richiesta della lista job utente " ).append( BapDAOUtils.formatPageRequest( pageNumber, pageSize ) ).toString(), x );
        }
        catch ( ProcedureReflectorException x )
        {
            throw new PlanDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append( BapDAOUtils.formatStoredInfo( getSchema(), USERCUSTOMERJOB_LISTNOPE ) ).toString(), x);
        }
        finally
        {
            DAOHelper.closeIgnoringException( resultSet );
            DAOHelper.closeIgnoringException( callableStatement );
            DAOHelper.closeIgnoringException( getConnection() );
        }		
		
		return  listNoOpePage;
	
	}
	
    /**
     * Ritorna il singolo job di un utente 
     * @param key<br>
     * Valori:<br> 
     * Usare i metodi getSting(<String key>) per accedere alla chiave della map
     * <ul>
     * <li><b>customerKey</b> - stringa - non nullo
     * <li><b>userName</b> - stringa - non nullo
     * <li><b>jobName</b> - stringa - non nullo
     * </ul>
     * @return <b>select</b> - com.drabelor.bap.components.plan.model.UserCustomerJob
     * @throws PlanDAOException Se si verifica un errore di tipo applicativo
     * @throws DAOSysException In caso di errore di tipo "SYSTEM"
     */
	public UserCustomerJob select( BapCompositeKey  key ) throws PlanDAOException, DAOSysException
	{
		// Stays null when the procedure returns no row, so callers must handle a null result.
		UserCustomerJob userCustomerJobSelect = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        try
        {
        	callableStatement = MetaProcedure.prepareCall( getConnection(), getSchema(), USERCUSTOMERJOB_SELECT );
            // The key entries are bound in the same order as delete: customerKey, jobName,
            // userName.
            callableStatement.setString( 1, key.getString("customerKey"));
            callableStatement.setString( 2, key.getString("jobName"));
            callableStatement.setString( 3, key.getString("userName"));
            callableStatement.execute();
            resultSet =  callableStatement.getResultSet();
            // Only the first row is read; any further rows are ignored.
            if (resultSet.next())
            {
            	String customerKey = resultSet.getString(1);
            	String jobName = resultSet.getString(2);
            	String userName = resultSet.getString(3);
            	String jobDesc = resultSet.getString(4);
            	userCustomerJobSelect = new UserCustomerJob(customerKey, jobName, userName);
            	userCustomerJobSelect.setAttribute("jobDesc",jobDesc);
            }
        }
        catch ( SQLException x )
        {
        	// The key's toString() is wrapped as "[key=...]" in the message.
        	throw new DAOSysException( new StringBuilder( "SQLException durante la selezione job Utente [key=" ).append( key.toString() ).append("]").toString(), x );
        }
        catch ( ProcedureReflectorException x )
        {
            throw new PlanDAOException( new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append( BapDAOUtils.formatStoredInfo( getSchema(), USERCUSTOMERJOB_SELECT ) ).toString(), x);
        }
        finally
        {
            // Closes in reverse order of opening: result set, then statement, then connection.
            DAOHelper.closeIgnoringException( resultSet );
            DAOHelper.closeIgnoringException( callableStatement );
            DAOHelper.closeIgnoringException( getConnection() );
        }		

		return userCustomerJobSelect;
	
	}
}
