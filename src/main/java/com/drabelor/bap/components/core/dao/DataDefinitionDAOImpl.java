/*
 * Loads the data definitions of one job step by calling the stored procedure named in DDNAME_LISTA
 * in the configured schema, and turns each returned row into a DataDefinition. The two
 * constructors hand the data source or configuration to DAOSupport, which supplies the connection
 * and schema. list prepares the call, binds the job id and step name, walks the single result set,
 * and releases result set, statement and connection in its finally block whether or not the call
 * fails.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.model.DataDefinition;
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

public class DataDefinitionDAOImpl extends DAOSupport implements DataDefinitionDAO{

    /**
     * Nome della stored procedure che carica la lista dei ddname
     */
    public static final String DDNAME_LISTA = "BPDDNSP_LST";

	private static final long serialVersionUID = 1L;



    public DataDefinitionDAOImpl(final DataSource dataSource, final String schema)
    {
        super(dataSource, schema);
    }

    public DataDefinitionDAOImpl(final Properties config, final String schema)
    {
        super(config, schema);
    }






	/**
	 * Returns one DataDefinition per row, in the order the procedure yields them. When the
	 * procedure returns no rows, the list comes back empty rather than null. jobId is bound as the
	 * first parameter and also passed into every object built.
	 */
	public ArrayList<DataDefinition> list(String jobId, String stepName) throws HistoryDAOException, DAOSysException  {
        ArrayList<DataDefinition> dataDefinitionList = new ArrayList<DataDefinition>();
        CallableStatement cs = null;
        ResultSet rs = null;
        
        DataDefinition dataDefinition;
    	String ddname;
    	String dsname;
    	String dispall;
    	String dispnor;
    	String dispabn;
    	int sequ;
    	String ddDesc;

        try
        {
        	
            // Parameters are bound by position: 1 is the job id, 2 is the step name.
            cs = MetaProcedure.prepareCall(getConnection(), getSchema(), DDNAME_LISTA);
            cs.setString(1, jobId);
            cs.setString(2, stepName);
          

            cs.execute();
            rs = cs.getResultSet();

            // se la lista esiste viene processata
            if(rs.next())
            {
                do
                {
                   ddname = rs.getString(1);
                   dsname = rs.getString(2);
                   sequ = rs.getInt(3);
                   ddDesc = rs.getString(4);
                   dispall = rs.getString(5);
                   dispnor = rs.getString(6);
                   dispabn = rs.getString(7);
                  
                   // Column 3 (sequ) is read third but passed last, and the first two constructor
                   // arguments are null, so the reads and arguments must keep following the
                   // constructor's parameter order.
                   dataDefinition = new DataDefinition(null, null, jobId, ddname, dsname, dispall, dispnor, dispabn, sequ );
                   // The constructor takes no argument for the description in column 4, so it is
                   // kept as the "jobDesc" attribute.
                   dataDefinition.setAttribute("jobDesc",ddDesc);
                   dataDefinitionList.add(dataDefinition);
                  
                } while (rs.next() ) ;


            }

        }
        catch(SQLException e)
        {
            // Any SQL error while preparing, executing or reading rows is rethrown with the job id
            // and step name in the message.
            throw new DAOSysException("SQLException durante la richiesta della lista calendario Job jobID"+jobId+"stepName0"+stepName, e);
        }

        catch (ProcedureReflectorException e)
        {
        	throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), DDNAME_LISTA), e);
        }
        finally
        {

            // Result set, statement and connection are closed in that order, whether the call
            // succeeded or threw. rs and cs are still null here when the failure happened before
            // they were assigned.
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(getConnection()  );
            
            
        }

      return dataDefinitionList;

	}

}
