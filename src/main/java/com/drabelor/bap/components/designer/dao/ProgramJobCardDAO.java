/*
 * Builds ProgramJobCard groups for a job and step from one stored procedure result. Rows are
 * folded in order: each run of consecutive rows that share the program card name in column 1
 * becomes one ProgramJobCard. Each row adds a ProgramCardValue that carries its JobCardValue under
 * the "jcv" attribute. The grouping assumes the procedure returns rows of the same card next to
 * each other. The connection is fetched once into a local so the same object is used for the call
 * and for closing.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.JobCardValue;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.bap.components.designer.model.ProgramJobCard;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.DataSource;

/**
 * Has no interface of its own; ProgramJobCardDAOFactory constructs it directly.
 */
public class ProgramJobCardDAO extends DAOSupportExtended {

	public static final String PROGRAMJOBCARD_LIST = "BPPGMSP_STP_JCV";
	
	public ProgramJobCardDAO(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	/**
	 * Listare tutte le schede assegnate a questo jobName/step e le
	 * stesse schede connesse alla cartellina (defaultValue)
	 * Engl. List all the cards for this job/step and all the connected cards to the folder (defaultValue)
	 */
	public ArrayList<ProgramJobCard> list(String jobName, String stepName) throws DesignerDAOException, DAOSysException {

		CallableStatement callableStatement = null;

		ArrayList<ProgramJobCard> programJobCardsList = new ArrayList<ProgramJobCard>();
		ResultSet resultSet = null;
		Connection connection = null;
		try {
			// Held in a local so that finally closes exactly the connection the statement was
			// prepared on.
			connection = getConnection();
			callableStatement = MetaProcedure.prepareCall(connection, getSchema(), PROGRAMJOBCARD_LIST);

			callableStatement.setString(1, jobName);
			callableStatement.setString(2, stepName);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			
			if (resultSet.next()) {
				// The first row's card fields seed the first group before the loop: program key in
				// 10, card name in 1, last in 14, ripe in 13, stream in 17, type in 18, required
				// in 19.
				String _programName = resultSet.getString(10);
				String _programCardName = resultSet.getString(1);
				boolean _programCardLast = resultSet.getString(14).equals("*");
				int _programCardRipe = resultSet.getInt(13);
				boolean _programCardStream = resultSet.getString(17).equals("*");
				String _programType = resultSet.getString(18);
				boolean _programCardRequired = resultSet.getString(19).equals("*");
				// programJobCard è quella in costruzione (a partire dal primo record)
				ProgramJobCard programJobCard = new ProgramJobCard(_programName, _programType, _programCardName, _programCardLast, _programCardStream, _programCardRequired, _programCardRipe);
				// The loop starts again on the first row. Its name equals the seed, so no new
				// group is opened and that row's value is added to the seeded card.
				do {
					String programCardName = resultSet.getString(1);

					String jobCardName = resultSet.getString(2);
					String jobCardMask = resultSet.getString(3);
					boolean jobCardObbl = resultSet.getString(4).equals("*");
					boolean jobCardStream = resultSet.getString(5).equals("*");
					int jobCardRipe = resultSet.getInt(6);
					String jobCardType = resultSet.getString(7);
					String jobCardValue = resultSet.getString(8);
					String jobCardDefaultKey = resultSet.getString(9);

					String programKey = resultSet.getString(10);

					int jobCardValueOrdi = resultSet.getInt(11);
					String jobCardValueFiller = resultSet.getString(12);

					int programCardRipe = resultSet.getInt(13);
					boolean programCardLast = resultSet.getString(14).equals("*");

					String programCardValuePadding = resultSet.getString(15);
					String programCardValueMask = resultSet.getString(16);
					boolean programCardStream = resultSet.getString(17).equals("*");
					String programType = resultSet.getString(18);

					boolean programCardRequired = resultSet.getString(19).equals("*");

					// se non corrisponde
					if (!programCardName.equals(_programCardName)) {
						// immagazzina quella corrente
						programJobCardsList.add(programJobCard);
						// Only the previous name is compared. Card names A, A, B, A in row order
						// give three groups: A with two values, B with one, and a second A with
						// one.
						_programCardName = programCardName;
						// costruisci una nuova programma-scheda
						programJobCard = new ProgramJobCard(programKey, programType, programCardName, programCardLast, programCardStream, programCardRequired, programCardRipe);
					}

					// Column 11 gives the value's order, 15 its padding and 16 its mask. The
					// job-side JobCardValue takes the jobName argument plus columns 2 to 9 and 12,
					// with null passed in one position.
					ProgramCardValue programCardValue = new ProgramCardValue(programKey, programCardName, jobCardValueOrdi, programCardValuePadding, programCardValueMask);
					JobCardValue jcv = new JobCardValue(jobName, jobCardName, jobCardMask, jobCardValueFiller, jobCardObbl, jobCardStream, jobCardRipe, jobCardType, jobCardValue, null, jobCardDefaultKey);
					programCardValue.setAttribute("jcv", jcv);
					programJobCard.addCardValue(programCardValue);

				} while (resultSet.next());

				// immagazzina l'ultima programma-scheda
				programJobCardsList.add(programJobCard);

			}

		} catch (SQLException x) {
			// Job and step are joined as "job.step" in the message to identify the failing
			// request.
			throw new DAOSysException("SQLException durante la richiesta della lista schede programma per " + jobName + "." + stepName, x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di ".concat(BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMJOBCARD_LIST)), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}

		// If the result set was empty, no group was built and the list is returned empty.
		return programJobCardsList;
	}
}
