package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.metadata.PrinterRowData;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class PrinterRowDao
extends DAOSupportExtended
{
	public static final String CSTAJOBI = "CSTAJOBI";
	public static final String CSTASTEP = "CSTASTEP";
	public static final String CSTACTRL = "CSTACTRL";
	public static final String CSTADDNA = "CSTADDNA";
	public static final String NSTAPROG = "NSTAPROG";
	public static final String CSTADATA = "CSTADATA";
	protected String statement;

	public PrinterRowDao(final DataSource datasource, final String schema)
	{
		super(datasource, schema);
	}

	public PrinterRowDao(final DataSource datasource, final String schema, final String jobName, final String prefix, final String suffix)
	throws BapException
	{
		super(datasource, schema);
		statement = getStatement(schema, jobName, prefix, suffix);
	}

	public PrinterRowData getNextRow(final String jobId, final String stepName, 
			final String ddName, final int from)
	throws BapException
	{
		PreparedStatement preparedStatement = null;
		PrinterRowData rowData = null;
		ResultSet resultSet = null;
		Connection connection = null;
		try
		{
			connection = getConnection();
			preparedStatement = connection.prepareStatement(statement);
			preparedStatement.setString(1, jobId);
			preparedStatement.setString(2, stepName);
			preparedStatement.setString(3, ddName);
			preparedStatement.setInt(4, from);
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next())
			{
				String ctrl = resultSet.getString(1);
				String data = resultSet.getString(2);
				int row = resultSet.getInt(3);
				rowData = new PrinterRowData(ctrl, data.replace('\u0000', ' '), row);
			}
		}
		catch(SQLException e)
		{
			throw new BapException(e.getMessage(), e);
		}
		finally
		{
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(preparedStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		return rowData;
	}

	private String getStatement(final String schema, final String jobName, final String prefix, final String suffix)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT ");
		buffer.append(prefix).append(CSTACTRL).append(",");
		buffer.append(prefix).append(CSTADATA).append(",");
		buffer.append(prefix).append(NSTAPROG).append(" ");
		buffer.append("FROM ").append(schema).append(".");
		buffer.append(jobName).append(suffix).append(" AS A ");
		buffer.append("WHERE ");
		buffer.append(prefix).append(CSTAJOBI).append("=? AND ");
		buffer.append(prefix).append(CSTASTEP).append("=? AND ");
		buffer.append(prefix).append(CSTADDNA).append("=? AND ");
		buffer.append(prefix).append(NSTAPROG).append(">? ");
		buffer.append("ORDER BY ").append(prefix).append(NSTAPROG).append(" ");
		buffer.append("FETCH FIRST 1 ROWS ONLY ");
		return buffer.toString();
	}
}
