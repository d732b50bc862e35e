/*
 * Implements SessionDAO by mapping each operation onto a stored procedure in the configured
 * schema, binding positional parameters, then reading back out parameters or result rows. list and
 * listLog share one private method, which shifts every parameter index up by one when the log
 * procedure takes the extra user-name filter. No connection is kept in a local variable:
 * prepareCall and the finally block each call getConnection(). SQLException becomes
 * DAOSysException, ProcedureReflectorException becomes ManagerDAOException naming the schema and
 * procedure, and statement and result set are closed in finally on every path.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Session;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class SessionDAOImpl extends DAOSupport implements SessionDAO
{
	/**
	 * Stored procedure names, one per operation. list and listLog pass the last two to the shared
	 * private list method.
	 */
	public static final String SESSION_INSERT = "BPASSSP_INS";
	public static final String SESSION_SELECT = "BPASSSP_SEL";
	public static final String SESSION_DELETE = "BPASSSP_DEL";
	public static final String SESSION_UPDATE = "BPASSSP_UPD";
	public static final String SESSION_DELETEOPE = "BPASSSP_DELOPE"; 
	public static final String SESSION_LIST = "BPASSSP_LST";
	public static final String SESSION_LISTLOG = "BPASSSP_LSTLOG";

	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor
	 */
	
	public SessionDAOImpl(DataSource datasource,String schema) 
	{
		super(datasource,schema);
	}

	/**
	 * Second way to construct the DAO, used by SessionDAOFactory when it receives a Properties
	 * configuration instead of a data source.
	 */
	public SessionDAOImpl(Properties config,String schema) 
	{
		super(config,schema);
	}

	/**
	 * @see com.drabelor.bap.components.manager.dao.SessionDAO#delete(String)
	 */
	public void delete(String sessionId)
			throws ManagerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			// Parameter 1 is the session id. No out value is read, so the method does not report
			// whether a row matched.
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), SESSION_DELETE);
			callableStatement.setString(1, sessionId);
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					new StringBuilder("SQLException durante la cancellazione dell'id di sessione [sessionId=").append(sessionId).append("]").toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(),SESSION_DELETE)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	
	/**
	 * Follows the same steps as delete, but calls the DELOPE procedure and binds a name instead of
	 * a session id as parameter 1.
	 */
	public void deleteOpe(String name)
			throws ManagerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), SESSION_DELETEOPE);
			callableStatement.setString(1, name);
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					new StringBuilder("SQLException durante la cancellazione dell'id di sessione [sessionId=").append(name).append("]").toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(),SESSION_DELETEOPE)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
	
	/**
	 * @see com.drabelor.bap.components.manager.dao.SessionDAO#insert(Session)
	 */
	public void insert(Session session)
			throws ManagerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), SESSION_INSERT);
			// Six inputs in this order: session id, user name, access time, IP address, state,
			// token. The record time that select reads back is not sent.
			callableStatement.setString(1, session.getSessionId());
			callableStatement.setString(2, session.getUserName());
			callableStatement.setTimestamp(3, session.getAccessTime());
			callableStatement.setString(4, session.getIpAddress());
			callableStatement.setString(5, session.getState());
			callableStatement.setString(6, session.getToken());
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					new StringBuilder("SQLException durante l'inserimento della sessione ").append(session).toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(),SESSION_INSERT)).toString(), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/**
	 * @see com.drabelor.bap.components.manager.dao.SessionDAO#list(int, int)
	 */
	public Page list(int pageNumber,int pageSize)
		throws ManagerDAOException,DAOSysException
	{
		// Plain listing with no filter, so the shared method binds page size at index 1 and page
		// number at index 2.
		return list(SESSION_LIST,pageNumber,pageSize,null);
	}
	
	public Page listLog(int pageNumber,int pageSize,String userNameFilter)
			throws ManagerDAOException,DAOSysException
		{
			// Log listing: the filter goes into parameter 1 and every later index moves up by one.
			return list(SESSION_LISTLOG,pageNumber,pageSize,userNameFilter);
		}

	/**
	 * Lista paginata delle sessioni (BPASSSP_LST), o di quelle degli operatori il cui nome
	 * inizia con il filtro (BPASSSP_LSTLOG, primo parametro)
	 */
	private Page<Session> list(String procedure,int pageNumber,int pageSize,String userNameFilter)
		throws ManagerDAOException,DAOSysException
	{
		Page<Session> page = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		// i is the index offset: 1 for the log procedure, whose first parameter is the filter, and
		// 0 otherwise. For BPASSSP_LSTLOG the layout is filter 1, page size 2, page number 3,
		// first row 4, last row 5, total rows 6, total pages 7. For BPASSSP_LST each of these
		// numbers is one lower.
		int i = SESSION_LISTLOG.equals(procedure) ? 1 : 0;
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),procedure);
			if ( i > 0 )
				callableStatement.setString(1,userNameFilter);
			callableStatement.setInt(i + 1,pageSize);
			callableStatement.setInt(i + 2,pageNumber);
			// The page-number index is both set and registered as out, making it an in-out
			// parameter: the requested page goes in and the procedure's page number comes back
			// through the same index.
			callableStatement.registerOutParameter(i + 2,Types.INTEGER); // page number
			callableStatement.registerOutParameter(i + 3,Types.INTEGER); // first row
			callableStatement.registerOutParameter(i + 4,Types.INTEGER); // last row
			callableStatement.registerOutParameter(i + 5,Types.INTEGER); // total rows
			callableStatement.registerOutParameter(i + 6,Types.INTEGER); // total pages
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// With no rows, the shared Page.EMPTY_PAGE is returned and none of the out parameters
			// are read, so page size and row counts are not set on it.
			if ( !resultSet.next() )
			{
				page = Page.EMPTY_PAGE;
			}
			else
			{
				// pageNumber is replaced by the procedure's out value, so the Page reports the
				// page number the procedure returned, which need not equal the one requested.
				pageNumber = callableStatement.getInt(i + 2);
				ArrayList<Session> table = new ArrayList<Session>();
				do
				{
					// The Session constructor takes id, access time, user name, then columns 4 to
					// 7, so column 3 (a timestamp) is passed before column 2. select builds its
					// Session in the same order.
					table.add(new Session(resultSet.getString(1),resultSet.getTimestamp(3),resultSet.getString(2),
							resultSet.getString(4),resultSet.getString(5),resultSet.getString(6),resultSet.getTimestamp(7)));
				}
				while ( resultSet.next() );
				page = new Page(table);
				page.setPageSize(pageSize);
				page.setPageNumber(pageNumber);
				page.setFirstRow(callableStatement.getInt(i + 3));
				page.setLastRow(callableStatement.getInt(i + 4));
				page.setTotalRows(callableStatement.getInt(i + 5));
				page.setTotalPages(callableStatement.getInt(i + 6));
			}
		}
		catch (SQLException x) 
		{
			// If the failure comes after pageNumber was replaced, the message shows the returned
			// page number rather than the requested one.
			throw new DAOSysException(new StringBuilder("SQLException durante la richiesta della lista delle sessioni ").append(BapDAOUtils.formatPageRequest(pageNumber,pageSize)).toString(),x); 
		}
		catch (ProcedureReflectorException x) 
		{
			throw new ManagerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(),procedure)).toString(),x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return page;
	}

	/**
	 * @see com.drabelor.bap.components.manager.dao.SessionDAO#select(String)
	 */
	public Session select(String sessionId)
		throws ManagerDAOException,DAOSysException
	{
		Session session = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try
		{
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),SESSION_SELECT);
			callableStatement.setString(1,sessionId);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// Only the first row is used. When there is no row, session stays null and is returned
			// as is.
			if ( resultSet.next())
			{
				// The returned Session carries the id stored in column 1; the argument is used
				// only for the call and for the error message.
				String sessionId0 = resultSet.getString(1);
				String userName = resultSet.getString(2);
				Timestamp accessTime = resultSet.getTimestamp(3);
				String ipAddress = resultSet.getString(4); 
				String state = resultSet.getString(5);
				String token = resultSet.getString(6);
				Timestamp recordTime = resultSet.getTimestamp(7);
				session = new Session(sessionId0,accessTime,userName,ipAddress,state,token,recordTime);
			}
		}
		catch (SQLException x) 
		{
			throw new DAOSysException(new StringBuilder("SQLException durante la selezione dell'id di sessione [sessionId=").append(sessionId).append("]").toString(),x); 
		}
		catch (ProcedureReflectorException x) 
		{
			throw new ManagerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(),SESSION_SELECT)).toString(),x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return session;
	}
	
	/**
	 * @see com.drabelor.bap.components.manager.dao.SessionDAO#update(Session)
	 */
	public void update(Session session)
		throws ManagerDAOException,DAOSysException
	{
		CallableStatement callableStatement = null;

		try
		{
			callableStatement  = MetaProcedure.prepareCall(getConnection(), getSchema(),SESSION_UPDATE);
			callableStatement.setString(1,session.getSessionId());
			callableStatement.setString(2,session.getUserName());
			callableStatement.setTimestamp(3,session.getAccessTime());
			callableStatement.setString(4,session.getIpAddress());
			callableStatement.setString(5,session.getState());
			callableStatement.setString(6,session.getToken());
			// Parameter 7 takes the session's "password" attribute cast to String; if the
			// attribute is not a String, a ClassCastException is thrown before the call runs.
			callableStatement.setString(7,(String)session.getAttribute("password"));
			callableStatement.registerOutParameter(8,Types.INTEGER);
			callableStatement.execute();
			
			int returnCode = callableStatement.getInt(8);
			// A positive return code in out parameter 8 is reported as ManagerDAOException
			// ("Sessione in Uso"); zero and negative codes count as success. The finally block
			// still closes the statement.
			if ( returnCode > 0 )
			{
				throw new ManagerDAOException("Sessione in Uso ");
				
			}
		}
		catch (SQLException x) 
		{
			throw new DAOSysException(new StringBuilder("SQLException durante l'aggiornamento della sessione ").append(session).toString(),x); 
		}
		catch (ProcedureReflectorException x) 
		{
			throw new ManagerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(),SESSION_UPDATE)).toString(),x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
	
}
