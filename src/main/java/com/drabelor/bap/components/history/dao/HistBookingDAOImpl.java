/*
 * Writes a booking history record by calling the stored procedure BPHEXSP_INSLOG in the configured
 * schema. The connection and schema come from DAOSupport, which is built either from a DataSource
 * or from a Properties configuration.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistBooking;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

@SuppressWarnings("nls")
public class HistBookingDAOImpl extends DAOSupport implements HistBookingDAO {

	public static final String HISTBOOKING_INSLOG = "BPHEXSP_INSLOG";

	private static final long serialVersionUID = 1L;

	public HistBookingDAOImpl(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	public HistBookingDAOImpl(Properties config, String schema) {
		super(config, schema);
	}

	@Override
	public void insLog(HistBooking histBooking) throws HistoryDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			// Parameters are bound by position 1 to 5 in the procedure's order: customer key, job
			// name, processor id, date, then the getUserNameVari value; reordering them would
			// store values in the wrong columns.
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), HISTBOOKING_INSLOG);
			callableStatement.setString(1, histBooking.getCustomerKey());
			callableStatement.setString(2, histBooking.getJobName());
			callableStatement.setString(3, histBooking.getProcessorId());
			callableStatement.setDate(4, histBooking.getDate());
			callableStatement.setString(5, histBooking.getUserNameVari());
			callableStatement.execute();
		}
		catch (SQLException x) {
			// SQL failures become DAOSysException carrying the record's toString, while procedure
			// lookup failures become HistoryDAOException naming the schema and procedure.
			throw new DAOSysException("SQLException durante l'inserimento del calendario Job " + histBooking.toString(), x);
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), HISTBOOKING_INSLOG),
					x);
		}
		finally {
			// Runs on every path, including after an exception, so each call releases the
			// statement and the connection returned by getConnection.
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

}
