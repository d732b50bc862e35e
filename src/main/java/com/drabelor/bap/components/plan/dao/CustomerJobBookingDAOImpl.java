/*
 * Reads and writes customer job bookings only through stored procedures in the schema given at
 * construction. Every method follows one cycle: get a connection from the base class, prepare the
 * named procedure through MetaProcedure, bind parameters by position, execute, map any returned
 * rows into CustomerJobBooking objects, then close everything in a finally block. Yes/no flags
 * travel both ways as the strings "*" and " ". SQLException becomes DAOSysException and procedure
 * lookup failures become PlanDAOException. The paged list and downloadPlanning take the same seven
 * filters, and both turn a total in seconds into a formatted planning time.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.dao.util.DataExport;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerJobBooking;
import com.drabelor.commons.string.Convert;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Classe per l'implementazione del DAO relativo alla
 * dichiarazione di prenotazione job per il cliente
 *
 */
public class CustomerJobBookingDAOImpl extends DAOSupportExtended implements CustomerJobBookingDAO
{
  /**
   * Stored procedure names, each resolved inside the configured schema by
   * MetaProcedure.prepareCall; each method below calls exactly one of them.
   */
  public static final String CUSTOMERJOBBOOKING_DELETE = "BPEXESP_DEL";
  public static final String CUSTOMERJOBBOOKING_INSERT = "BPEXESP_INS";
  public static final String CUSTOMERJOBBOOKING_UPDATE = "BPEXESP_UPD";
  public static final String CUSTOMERJOBBOOKING_SELECT = "BPEXESP_SEL";
  public static final String CUSTOMERJOBBOOKING_LIST = "BPEXESP_LST";
  public static final String CUSTOMERJOBBOOKING_JOBLIST = "BPEXESP_JBULST";  
  public static final String CUSTOMERJOBBOOKING_SELECTID = "BPEXESP_SELID";
  public static final String CUSTOMERJOBBOOKING_DOWNLOAD  = "BPEXESP_PLANNING";
  
  
  private static final long serialVersionUID = 1L;
  /* 
   * @see CustomerJobBookingDAO 
   */    
  public CustomerJobBookingDAOImpl(DataSource datasource, String schema)
  {
    // Both constructors only hand their arguments to the DAOSupportExtended base, which supplies
    // the getConnection and getSchema calls that every method here relies on.
    super(datasource, schema);
  }
  /**
   * Same as the DataSource constructor, but the base class is built from a Properties
   * configuration instead.
   */
  public CustomerJobBookingDAOImpl(Properties config, String schema)
  {
    super(config, schema);
  }
  /* 
   * @see CustomerJobBookingDAO 
   */    
  public void delete( CustomerJobBooking customerJobBooking )
    throws PlanDAOException, DAOSysException
  {
    // Declared outside the try so the finally block can reach and close them whichever step fails.
    CallableStatement callableStatement = null;
    Connection connection = null;
    try {
      // The connection is assigned inside the argument list, so it is already held in the local,
      // and closed in finally, even if prepareCall itself throws.
      callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_DELETE );
      // Five positional values are sent: customer key, job name, execution date, processor id and
      // user name; their order must match the procedure's parameter order.
      callableStatement.setString( 1, customerJobBooking.getCustomerKey() );
      callableStatement.setString( 2, customerJobBooking.getJobName() );
      callableStatement.setDate(3, customerJobBooking.getDate());
      callableStatement.setString(4, customerJobBooking.getProcessorId());
      callableStatement.setString( 5, customerJobBooking.getUserName() );
      callableStatement.execute();
    } catch ( SQLException x ) {
      throw new DAOSysException(new StringBuilder("SQLException durante la cancellazione StepDataDefinition").append(x).toString());
    } catch ( ProcedureReflectorException x ) {
      throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_DELETE)).toString(), x);
    } finally {
      // The statement is closed before its connection, the reverse of the order they were opened
      // in.
      DAOHelper.closeIgnoringException( callableStatement );
      DAOHelper.closeIgnoringException( connection );
    }
    return;
  }
  /* 
   * @see CustomerJobBookingDAO 
   */      
  public void insert( CustomerJobBooking customerJobBooking )
    throws PlanDAOException, DAOSysException
  {
    CallableStatement callableStatement = null;
    Connection connection = null;
    try {
        callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_INSERT );
        callableStatement.setString(1, customerJobBooking.getCustomerKey());
        callableStatement.setString(2, customerJobBooking.getJobName());
        // Booleans are encoded as "*" for true and " " for false, the same convention the query
        // methods decode with equals("*"); the auto flag is parameter 3 and the valid flag
        // parameter 5, on either side of the date at 4.
        callableStatement.setString(3, customerJobBooking.isAuto() ? "*" : " ");           
        callableStatement.setDate( 4, customerJobBooking.getDate());
        callableStatement.setString(5, customerJobBooking.isValid() ? "*" : " ");   
        callableStatement.setString(6, customerJobBooking.getProcessorId());
        callableStatement.setString(7, customerJobBooking.getUserName());
        callableStatement.execute();
    } catch ( SQLException x ) {
        // The booking's toString is put into the message, so the data that failed to insert shows
        // up in the DAOSysException.
        throw new DAOSysException(new StringBuilder("SQLException durante l'inserimento step data definition").append(customerJobBooking.toString()).toString(), x );
    } catch ( ProcedureReflectorException x ) {
        throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_INSERT)).toString(), x);
    } finally {
        DAOHelper.closeIgnoringException( callableStatement );
        DAOHelper.closeIgnoringException( connection );
    }
    return;
  }
  /* 
   * @see CustomerJobBookingDAO 
   */      
  public Page<CustomerJobBooking> list( 
      String customerKeyFilter, 
      Calendar dateFilter, 
      String autoFilter,
      String userNameFilter,
      boolean supervisor,
      boolean ced,
      String jobStreamFilter,  
      int pageSize, 
      int pageNumber
      ) throws PlanDAOException, DAOSysException
  {
    // Ends up either as the shared Page.EMPTY_PAGE or as a page built from the returned rows.
    Page<CustomerJobBooking> customerJobBookingPage = null;
    ArrayList<CustomerJobBooking> customerJobBooking = null;
    CallableStatement callableStatement = null;
    ResultSet resultSet = null;
    Calendar today = Calendar.getInstance();
    Calendar bookingDate = dateFilter;
    // Decided once, before the call, by comparing the requested date with the current instant
    // including time of day, and copied unchanged into every item; e.g. a dateFilter for yesterday
    // marks all rows expired, while one later today marks none. dateFilter must not be null.
    boolean expired = bookingDate.before(today);
    Connection connection = null;
    try {
        callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_LIST );
        callableStatement.setString(1, customerKeyFilter);
        // The filter date is sent as a java.sql.Date built from the Calendar's milliseconds.
        java.sql.Date dateI = new java.sql.Date(dateFilter.getTimeInMillis()); 
        callableStatement.setDate(2, dateI);  
        callableStatement.setString(3, autoFilter);
        callableStatement.setString(4, userNameFilter);  
        callableStatement.setString(5, supervisor ? "*" : " ");  
        callableStatement.setString(6, ced ? "*" : " ");  
        callableStatement.setString(7, jobStreamFilter);
    	
        // Parameter 9 is both bound with the requested page number and registered as an output, so
        // the procedure can return the page number it actually served; that value is read back
        // once rows are found. Outputs 10 to 13 are first row, last row, total rows and total
        // pages, and 14 is the total planned seconds.
        callableStatement.setInt( 8, pageSize );
        callableStatement.setInt( 9, pageNumber);
        callableStatement.registerOutParameter( 9, java.sql.Types.INTEGER);
        callableStatement.registerOutParameter( 10, java.sql.Types.INTEGER);
        callableStatement.registerOutParameter( 11, java.sql.Types.INTEGER);
        callableStatement.registerOutParameter( 12, java.sql.Types.INTEGER);
        callableStatement.registerOutParameter( 13, java.sql.Types.INTEGER);
        callableStatement.registerOutParameter( 14, java.sql.Types.INTEGER);
        callableStatement.execute();           
        /*
         * La PROCEDURE ritorna i parametri di paginazione del result set
         * (pagenumber, firstrow, lastrow, totalrows, totalpages)
         * e il tempo totale pianificato in secondi
         */      
        long longTot = Long.valueOf(String.valueOf(callableStatement.getInt(14)));
        // Seconds are scaled to milliseconds for Convert.millisTimeToString, e.g. 5400 seconds
        // becomes 5400000 ms; the single formatted total is then attached to every item as
        // planningTot.
        long timeTot = longTot*1000l;
        String planningTot = Convert.millisTimeToString(timeTot);
        resultSet = callableStatement.getResultSet();
      // With no rows the shared EMPTY_PAGE is returned and no page size, number or row counts are
      // set on it; otherwise the cursor already sits on the first row, so the do-while maps it
      // before calling next again.
      if (!resultSet.next()) {
        customerJobBookingPage = Page.EMPTY_PAGE;      
      } else {
          pageNumber = callableStatement.getInt(9);
          customerJobBooking = new ArrayList();
          do {
            final String customerKey = resultSet.getString(1); 
            final String jobName = resultSet.getString(2);
            // Flag columns 3, 5, 12 and 15 are true only for exactly "*"; any other value,
            // including " ", is false, and a null value in these columns throws
            // NullPointerException.
            final boolean auto = resultSet.getString(3).equals("*");
            final java.sql.Date dateExe = resultSet.getDate( 4);
            final boolean valid = resultSet.getString(5).equals("*");
            final String processorId = resultSet.getString(6);   
            final String userName = resultSet.getString(7);
            final String state = resultSet.getString(8);
            final String update = resultSet.getString(9);        
            final String calendar = resultSet.getString(10);  
            // The per-row time in column 11 is scaled by 1000 and formatted the same way as the
            // total, giving the item's own planning attribute.
            long longTime = Long.valueOf(String.valueOf(resultSet.getInt(11)));   
            final boolean hidden = resultSet.getString(12).equals("*");
            final String jobStream = resultSet.getString(13);
            final String procedure = resultSet.getString(14);
            long time = longTime*1000l;
            String planning = Convert.millisTimeToString(time);
            final boolean timelineExpired = resultSet.getString(15).equals("*");
            // The constructor takes only the seven core fields; the two trailing nulls leave
            // insertion date and time empty because this procedure does not return them, and the
            // remaining columns travel as named attributes.
            CustomerJobBooking item = new CustomerJobBooking(customerKey, jobName, dateExe, auto, valid, processorId, userName, null, null);
            item.setAttribute("state", state);
            item.setAttribute("update", update);   
            item.setAttribute("calendar", calendar); 
            item.setAttribute("planning", planning);
            item.setAttribute("planningTot", planningTot);
            item.setAttribute("hidden", hidden);
            item.setAttribute("expired", expired); 
            item.setAttribute("jobStream", jobStream); 
            item.setAttribute("procedure", procedure); 
            item.setAttribute("timelineExpired", timelineExpired);
        
            customerJobBooking.add( item );          
          } while(resultSet.next());
        // Page metadata comes from the procedure's output parameters rather than from counting
        // rows; only pageSize is echoed from the caller.
        customerJobBookingPage = new Page( customerJobBooking );
        customerJobBookingPage.setPageSize( pageSize );
        customerJobBookingPage.setPageNumber( pageNumber );
        customerJobBookingPage.setFirstRow( callableStatement.getInt( 10 ) );
        customerJobBookingPage.setLastRow( callableStatement.getInt( 11 ) );
        customerJobBookingPage.setTotalRows( callableStatement.getInt( 12 ) );
        customerJobBookingPage.setTotalPages( callableStatement.getInt( 13 ) );
      }
    } catch ( SQLException x ) {
        // By this point pageNumber may already hold the value returned by the procedure rather
        // than the one requested.
        throw new DAOSysException(new StringBuilder("SQLException durante la richiesta della pianificazione job ").append(BapDAOUtils.formatPageRequest( pageNumber, pageSize )).toString(), x );
    } catch ( ProcedureReflectorException x ) {
        throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_LIST)).toString(), x);
    } finally {
        // Closed in reverse of opening: result set, then statement, then connection.
        DAOHelper.closeIgnoringException( resultSet );
        DAOHelper.closeIgnoringException( callableStatement );
        DAOHelper.closeIgnoringException( connection );
    }
    return customerJobBookingPage;  
  }
  /* 
   * @see CustomerJobBookingDAO 
   */      
  public List<CustomerJobBooking> list( String customerKey, String jobName, Calendar date )
      throws PlanDAOException, DAOSysException
  {
    // Created up front so the caller gets an empty list, not null, when the procedure returns no
    // result set or no rows.
    ArrayList<CustomerJobBooking> customerJobBooking = new ArrayList();
  	CallableStatement callableStatement = null;
  	ResultSet resultSet = null;
    Connection connection = null;
    try {
    	callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_JOBLIST );
    	callableStatement.setString( 1, customerKey);
        callableStatement.setString( 2, jobName);
        // Only customer key, job name and date are sent, with no paging, so every row the
        // procedure returns is loaded.
        callableStatement.setDate(3, new java.sql.Date(date.getTimeInMillis()));
        callableStatement.execute();           
      
        resultSet = callableStatement.getResultSet();
  	  if (resultSet != null) {
  	    // Reused on each pass as the flag telling whether another row is available.
  	    boolean firstRow = resultSet.next();
  	    while(firstRow) {
  	    final java.sql.Date dateExe = resultSet.getDate( 1 );
  	    final boolean valid = resultSet.getString( 2 ).equals("*");
            final boolean auto = resultSet.getString(3).equals("*");
            final String processorId = resultSet.getString(4);
	    final String userName = resultSet.getString(5);
            final java.sql.Date dateIns = resultSet.getDate(6);
            final java.sql.Time timeIns = resultSet.getTime(7); 
            // Customer key and job name are taken from the arguments, not from the result set,
            // which carries only per-booking columns; unlike the paged list, insertion date and
            // time are filled here.
            CustomerJobBooking item = new CustomerJobBooking(customerKey, jobName, dateExe, auto, valid, processorId, userName, dateIns, timeIns);
            customerJobBooking.add( item ); 
            firstRow = resultSet.next();
  	    }
  	  }
    } catch ( SQLException x ) {
        throw new DAOSysException(new StringBuilder("SQLException durante la richiesta della pianificazione per singolo job ").append(customerKey).append(" ").append(jobName).append(" ").append(date).toString(), x );
    } catch ( ProcedureReflectorException x ) {
        throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_JOBLIST)).toString(), x);
    } finally {
        DAOHelper.closeIgnoringException( resultSet );
        DAOHelper.closeIgnoringException( callableStatement );
        DAOHelper.closeIgnoringException( connection );
    }
    return customerJobBooking;
  }  
  /* 
   * @see CustomerJobBookingDAO 
   */      
  public CustomerJobBooking select( BapCompositeKey key )
    throws PlanDAOException, DAOSysException
  {
    CustomerJobBooking customerJobBooking = null;
    CallableStatement callableStatement = null;
    ResultSet resultSet = null;
    Connection connection = null;
    try {
      callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_SELECT );
      // The composite key must hold "customerKey" and "jobName" entries, and only those two values
      // are sent.
      callableStatement.setString( 1, key.getString( "customerKey" ) );
      callableStatement.setString( 2, key.getString( "jobName" ) );
      callableStatement.execute();
      
      resultSet = callableStatement.getResultSet();
      // Only the first row is mapped; with no rows the method returns null instead of throwing.
      if (resultSet.next()) {
        final String customerKey = resultSet.getString(1); 
        final String jobName = resultSet.getString(2);
        final boolean execAuto = resultSet.getString(3).equals("*");
        final java.sql.Date execDate = resultSet.getDate(4);
        final boolean execVali = resultSet.getString(5).equals("*");
        final String jobId = resultSet.getString(6);
        final String userName = resultSet.getString(7);
        // Insertion date and time stay null here, whereas selectId reads them from columns 8 and
        // 9.
        customerJobBooking =  new CustomerJobBooking(customerKey, jobName, execDate, execAuto, execVali, jobId, userName, null, null);
      }
    } catch ( SQLException x ) {
      throw new DAOSysException(new StringBuilder("SQLException durante la selezione dell'utente [key=").append(key.toString()).append("]").toString(), x);
    } catch ( ProcedureReflectorException x ) {
        throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_SELECT)).toString(), x);
    } finally {
      DAOHelper.closeIgnoringException( resultSet );
      DAOHelper.closeIgnoringException( callableStatement );
      DAOHelper.closeIgnoringException( connection );
    }
    return customerJobBooking;
  }
  /* 
   * @see CustomerJobBookingDAO 
   */    
  public CustomerJobBooking selectId( String searchJobId )
    throws PlanDAOException, DAOSysException
  {
    CustomerJobBooking customerJobBooking = null;
    CallableStatement callableStatement = null;
    ResultSet resultSet = null;
    Connection connection = null;
    try {
      callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_SELECTID );
      callableStatement.setString( 1, searchJobId );
      callableStatement.execute();
      
      resultSet = callableStatement.getResultSet();
      // The first matching row, if any, is mapped with all nine columns including insertion date
      // and time; otherwise null is returned.
      if (resultSet.next()) {
        final String customerKey = resultSet.getString(1); 
        final String jobName = resultSet.getString(2);
        final boolean execAuto = resultSet.getString(3).equals("*");
        final java.sql.Date execDate = resultSet.getDate(4);
        final boolean execVali = resultSet.getString(5).equals("*");
        final String jobId = resultSet.getString(6);
        final String userName = resultSet.getString(7);
        final java.sql.Date inseDate = resultSet.getDate(8);
        final java.sql.Time inseTime = resultSet.getTime(9);
        customerJobBooking =  new CustomerJobBooking(customerKey, jobName, execDate, execAuto, execVali, jobId, userName, inseDate, inseTime);
      }
    } catch ( SQLException x ) {
      throw new DAOSysException(new StringBuilder("SQLException durante la selezione dell'utente [key=").append(searchJobId).append("]").toString(), x);
    } catch ( ProcedureReflectorException x ) {
        throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_SELECTID)).toString(), x);
    } finally {
      DAOHelper.closeIgnoringException( resultSet );
      DAOHelper.closeIgnoringException( callableStatement );
      DAOHelper.closeIgnoringException( connection );
    }
    return customerJobBooking;
  }  
  /* 
   * @see CustomerJobBookingDAO 
   */      
  public void update( CustomerJobBooking customerJobBooking )
    throws PlanDAOException, DAOSysException
  {
    CallableStatement callableStatement = null;
    Connection connection = null;
    try {
        callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_UPDATE);
        // Only three values are bound, in this order: processor id, validity flag as "*" or " ",
        // and user name; the object's customer key, job name, date and auto flag are not sent.
        callableStatement.setString(1, customerJobBooking.getProcessorId());
        callableStatement.setString(2, customerJobBooking.isValid() ? "*" : " ");
        callableStatement.setString(3, customerJobBooking.getUserName());
        callableStatement.execute();
    } catch ( SQLException x ) {
        throw new DAOSysException(new StringBuilder("SQLException durante l'aggiornamento Step Data Definition ").append(customerJobBooking.toString()).toString(), x );
    } catch ( ProcedureReflectorException x ) {
        throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_UPDATE)).toString(), x );
    } finally {
        DAOHelper.closeIgnoringException( callableStatement );
        DAOHelper.closeIgnoringException( connection );
    }
    return;
  }  
  /* 
   * @see CustomerJobBookingDAO 
   */    
  public List<String> downloadPlanning(
	      final String customerKeyFilter,
	      Calendar dateFilter,
	      String autoFilter,
	      String userNameFilter,
	      boolean supervisor,
	      boolean ced,
	      String jobStreamFilter
	      )
  throws PlanDAOException, DAOSysException
	  {
	
  	CallableStatement callableStatement = null;
  	ResultSet resultSet = null;
  	// Stays null when the procedure returns no result set, so callers must handle a null return as
  	// well as a list.
  	List<String> retList = null;
    Connection connection = null;
    try {
      callableStatement = MetaProcedure.prepareCall( connection = getConnection(), getSchema(), CUSTOMERJOBBOOKING_DOWNLOAD );
	  callableStatement.setString(1, customerKeyFilter);
      java.sql.Date dateI = new java.sql.Date(dateFilter.getTimeInMillis()); 
      callableStatement.setDate(2, dateI);  
      callableStatement.setString(3, autoFilter);
      callableStatement.setString(4, userNameFilter);  
      callableStatement.setString(5, supervisor ? "*" : " ");  
      callableStatement.setString(6, ced ? "*" : " ");  
      callableStatement.setString(7, jobStreamFilter);
      // Output 8 holds the total planned seconds, converted below exactly as in the paged list;
      // there are no paging parameters, so the whole filtered set is exported.
      callableStatement.registerOutParameter( 8, java.sql.Types.INTEGER);   	
      callableStatement.execute();
      long longTot = Long.valueOf(String.valueOf(callableStatement.getInt(8)));
      long timeTot = longTot*1000l;
      String planningTot = Convert.millisTimeToString(timeTot);     
      resultSet = callableStatement.getResultSet();
	  if (resultSet != null) {
	    // DataExport is put into list mode with its header, header separator and tabular options
	    // turned on, then reads the whole result set; getList returns the lines it produced.
	    DataExport dataExport = new DataExport();
	    dataExport.setHeader(true);
	    dataExport.setHeaderSeparator(true);
	    dataExport.setTabular(true);
	    dataExport.setMode(DataExport.MODE_LIST);
	    dataExport.export(resultSet);
	    retList = dataExport.getList();
	    // Emptiness is judged before the three leading lines are inserted: a list of one line or
	    // none counts as no data, e.g. 1 line gives empty=true and 2 lines give false.
	    boolean empty = retList.size() <= 1;
	    // Inserting at indices 0, 1 and 2 pushes the export down: first the title with the
	    // formatted total, then the filter summary, then a blank line, so exported lines start at
	    // index 3.
	    retList.add(0, new StringBuilder("Elenco Job Prenotati - Capacity Planning ").append(planningTot).append(";").toString());
        // Customer key and date are always printed; the auto, job stream and user name filters are
        // appended only when non-null and not blank after trim, e.g. autoFilter "  " adds nothing
        // while "*" adds " Automatico: *".
        retList.add(1, new StringBuilder("Filtri - Utente: ").append(customerKeyFilter).append(" Data: ").append(dateI)
        		.append(autoFilter != null && autoFilter.trim().length() > 0 ? new StringBuilder(" Automatico: ").append(autoFilter).toString() : "")
        		.append(jobStreamFilter != null && jobStreamFilter.trim().length() > 0 ? new StringBuilder(" JobStream: ").append(jobStreamFilter).toString() : "")
        		.append(userNameFilter != null && userNameFilter.trim().length() > 0 ? new StringBuilder(" Operatore: ").append(userNameFilter).toString() : "").append(";").toString());
	    retList.add(2,"");
	    // The blank line and legend lines are appended at the end only when the export held data.
	    if (!empty) {
        retList.add("");
	    retList.add("Legenda: '*'=vero, ' '=falso");
	    retList.add("Legenda STATO: L=in attesa di esecuzione, I=inizializzato nel sistema di esecuzione, A=attivato nel sistema di esecuzione, S=avviato nel sistema di esecuzione");
		retList.add("               W=in esecuzione ma in attesa di un job con lo stesso nome ancora non terminato, R=in esecuzione, T=terminato, C=in Cancellazione");
		retList.add("Legenda PERIODICITA: G=giornaliero, S=settimanale, M=mensile, I=prenotazione");
	    }
	  }
    } catch ( SQLException x ) {
        throw new DAOSysException("SQLException durante la richiesta della lista step del job ", x ); 
    } catch ( ProcedureReflectorException x ) {
        throw new PlanDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema(), CUSTOMERJOBBOOKING_DOWNLOAD)).toString(), x);
    } finally {
        DAOHelper.closeIgnoringException( resultSet );
        DAOHelper.closeIgnoringException( callableStatement );
        DAOHelper.closeIgnoringException( connection );
    }
    return retList;
  }
}
