/*
 * Looks up one executed step by job id and step name through the STEPCEXE_SELECT stored procedure,
 * resolved against the schema given at construction. It maps the first returned row into a Step,
 * or returns null when there is none. SQLException becomes DAOSysException, and
 * ProcedureReflectorException becomes HistoryDAOException naming the schema and procedure.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.Step;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Properties;

import javax.sql.DataSource;

public class StepDAOImpl extends DAOSupport implements StepDAO {

    public static final String STEPCEXE_SELECT = "BPSTESP_SEL";

    private static final long serialVersionUID = 1L;

    public StepDAOImpl(DataSource datasource, String schema) {
        super(datasource, schema);
    }

    public StepDAOImpl(Properties config, String schema) {
        super(config, schema);
    }

    public Step select(String inputJobId, String inputStepName) throws HistoryDAOException, DAOSysException {
        Step stepExecute = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;

        try {
            callableStatement = MetaProcedure.prepareCall(
                      getConnection(), this.getSchema(),
                      StepDAOImpl.STEPCEXE_SELECT);

            callableStatement.setString(1, inputJobId);
            callableStatement.setString(2, inputStepName);

            callableStatement.execute();

            resultSet = callableStatement.getResultSet();

            // Only the first row is mapped; any later rows are ignored and stepExecute stays null
            // when no row exists.
            if (resultSet.next()) {
                String jobId = resultSet.getString(1);
                String stepName = resultSet.getString(2);
                String pgmName = resultSet.getString(3);
                String pgmType = resultSet.getString(4);
                Date dateStart = resultSet.getDate(5);
                Time timeStart = resultSet.getTime(6);
                Date dateEnd = resultSet.getDate(7);
                Time timeEnd = resultSet.getTime(8);
                String retCode = resultSet.getString(9);
                String message = resultSet.getString(10);
                // Column 11 is a flag: restart is true only for exactly "Y", since the comparison
                // is case-sensitive, and false for any other text.
                boolean restart = resultSet.getString(11).equals("Y");
                String state = resultSet.getString(12);
                String argoments = resultSet.getString(13);
                // getInt gives 0 when the order column is SQL NULL.
                int order = resultSet.getInt(14);
                String description = resultSet.getString(15);

                // Columns 1-14 go to the constructor in column order; the description in column 15
                // is not a constructor argument and is stored as an attribute instead.
                stepExecute = new Step(jobId, stepName, pgmName, pgmType, dateStart, timeStart,
                                                         dateEnd, timeEnd, retCode, message, restart, state,
                                                         argoments, order);
                stepExecute.setAttribute("description", description);
            }

        } catch (SQLException x) {
            throw new DAOSysException(
                    "SQLException durante la selezione Storico Job "
                            + inputJobId);
        } catch (ProcedureReflectorException x) {
            throw new HistoryDAOException(
                    "ProcedureReflectorException durante l'utilizzo di "
                            + BapDAOUtils.formatStoredInfo(this.getSchema(),
                            StepDAOImpl.STEPCEXE_SELECT), x);
        }
        finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }
        return stepExecute;
    }
}
