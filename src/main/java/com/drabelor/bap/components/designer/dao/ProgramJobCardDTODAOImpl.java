/*
 * Lists job card data for a job name and step as flat ProgramJobCardDTO objects, one per result
 * row of the procedure, with no grouping by card. Columns 1 to 18 map by position onto the DTO
 * constructor. Error handling and cleanup follow the other DAOs: SQL and lookup failures are
 * wrapped, and the result set, statement and connection are closed in finally.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.ProgramJobCardDTO;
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

/**
 * ProgramJobCardDTODAOFactory instantiates this class by reflection, so renaming it or changing
 * its constructor signatures compiles but fails at runtime.
 */
public class ProgramJobCardDTODAOImpl extends DAOSupport implements ProgramJobCardDTODAO {
	public static final String PROGRAMJOBCARD_LIST = "BPJBCSP_LST_JCV";

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This signature is the one the factory's DataSource overload asks getConstructor for.
     */
    public ProgramJobCardDTODAOImpl(DataSource datasource, String schema) {
        super(datasource, schema);
    }

    public ProgramJobCardDTODAOImpl(Properties config, String schema) {
        super(config, schema);
    }

    /**
     * Listare tutte le schede assegnate a questo jobName/step e le stesse schede connesse alla cartellina (defaultValue)
     * 
     * @param jobName nome job
     * @param step nome step
     * @throws DesignerDAOException DesignerDAOException
     * @throws DAOSysException DAOSysException
     */
    @Override
	public ArrayList<ProgramJobCardDTO> list(String jobName, String step) throws DesignerDAOException, DAOSysException {

        CallableStatement callableStatement = null;
        // These locals are declared outside the loop but assigned on every row before use, so no
        // value carries from one row to the next.
        boolean _programCardLast;
        ResultSet resultSet = null;
        int _programCardRipe;
        int jobCardRipe;

        ArrayList<ProgramJobCardDTO> programJobCardDTOList = new ArrayList<ProgramJobCardDTO>();
        try {
            callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMJOBCARD_LIST);

            callableStatement.setString(1, jobName);
            callableStatement.setString(2, step);
            callableStatement.execute();
            resultSet = callableStatement.getResultSet();
            if (resultSet.next()) {

                do {
                    // The job name and step come from columns 1 and 2 of each row, not from the
                    // method arguments.
                    String rowJobName = resultSet.getString(1);
                    String jobStep = resultSet.getString(2);
                    String programCardName = resultSet.getString(3);

                    String jobCardName = resultSet.getString(4);
                    String jobCardMask = resultSet.getString(5);
                    // Columns 6, 7 and 16 are flags compared with "*"; a null in any of them
                    // raises NullPointerException.
                    boolean jobCardObbl = resultSet.getString(6).equals("*");
                    boolean jobCardStream = resultSet.getString(7).equals("*");
                    jobCardRipe = resultSet.getInt(8);
                    String jobCardType = resultSet.getString(9);
                    String jobCardValue = resultSet.getString(10);
                    String jobCardDefaultKey = resultSet.getString(11);

                    String programKey = resultSet.getString(12);

                    int jobCardValueOrdi = resultSet.getInt(13);
                    String jobCardValueFiller = resultSet.getString(14);

                    _programCardRipe = resultSet.getInt(15);
                    _programCardLast = resultSet.getString(16).equals("*");
 
                    String programCardValuePadding = resultSet.getString(17);
                    String programCardValueMask = resultSet.getString(18);

                    // Argument order must match the ProgramJobCardDTO constructor exactly, since
                    // many neighbours share the same type and a swap would still compile.
                    programJobCardDTOList.add(new ProgramJobCardDTO(rowJobName, jobStep, programCardName, jobCardName, jobCardMask, jobCardObbl, jobCardStream, jobCardRipe, jobCardType, jobCardValue, jobCardDefaultKey,
                            programKey, jobCardValueOrdi, jobCardValueFiller, _programCardRipe, _programCardLast, programCardValuePadding, programCardValueMask));

                } while (resultSet.next());
            }

        } catch (SQLException x) {
            // The SQLException's text is appended to the message string.
            throw new DAOSysException("SQLException durante la richiesta della lista schede job3 ".concat(x.toString()));
        } catch (ProcedureReflectorException x) {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di ".concat(BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMJOBCARD_LIST)), x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
        }

        // No rows give an empty list, never null.
        return programJobCardDTOList;
    }

}
