/*
 * Reads and writes per-customer job calendar entries, each made of a customer key, a job name and
 * date, month and year ints, by calling four named stored procedures through MetaProcedure. Every
 * method follows the same cycle: take a connection from the inherited support class, prepare the
 * call in the schema, bind positional parameters, execute, then close what it opened in finally.
 * SQL failures become DAOSysException and procedure lookup failures become PlanDAOException.
 * insert also maps one return code to DuplicateCalendarJobException. list and listMonth run the
 * same listing procedure and differ only in where each entry's customer key and job name come
 * from.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DuplicateCalendarJobException;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerJobCalendar;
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
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Both constructors hand the schema to the superclass, and getSchema() supplies the schema in
 * which each prepareCall below looks up its procedure.
 */
public class CustomerJobCalendarDAOImpl extends DAOSupportExtended implements CustomerJobCalendarDAO 
{
    private static final long serialVersionUID = 1L;
    /**
     * Procedure names resolved by MetaProcedure.prepareCall within the schema.
     * CUSTOMERJOBCALENDAR_LIST is shared by list and listMonth; each of the others is used by
     * exactly one method.
     */
    public static final String CUSTOMERJOBCALENDAR_INSERT = "BPJUCSP_INS";
    public static final String CUSTOMERJOBCALENDAR_DELETE = "BPJUCSP_DEL";
    public static final String CUSTOMERJOBCALENDAR_DELDATE = "BPJUCSP_DELDATE";
    public static final String CUSTOMERJOBCALENDAR_LIST = "BPJUCSP_LST";

    public CustomerJobCalendarDAOImpl(DataSource datasource, String schema) 
    {
        super(datasource, schema);
    }

    public CustomerJobCalendarDAOImpl(Properties config, String schema) 
    {
        super(config, schema);
    }

    /**
     * Calls the delete procedure with only the customer key and job name. No date is bound, so
     * which calendar rows are removed is decided by the procedure for that pair.
     */
    public void delete(String customerKey, String jobName) throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;

        try 
        {
            // The connection is assigned inside the argument list, so it is already held in the
            // local when prepareCall runs. If prepareCall throws, finally can still close it.
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), 
                    getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_DELETE);

            // Positions 1 and 2 must match the parameter order of the procedure, as must every
            // index bound below.
            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, jobName);
          
            callableStatement.execute();
        } 
        catch (SQLException x) 
        {
            throw new DAOSysException("SQLException durante la cancellazione del calendario Job " + customerKey + "-"
                    + jobName);
        }
        catch (ProcedureReflectorException x)
        {
            throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_DELETE),x);
        }
        finally 
        {
            // The statement is closed before the connection, in reverse order of acquisition. This
            // happens on both the normal and the exception path.
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Same cycle as delete, but it calls the date-specific procedure. The date, month and year
     * ints are bound at positions 3, 4 and 5, in that order.
     */
    public void deleteDate(String customerKey, String jobName, int date, int month, int year)
            throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;

        try 
        {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), 
                    getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_DELDATE);

            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, jobName);
            callableStatement.setInt(3, date);
            callableStatement.setInt(4, month);
            callableStatement.setInt(5, year);
          
            callableStatement.execute();
        } 
        catch (SQLException x) 
        {
            throw new DAOSysException("SQLException durante la cancellazione del calendario Date Job " 
                 + customerKey + " " + jobName + " " + date + " " + month+ " "+ year);
        }
        catch (ProcedureReflectorException x)
        {
            throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_DELDATE),x);
        }
        finally 
        {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }
 
    /**
     * Binds the five entry fields at positions 1–5 and registers position 6 as an INTEGER out
     * parameter. That value can only be read after execute has run.
     */
    public void insert(CustomerJobCalendar customerJobCalendar) throws PlanDAOException,
            DAOSysException, DuplicateCalendarJobException {
        CallableStatement callableStatement = null;
        Connection connection = null;

        try 
        {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), 
                    getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_INSERT);

            callableStatement.setString(1, customerJobCalendar.getCustomerKey());
            callableStatement.setString(2, customerJobCalendar.getJobName());
            callableStatement.setInt(3, customerJobCalendar.getDate());
            callableStatement.setInt(4, customerJobCalendar.getMonth());
            callableStatement.setInt(5, customerJobCalendar.getYear());
            
            callableStatement.registerOutParameter(6, java.sql.Types.INTEGER);
          
            callableStatement.execute();
            
            // The procedure reports its outcome through the out parameter instead of raising an
            // error. Only -803 is acted on; any other value, including other nonzero codes, lets
            // the method return normally.
            int returnCode = callableStatement.getInt(6);
            
            // -803: chiave duplicata
            if (returnCode == -803) 
            {
                // The message carries the entry's date string, and finally still closes the
                // statement and connection.
                throw new DuplicateCalendarJobException("Data duplicata " + customerJobCalendar.getDateString());
            }
        } 
        catch (SQLException x) 
        {
            throw new DAOSysException("SQLException durante l'inserimento del calendario Job " + customerJobCalendar.toString(), x);
        }
        catch (ProcedureReflectorException x)
        {
            throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_INSERT),x);
        }
        finally 
        {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Returns one entry per row of the listing procedure for the customer, job and year, in result
     * set order. An empty result gives an empty list, never null. Customer key and job name are
     * read from columns 1 and 2 of each row, date and month from columns 3 and 4. The year is
     * always the requested one, not a value read from the row.
     */
    public ArrayList<CustomerJobCalendar> list(String customerKey, String jobName, int year)
            throws PlanDAOException, DAOSysException {
        ArrayList<CustomerJobCalendar> customerJobCalendarList = new ArrayList<CustomerJobCalendar>();
        Connection connection = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;

        try 
        {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), 
                    getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_LIST);

            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, jobName);
            callableStatement.setInt(3, year);
          
            callableStatement.execute();
           
            // Rows arrive as the call's result set, not through out parameters.
            resultSet = callableStatement.getResultSet();
           
            // The first next() both tests for an empty result and positions on the first row. The
            // do-while then visits each remaining row exactly once.
            if (resultSet.next()) 
            {
                do 
                {
                    String rowCustomerKey = resultSet.getString(1);
                    String rowJobName = resultSet.getString(2);
                    int date = resultSet.getInt(3);
                    int month = resultSet.getInt(4);
                    customerJobCalendarList.add(new CustomerJobCalendar(rowCustomerKey, rowJobName, date,
                            month, year));
                    
                } while (resultSet.next());
            }
        } 
        catch (SQLException x) 
        {
            throw new DAOSysException("SQLException durante la richiesta della lista calendario Job " + customerKey + " " + jobName + " " + year, x);
        }
        catch (ProcedureReflectorException x)
        {
           throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_LIST),x);
        }
        finally 
        {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
        return customerJobCalendarList;
    }

    /**
     * Runs the same listing procedure with the same three arguments as list and also returns one
     * entry per row. Each entry is built from the caller's customerKey, jobName and year; only
     * columns 3 and 4 (date and month) are read from the row.
     */
    public ArrayList<CustomerJobCalendar> listMonth(String customerKey, String jobName, int year) throws PlanDAOException,
    DAOSysException {
        ArrayList<CustomerJobCalendar> customerJobCalendarList = new ArrayList<CustomerJobCalendar>();
        Connection connection = null;
        CallableStatement callableStatement = null;
        CustomerJobCalendar cjc = new CustomerJobCalendar();
        ResultSet resultSet = null;
        try 
        {
        	
        	callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_LIST);
        	callableStatement.setString(1, customerKey);
        	callableStatement.setString(2, jobName);
        	callableStatement.setInt(3, year);
       	callableStatement.execute();
        	
        resultSet = callableStatement.getResultSet();
        int tmpDate = 0;
        int tmpMonth = 0;
        int oldMonth = 0;
         
        	// Same if/do-while pattern as list: no rows means the empty list is returned.
        	if(resultSet.next())
        	do
        	{
        		tmpDate = resultSet.getInt(3);
        		tmpMonth = resultSet.getInt(4);
    			customerJobCalendarList.add(new CustomerJobCalendar(customerKey,jobName,tmpDate,tmpMonth, year));   				
        	}while(resultSet.next());
        }
        catch(SQLException x)
        {
            throw new DAOSysException("SQLException durante la richiesta della lista calendario Job " + customerKey + " " + jobName + " " + year, x);
        }
        catch (ProcedureReflectorException x)
        {
           throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(), CustomerJobCalendarDAOImpl.CUSTOMERJOBCALENDAR_LIST),x);
        }
        finally 
        {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
        
        return customerJobCalendarList;
    }
}
