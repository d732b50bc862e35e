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
import java.util.Properties;

import javax.sql.DataSource;

public class SessionDAOImpl extends DAOSupport implements SessionDAO
{
	public static final String SESSION_INSERT = "BPASSSP_INS";
	public static final String SESSION_SELECT = "BPASSSP_SEL";
	public static final String SESSION_DELETE = "BPASSSP_DEL";
	public static final String SESSION_UPDATE = "BPASSSP_UPD";
	public static final String SESSION_DELETEOPE = "BPASSSP_DELOPE"; 

	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor
	 */
	
	public SessionDAOImpl(DataSource datasource,String schema) 
	{
		super(datasource,schema);
	}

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
		return null;
	}
	
	public Page listLog(int pageNumber,int pageSize,String userNameFilter)
			throws ManagerDAOException,DAOSysException
		{
			return null;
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
			if ( resultSet.next())
			{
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
			callableStatement.setString(7,(String)session.getAttribute("password"));
			callableStatement.registerOutParameter(8,Types.INTEGER);
			callableStatement.execute();
			
			int returnCode = callableStatement.getInt(8);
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
