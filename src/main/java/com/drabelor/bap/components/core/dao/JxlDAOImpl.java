/*
 * Reads a job's JXL document from the database through one stored procedure call, using the
 * connection and schema managed by DAOSupport. Each constructor only passes its source of
 * connection settings to the superclass. select prepares the call by schema and procedure name,
 * binds the job id and turns the CLOB output into a String.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.commons.string.Convert;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import javax.sql.DataSource;

public class JxlDAOImpl extends DAOSupport
implements JxlDAO
{
	/**
	 * Name of the stored procedure called by select, resolved by MetaProcedure within the
	 * configured schema.
	 */
	public static final String XML_SELECT = "BPJXLSP_SEL";
	private static final long serialVersionUID = 1L;
	public JxlDAOImpl(DataSource datasource, String schema) 
	{
		
		super(datasource, schema);
	}

	public JxlDAOImpl(Properties config, String schema)
	{
		super(config, schema);
	}

	/**
	 * 
	 * Consente il reperimento del JXL Xml relativo al job, come registrato nel DB.
	 * 
	 * @param jobId Job dal quale recuperare il JXL Xml.
	 * @return JXL Xml come recuperato dal DB
	 * @throws HistoryDAOException
	 * @throws DAOSysException
	 */
	public String select(String jobId)
			throws HistoryDAOException, DAOSysException
	{
		CallableStatement callableStatement = null;
		String cjxl = null;
		try
		{
			// The procedure is expected to take the job id as parameter 1 and return the document
			// as parameter 2.
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), XML_SELECT);
			callableStatement.setString(1, jobId);
			// Output slot 2 must be registered as CLOB before execute so that getClob(2) can read
			// it afterwards.
			callableStatement.registerOutParameter(2, Types.CLOB);
			callableStatement.execute();
			cjxl = Convert.clobToString(callableStatement.getClob(2));
		}
		catch (SQLException x)
		{
			throw new DAOSysException(new StringBuilder("SQLException durante la selezione Storico Job ").append(jobId).toString());
		}
		catch (ProcedureReflectorException x)
		{
			// Raised when the call cannot be prepared from the procedure name. The message shows
			// schema and procedure as formatted by BapDAOUtils.
			throw new HistoryDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), XML_SELECT)).toString(), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return cjxl;
	}
	
}
