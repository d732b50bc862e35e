/*
 * Reads cards by calling a stored procedure with a job id and step name, then maps each returned
 * row into a Card. The call is prepared through MetaProcedure on the inherited connection and
 * schema. The finally block closes the result set, the statement and the connection returned by
 * getConnection, whether the call succeeds or fails.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.Card;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class CardDAOImpl extends DAOSupport implements CardDAO {

	
	public static final String PROCEXE_SELECT = "BPSKESP_SEL";
	/**
	 * Name of the stored procedure that list invokes.
	 */
	public static final String PROCEXE_LISTA = "BPSKESP_LST";

	private static final long serialVersionUID = 1L;

	/**
	 * @param datasource
	 * @param schema
	 */

	public CardDAOImpl(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	public CardDAOImpl(Properties config, String schema) {
		super(config, schema);
	}

	/*
	 * @see com.drabelor.bap.components.core.dao.CardDAO#
	 *      list(String jobId,  String stepName)
	 * 
	 * @return ArrayList di Card
	 * tratta l'elenco di step eseguiti con l'indicazione della scheda applicativa 
	 */
	
	public ArrayList <Card> list (String jobId, String stepName) 
		throws HistoryDAOException, DAOSysException {

		CallableStatement callableStatement = null;
		ArrayList <Card> cardList = new ArrayList<Card>();
		ResultSet rs = null;

		try {
			// Prepara la chiamata
			callableStatement = MetaProcedure.prepareCall( 	getConnection(), getSchema(), PROCEXE_LISTA );

			// Imposta i dati in input:
			int i = 1;
			// Input parameters are bound by position: 1 is the job id and 2 is the step name.
			callableStatement.setString( i++, jobId );
			callableStatement.setString( i++, stepName );
			
			// Invoca la procedure
			callableStatement.execute();

			rs = callableStatement.getResultSet();

			// The if around do-while behaves like a plain while loop. An empty result leaves the
			// list empty, and the list is returned, never null.
			if (rs.next()) {
				do {
					// Columns are read by position: 1 job step name, 2 step name, 3 job id, 4 step
					// order as an int, 5 a string id. Reordering the procedure's columns breaks
					// this mapping.
					String jobStepName = rs.getString(1);
					String stepNameR = rs.getString(2);
					String jobIdR = rs.getString(3);
					int stepOrder = rs.getInt(4);
  					String awkschId =rs.getString(5);
 					
					cardList.add( new Card( 
							            jobStepName, 
							            stepNameR, 
							            jobIdR, 
							            stepOrder, 
							            awkschId) );
				} while ( rs.next() );
			}
		}
		catch ( SQLException x ) {
			// SQL errors become DAOSysException with the job id appended to the message.
			throw new DAOSysException ( "SQLException durante la richiesta della lista calendario Job jobID" + jobId , x);
		}
		catch ( ProcedureReflectorException x ) {
			// Errors from preparing the call become HistoryDAOException, whose message names the
			// schema and the procedure.
			throw new HistoryDAOException ( "ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo( getSchema(), PROCEXE_LISTA ) , x);
		}   
		finally {
			// Resources are closed in the reverse order of opening: result set, then statement,
			// then connection.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}

		return cardList;
		
	}

}
