/*
 * Carries out every customer operation by calling the stored procedure named in CustomerDAO,
 * resolved against the schema. Each method opens its own connection, binds arguments by position,
 * executes the call and reads rows, output parameters or a return code. It closes the result set,
 * statement and connection in finally. SQLException becomes DAOSysException, and
 * ProcedureReflectorException becomes ManagerDAOException naming the schema and procedure. Flags
 * are stored as "*" for true, and the read methods map the same 17-column layout to the Customer
 * constructor; the paged list adds a deletable column at position 8.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.CustomerDeleteException;
import com.drabelor.bap.components.manager.exceptions.DuplicateCustomerException;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerDAOImpl extends DAOSupportExtended implements CustomerDAO {
  private static final long serialVersionUID = 1L;

  /**
   * Each constructor mirrors one CustomerDAOFactory overload: the DataSource form or the
   * Properties configuration, both passed unchanged to DAOSupportExtended.
   */
  public CustomerDAOImpl(DataSource datasource, String schema) {
    super(datasource, schema);
  }

  public CustomerDAOImpl(Properties config, String schema) {
    super(config, schema);
  }

  /**
   * Sends the key as input 1 and reads a SMALLINT result code from parameter 2; the code decides
   * whether the delete is reported as failed.
   */
  @Override
  public void delete(String key) throws ManagerDAOException, DAOSysException,
		  CustomerDeleteException {
	    CallableStatement callableStatement = null;
	    Connection connection = null;
	    try {
	      connection = getConnection();
	      callableStatement = MetaProcedure.prepareCall(connection, getSchema(), 
	          CustomerDAO.CUSTOMER_DELETE
	      );
	      callableStatement.setString(1, key);
	      callableStatement.registerOutParameter(2, Types.SMALLINT);
	      callableStatement.execute();
	      int esito = callableStatement.getInt(2);
	      // Only positive codes are errors; zero or a negative code returns normally with no
	      // exception.
	      if (esito > 0) {
	    	  switch (esito) {
	    	  // Code 100 gets its own message saying the customer still has associated jobs; any
	    	  // other positive code, for example 5, is reported with the raw number.
	    	  case 100:
	    		  throw new CustomerDeleteException("L'utente " + key +
	    				  " ha ancora dei job associati");
	    	  default:
	    		  throw new CustomerDeleteException("La cancellazione dell'utente " + key +
	    				  " ha restituito uno codice di ritorno " + esito);
	    	  }
	      }
	    } catch (SQLException x) {
	      // The SQL failure is wrapped with the key so the log shows which customer failed.
	      throw new DAOSysException(
	          "SQLException durante la cancellazione utente [key=" + key + "]", x);
	    } catch (ProcedureReflectorException x) {
	      throw new ManagerDAOException(
	          "ProcedureReflectorException durante l'utilizzo di " + 
	          BapDAOUtils.formatStoredInfo(getSchema(), CustomerDAO.CUSTOMER_DELETE), 
	          x);
	    } finally {
	      // Closes the statement before the connection in finally, on success and on failure
	      // alike.
	      DAOHelper.closeIgnoringException(callableStatement);
	      DAOHelper.closeIgnoringException(connection);
	    }		  
  }
  
  /**
   * Binds fifteen inputs by position and reads an INTEGER return code from parameter 16; the
   * stream flag and the period key that update sends are not passed here.
   */
  @Override
  public void insert(Customer key) throws ManagerDAOException, DAOSysException,
		  DuplicateCustomerException {
	  CallableStatement callableStatement = null;
	    Connection connection = null;
	    try {
	      connection = getConnection();
	      callableStatement = MetaProcedure.prepareCall(connection, getSchema(), 
	          CustomerDAO.CUSTOMER_INSERT
	      );
	      // Positions must match the procedure's parameter order; reordering these calls silently
	      // stores values in the wrong columns.
	      callableStatement.setString(1, key.getKey());
	      callableStatement.setString(2, key.getDescription());
	      callableStatement.setString(3, key.getEmail());
	      callableStatement.setString(4, key.getSysoutLocal());
	      callableStatement.setString(5, key.getFolderbat());
	      callableStatement.setString(6, key.getFormula());
	      callableStatement.setString(7, key.getSchedulerKey());
	      callableStatement.setString(8, key.getWsqueue());
	      callableStatement.setString(9, key.getWsprint());
	      callableStatement.setString(10, key.getSysoutShare());
	      callableStatement.setTime(11, key.getJobTimeLim());
	      callableStatement.setTime(12, key.getJobTimeLimAlt());
	      callableStatement.setDate(13, key.getJobTimeLimAltVal());
	      // Encodes the boolean as "*" for true and a single space for false, the form the read
	      // methods decode with equals("*").
	      callableStatement.setString(14, key.isJobTimeLimAltExec() ? "*" : " ");
	      callableStatement.setString(15, key.getWsevent());
	      callableStatement.registerOutParameter(16, Types.INTEGER);
	      callableStatement.execute();
	      int returnCode = callableStatement.getInt(16);
	      // -803 is the only return code checked and becomes DuplicateCustomerException for the
	      // key; any other code returns normally.
	      if (returnCode == -803)
	    	  throw new DuplicateCustomerException("Chiave utente '" + 
	    			  key.getKey() + "' duplicata");
	    } catch (SQLException x) {
	      // Uses key.toString() in the message, so a null Customer fails at the first getter
	      // before reaching here.
	      throw new DAOSysException(
	          "SQLException durante l'inserimento dell' utente " + key.toString(),
	          x);
	    } catch (ProcedureReflectorException x) {
	      throw new ManagerDAOException(
	          "ProcedureReflectorException durante l'utilizzo di " + 
	          BapDAOUtils.formatStoredInfo(getSchema(), CustomerDAO.CUSTOMER_INSERT), 
	          x);
	    } finally {
	      DAOHelper.closeIgnoringException(callableStatement);
	      DAOHelper.closeIgnoringException(connection);
	    }
  }

  /**
   * Calls the array procedure with no arguments and collects every row in order; with no rows the
   * empty list created above is returned.
   */
  @Override
  public ArrayList<Customer> list() throws ManagerDAOException,
      DAOSysException {
	    CallableStatement callableStatement = null;
	    ArrayList<Customer> list = new ArrayList<Customer>();
	    ResultSet resultSet = null;
	    Connection connection = null;
	    try {
	      connection = getConnection();
	      callableStatement = MetaProcedure.prepareCall(connection, getSchema(), 
	          CustomerDAO.CUSTOMER_ARRAY
	      );
	      callableStatement.execute();
	      resultSet = callableStatement.getResultSet();
	      // The do-while runs only after the first next() succeeds, so each row is read exactly
	      // once.
	      if (resultSet.next()) {
	        do {
	          String customerkey = resultSet.getString(1);
	          String customerdescription = resultSet.getString(2);
	          String customeremail = resultSet.getString(3);
	          String customersysoutlocal = resultSet.getString(4);
	          String customerfolderbat = resultSet.getString(5);
	          String customerformula = resultSet.getString(6);
	          String customerscheduler = resultSet.getString(7);
	          String customerwsqueue = resultSet.getString(8);
	          String customerwsprint = resultSet.getString(9);
	          String customersysoutshare = resultSet.getString(10);
	          Time timelimjob = resultSet.getTime(11);
	          Time timelimjoballt = resultSet.getTime(12);
	          Date timelimjoballtval = resultSet.getDate(13);
	          // Decoding a flag calls equals on the column value, so the column must be non-null;
	          // any value other than "*" reads as false.
	          boolean timelimjoballtexec = resultSet.getString(14).equals("*");
	          String customerwsevent = resultSet.getString(15);
	          boolean imm2nag = resultSet.getString(16).equals("*");
	          String customerImmPeriodKey = resultSet.getString(17);
	          // Constructor order differs from column order: the job time limit from column 11
	          // goes in seventh place, ahead of the scheduler key from column 7.
	          list.add(new Customer(customerkey, customerdescription, 
	              customeremail, customersysoutlocal, customerfolderbat, 
	              customerformula, timelimjob, customerscheduler, customerwsqueue, 
	              customerwsprint, customersysoutshare, timelimjoballt, 
	              timelimjoballtval, timelimjoballtexec, customerwsevent, imm2nag,
	              customerImmPeriodKey
	          ));
	        } while (resultSet.next());
	      }
	    } catch (SQLException x) {
	      throw new DAOSysException(
	          "SQLException durante la richiesta della lista degli utenti " + x);
	    } catch (ProcedureReflectorException x) {
	      throw new ManagerDAOException(
	          "ProcedureReflectorException durante l'utilizzo di " + 
	          BapDAOUtils.formatStoredInfo(getSchema(), CustomerDAO.CUSTOMER_ARRAY), 
	          x);
	    } finally {
	      // Closes the result set, then the statement, then the connection.
	      DAOHelper.closeIgnoringException(resultSet);
	      DAOHelper.closeIgnoringException(callableStatement);
	      DAOHelper.closeIgnoringException(connection);
	    }
	    return list;
  }
  
  /**
   * Requests one page: the page size goes in as input 1, and the page number is input 2 and also
   * an output. Outputs 3 to 6 give the first row, last row, total rows and total pages.
   */
  @Override
  public Page<Customer> list(int pagenumber, int pagesize)
      throws ManagerDAOException, DAOSysException {
    Page<Customer> customerPage = null;
    ArrayList<Customer> table = null;
    CallableStatement callableStatement = null;
    ResultSet resultSet = null;
    Connection connection = null;
    try {
      connection = getConnection();
      callableStatement = MetaProcedure.prepareCall(connection, getSchema(), 
          CustomerDAO.CUSTOMER_LIST
      );
      callableStatement.setInt(1, pagesize);
      callableStatement.setInt(2, pagenumber);
      // Registering parameter 2 after setting it makes it in-out, so the procedure can return the
      // page number it actually served.
      callableStatement.registerOutParameter(2, Types.INTEGER);
      callableStatement.registerOutParameter(3, Types.INTEGER);
      callableStatement.registerOutParameter(4, Types.INTEGER);
      callableStatement.registerOutParameter(5, Types.INTEGER);
      callableStatement.registerOutParameter(6, Types.INTEGER);
      callableStatement.execute();
      resultSet = callableStatement.getResultSet();
      // When no rows come back, the shared Page.EMPTY_PAGE is returned and no size, number or
      // totals are set on it.
      if (!resultSet.next()) {
        customerPage = Page.EMPTY_PAGE;
      } else {
        // Replaces the requested page number with the one the procedure reports; that value is
        // what the page records.
        pagenumber = callableStatement.getInt(2);
        table = new ArrayList<Customer>();
        do {
          String customerkey = resultSet.getString(1);
          String customerdescription = resultSet.getString(2);
          String customeremail = resultSet.getString(3);
          String customersysoutlocal = resultSet.getString(4);
          String customerfolderbat = resultSet.getString(5);
          String customerformula = resultSet.getString(6);
          String customerscheduler = resultSet.getString(7);
          // This procedure has an extra deletable flag at column 8, so every later column sits one
          // position further than in select, list and selectByJobid.
          boolean customerdeletable = resultSet.getString(8).equals("*");
          String customerwsqueue = resultSet.getString(9);
          String customerwsprint = resultSet.getString(10);
          String customersysoutshare = resultSet.getString(11);
          Time timelimjob = resultSet.getTime(12);
          Time timelimjoballt = resultSet.getTime(13);
          Date timelimjoballtval = resultSet.getDate(14);
          boolean timelimjoballtexec = resultSet.getString(15).equals("*");
          String customerwsevent = resultSet.getString(16);
          boolean imm2nag = resultSet.getString(17).equals("*");
          String customerImmPeriodKey = resultSet.getString(18);
          Customer customer = new Customer(customerkey, customerdescription, 
              customeremail, customersysoutlocal, customerfolderbat, 
              customerformula, timelimjob, customerscheduler, customerwsqueue, 
              customerwsprint, customersysoutshare, timelimjoballt, 
              timelimjoballtval, timelimjoballtexec, customerwsevent, imm2nag,
              customerImmPeriodKey
          );
          // The deletable flag is not a constructor field, so it travels as the "deletable"
          // attribute on the Customer.
          customer.setAttribute("deletable", customerdeletable);
          table.add(customer);
        } while (resultSet.next());
        customerPage = new Page(table);
        customerPage.setPageSize(pagesize);
        customerPage.setPageNumber(pagenumber);
        // Output parameters 3 to 6 are read after all rows have been consumed and copied onto the
        // page.
        customerPage.setFirstRow(callableStatement.getInt(3));
        customerPage.setLastRow(callableStatement.getInt(4));
        customerPage.setTotalRows(callableStatement.getInt(5));
        customerPage.setTotalPages(callableStatement.getInt(6));
      }
    } catch (SQLException sx) {
      throw new DAOSysException(
          "SQLException durante la richiesta della lista degli utenti " + 
          BapDAOUtils.formatPageRequest(pagenumber, pagesize), sx);
    } catch (ProcedureReflectorException ex) {
      throw new ManagerDAOException(
          "ProcedureReflectorException durante l'utilizzo di " + 
          BapDAOUtils.formatStoredInfo(getSchema(), CustomerDAO.CUSTOMER_LIST),
          ex);
    } finally {
      DAOHelper.closeIgnoringException(resultSet);
      DAOHelper.closeIgnoringException(callableStatement);
      DAOHelper.closeIgnoringException(connection);
    }
    return customerPage;
  }
  
  /**
   * Uses only the first row returned; with no row the result stays null.
   */
  @Override
  public Customer select(String key)
      throws ManagerDAOException, DAOSysException{
    Customer customer = null;
    CallableStatement callableStatement = null;
    ResultSet resultSet = null;
    Connection connection = null;
    try {
      connection = getConnection();
      callableStatement = MetaProcedure.prepareCall(connection, getSchema(), 
          CustomerDAO.CUSTOMER_SELECT
      );
      callableStatement.setString(1, key);
      callableStatement.execute();
      resultSet = callableStatement.getResultSet();
      if (resultSet.next()) {          
        // Column 1 is not read; the customer is built with the key argument instead.
        String customerdescription = resultSet.getString(2);
        String customeremail = resultSet.getString(3);
        String customersysoutlocal = resultSet.getString(4);
        String customerfolderbat = resultSet.getString(5);
        String customerformula = resultSet.getString(6);
        String customerscheduler = resultSet.getString(7);
        String customerwsqueue = resultSet.getString(8);
        String customerwsprint = resultSet.getString(9);
        String customersysoutshare = resultSet.getString(10);
        Time timelimjob = resultSet.getTime(11);
        Time timelimjoballt = resultSet.getTime(12);
        Date timelimjoballtval = resultSet.getDate(13);
        boolean timelimjoballtexec = resultSet.getString(14).equals("*");
        String customerwsevent = resultSet.getString(15);
        boolean imm2nag = resultSet.getString(16).equals("*");
        String customerImmPeriodKey = resultSet.getString(17);
        customer = new Customer(key, customerdescription, customeremail, 
            customersysoutlocal, customerfolderbat, customerformula, timelimjob,
            customerscheduler, customerwsqueue, customerwsprint, 
            customersysoutshare, timelimjoballt, timelimjoballtval, 
            timelimjoballtexec, customerwsevent, imm2nag, customerImmPeriodKey
        );
      }
    } catch (SQLException x) {
      throw new DAOSysException(
          "SQLException durante la selezione dell'utente [key=" + key + "]", x);
    } catch (ProcedureReflectorException x) {
      throw new ManagerDAOException(
          "ProcedureReflectorException durante l'utilizzo di " + 
          BapDAOUtils.formatStoredInfo(getSchema(), CustomerDAO.CUSTOMER_SELECT), 
          x);
    } finally {
      DAOHelper.closeIgnoringException(resultSet);
      DAOHelper.closeIgnoringException(callableStatement);
      DAOHelper.closeIgnoringException(connection);
    }
    return customer;
  }

  /**
   * Binds seventeen inputs by position, two more than insert, and registers no output, so no
   * return code is checked.
   */
  @Override
  public void update(Customer key)
      throws ManagerDAOException, DAOSysException {
	  
    CallableStatement callableStatement = null;
    Connection connection = null;
    try {
      connection = getConnection();
      callableStatement = MetaProcedure.prepareCall(connection, getSchema(), 
          CustomerDAO.CUSTOMER_UPDATE
      );
      callableStatement.setString(1, key.getKey());
      callableStatement.setString(2, key.getDescription());
      callableStatement.setString(3, key.getEmail());
      callableStatement.setString(4, key.getSysoutLocal());
      callableStatement.setString(5, key.getFolderbat());
      callableStatement.setString(6, key.getFormula());
      callableStatement.setString(7, key.getSchedulerKey());
      callableStatement.setString(8, key.getWsqueue());
      callableStatement.setString(9, key.getWsprint());
      callableStatement.setString(10, key.getSysoutShare());
      callableStatement.setTime(11, key.getJobTimeLim());
      callableStatement.setTime(12, key.getJobTimeLimAlt());
      callableStatement.setDate(13, key.getJobTimeLimAltVal());
      callableStatement.setString(14, key.isJobTimeLimAltExec() ? "*" : " ");
      callableStatement.setString(15, key.getWsevent());
      // Binds the stream flag with the same "*" or space encoding, followed by the period key.
      callableStatement.setString(16, key.isStreamimmToStreamnag() ? "*" : " ");
      callableStatement.setString(17, key.getPeriodKeyForImm());
      callableStatement.execute();
    } catch (SQLException x) {
      throw new DAOSysException(
          "SQLException durante l'aggiornamento dell' utente " + key.toString(), 
          x);
    } catch (ProcedureReflectorException x) {
      throw new ManagerDAOException(
          "ProcedureReflectorException durante l'utilizzo di " + 
          BapDAOUtils.formatStoredInfo(getSchema(), CustomerDAO.CUSTOMER_UPDATE),
          x);
    } finally {
      DAOHelper.closeIgnoringException(callableStatement);
      DAOHelper.closeIgnoringException(connection);
    }
  }
  
  /**
   * Finds the customer linked to a job id, using the same 17-column layout as select but taking
   * the key from column 1. Returns null when no row matches.
   */
  public Customer selectByJobid(String jobid) throws ManagerDAOException, DAOSysException {
	    Customer customer = null;
	    CallableStatement callableStatement = null;
	    ResultSet resultSet = null;
	    Connection connection = null;
	    try {
	      connection = getConnection();
	      callableStatement = MetaProcedure.prepareCall(connection, getSchema(), 
	          CustomerDAO.CUSTOMER_JOBID
	      );
	      callableStatement.setString(1, jobid);
	      callableStatement.execute();
	      resultSet = callableStatement.getResultSet();
	      if (resultSet.next()) {          
	    	String customerkey = resultSet.getString(1);  
	        String customerdescription = resultSet.getString(2);
	        String customeremail = resultSet.getString(3);
	        String customersysoutlocal = resultSet.getString(4);
	        String customerfolderbat = resultSet.getString(5);
	        String customerformula = resultSet.getString(6);
	        String customerscheduler = resultSet.getString(7);
	        String customerwsqueue = resultSet.getString(8);
	        String customerwsprint = resultSet.getString(9);
	        String customersysoutshare = resultSet.getString(10);
	        Time timelimjob = resultSet.getTime(11);
	        Time timelimjoballt = resultSet.getTime(12);
	        Date timelimjoballtval = resultSet.getDate(13);
	        boolean timelimjoballtexec = resultSet.getString(14).equals("*");
	        String customerwsevent = resultSet.getString(15);
	        boolean imm2nag = resultSet.getString(16).equals("*");
	        String customerImmPeriodKey = resultSet.getString(17);
	        customer = new Customer(customerkey, customerdescription, customeremail, 
	            customersysoutlocal, customerfolderbat, customerformula, timelimjob,
	            customerscheduler, customerwsqueue, customerwsprint, 
	            customersysoutshare, timelimjoballt, timelimjoballtval, 
	            timelimjoballtexec, customerwsevent, imm2nag, customerImmPeriodKey
	        );
	      }
	    } catch (SQLException x) {
	      // Reports the job id, not a customer key, despite the key= label in the message.
	      throw new DAOSysException(
	          "SQLException durante la selezione dell'utente per jobid [key=" + jobid + "]", x);
	    } catch (ProcedureReflectorException x) {
	      throw new ManagerDAOException(
	          "ProcedureReflectorException durante l'utilizzo di " + 
	          BapDAOUtils.formatStoredInfo(getSchema(), CustomerDAO.CUSTOMER_JOBID), 
	          x);
	    } finally {
	      DAOHelper.closeIgnoringException(resultSet);
	      DAOHelper.closeIgnoringException(callableStatement);
	      DAOHelper.closeIgnoringException(connection);
	    }
	    return customer;
  }
}
