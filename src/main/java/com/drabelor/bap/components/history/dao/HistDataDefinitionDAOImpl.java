/*
 * Reads history data definitions for a job through two stored procedures. list turns every row
 * returned for a job into a HistDataDefinition held in a single Page. select returns one
 * out-parameter string for a job, step and name. Both prepare the call through MetaProcedure on
 * the DAOSupport connection and schema, and they map SQLException to DAOSysException and
 * ProcedureReflectorException to HistoryDAOException. Both close the statement and connection in
 * finally.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistDataDefinition;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class HistDataDefinitionDAOImpl extends DAOSupport implements HistDataDefinitionDAO {
	
	/**
	 * Procedure names resolved against the schema by MetaProcedure.prepareCall; list binds only
	 * the job id, while select binds three inputs and reads a fourth out parameter.
	 */
	public static final String HISTORYDATADEFINITION_LIST = "BPHDSSP_LST"; //BPHDSSP_LST --> INQUIRY DATA DEFINITON PER HISTORY
	public static final String HISTORYDATADEFINITION_SEL  = "BPPRTSP_SELESITO";
	private static final long    		serialVersionUID =   1L;
	
	/**
	 * 
	 * @param datasource
	 * @param schema
	 */
	public HistDataDefinitionDAOImpl(DataSource datasource,String schema) {
		super(datasource,schema);
	}

	public HistDataDefinitionDAOImpl(Properties config,String schema) {
		super(config,schema);
	}
	
	/**
	 * The job id is the only input, and the result is not paged: every row goes into one Page with
	 * no page size, number or totals set, and no rows yields Page.EMPTY_PAGE.
	 */
	public Page list(String jobid)
		
		throws  HistoryDAOException, DAOSysException {
		
		Page histDataDefinitionPage = null;
		ArrayList<Serializable> histDataDefinitionList = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		
		
		try	{
			callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTORYDATADEFINITION_LIST);
			callableStatement.setString(1,jobid);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			
			if(!resultSet.next()) {
				histDataDefinitionPage = Page.EMPTY_PAGE;
			}
			else {
				histDataDefinitionList  = new ArrayList<Serializable>();
					
				// A do-while is used because the next() call in the test above already positioned
				// the cursor on the first row.
				do {
					String stepName                         = resultSet.getString(1);
					String ddName                         	= resultSet.getString(2);
					String ddDesc                     		= resultSet.getString(3);
					String type                             = resultSet.getString(4);
					// Columns 5 to 12 are all read as strings, record counts included, and are
					// passed on unconverted.
					String totRec                       	= resultSet.getString(5);
					String prtName                        	= resultSet.getString(6);
					String prtEsit                        	= resultSet.getString(7);
					String prtMsg                         	= resultSet.getString(8);
					String currentRec                       = resultSet.getString(9);
					String statoStep                        = resultSet.getString(10);
					String programKey                       = resultSet.getString(11);
					String programDesc                       = resultSet.getString(12);
					
					// Only the job id, step name, name, description and type go into the
					// constructor, with the first two arguments null and the flag set to true. The
					// remaining eight columns are stored as attributes under the string keys
					// below, and callers must read them back by those exact keys.
					HistDataDefinition item = new HistDataDefinition(null, null,jobid, stepName, ddName, ddDesc,Boolean.valueOf(true), type);
					item.setAttribute("totRec",totRec);
					item.setAttribute("prtName",prtName);
					item.setAttribute("prtEsit",prtEsit);
					item.setAttribute("prtMsg",prtMsg);
					item.setAttribute("currentRec",currentRec);
					item.setAttribute("statoStep",statoStep);
					item.setAttribute("programKey",programKey);
					item.setAttribute("programDesc",programDesc);

					histDataDefinitionList.add(item);
					
				} while(resultSet.next());
					
				histDataDefinitionPage = new Page(histDataDefinitionList);
				
			}
		}catch (SQLException x){
			throw new DAOSysException("SQLException durante la richiesta della lista step del job ",x);
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "+
					BapDAOUtils.formatStoredInfo(getSchema(),HISTORYDATADEFINITION_LIST),x);
		}finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}	
			
		return(histDataDefinitionPage);
	}
	
	/**
   *
   * @param jobid
   * @param stepname
   * @param ddname
   * @return
   * @throws HistoryDAOException
   * @throws DAOSysException
   */
    
      public String select(String jobid, String stepname,String ddname )
  
  throws HistoryDAOException, DAOSysException {
              // Binds the job id, step name and name to positions 1 to 3 and reads the answer from
              // out parameter 4, registered as CHAR. It returns whatever string the procedure sets
              // there, which may be null and, as a fixed-length CHAR, may be blank-padded.
              CallableStatement callableStatement 	= null;
              String esito            = null;
              try {
          callableStatement = MetaProcedure.prepareCall(getConnection(),getSchema(),HISTORYDATADEFINITION_SEL);
          callableStatement.setString(1,jobid);
          callableStatement.setString(2,stepname);
            callableStatement.setString(3,ddname);
            
            callableStatement.registerOutParameter(4,Types.CHAR);
            callableStatement.execute();
            esito = callableStatement.getString(4);
          
        } catch (SQLException e) {

          // Unlike list, the SQL error message names the schema and procedure rather than the job,
          // step or name.
          throw new DAOSysException("SQLException durante l'utilizzo di "+
        		  BapDAOUtils.formatStoredInfo(getSchema(),HISTORYDATADEFINITION_SEL),e);
        } catch (ProcedureReflectorException e) {
          throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "+
        		  BapDAOUtils.formatStoredInfo(getSchema(),HISTORYDATADEFINITION_SEL),e);
        }
        finally {
          DAOHelper.closeIgnoringException(callableStatement);
          DAOHelper.closeIgnoringException(getConnection());
        }
      
      return(esito);
  }
}
