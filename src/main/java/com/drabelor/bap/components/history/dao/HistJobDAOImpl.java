/*
 * Stores and queries job history records by calling stored procedures in the configured schema,
 * one procedure per operation. Every method follows the same cycle: it takes a connection from the
 * superclass, lets MetaProcedure prepare the call by schema and procedure name, binds positional
 * parameters, executes, and closes the result set, statement and connection in a finally block.
 * SQL failures surface as DAOSysException, and procedure lookup failures surface as
 * HistoryDAOException with the schema and procedure name in the message. The two paged queries map
 * rows into HistJob objects with named attributes and copy the procedure's paging output
 * parameters into a Page. The statistics export turns a result set into semicolon-delimited text
 * lines.
 */
package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.dao.util.DataExport;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistJob;
import com.drabelor.bap.scheduler.model.ScheduledJobSupport;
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
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Declares only constants and a serial id, so each call opens and releases its own connection and
 * the methods can be called in any order.
 */
public class HistJobDAOImpl extends DAOSupportExtended implements HistJobDAO {
	/* Nomi delle stored procedure */
	 
	private static final long serialVersionUID = 1L;

	/**
	 * Stored procedure names, resolved by MetaProcedure against the schema given to the
	 * constructor; each one is used by exactly one method of this class.
	 */
	public static final String HISTJOB_DELETE = "BPHJBSP_DEL";
	public static final String HISTJOB_INSERT = "BPHJBSP_INS";	 
	public static final String HISTJOB_UPDATETWS = "BPHJBSP_UPDTWS";	 
	public static final String HISTJOB_UPDATE = "BPHJBSP_UPD";
	public static final String HISTJOB_SELECT = "BPHJBSP_SEL";
	public static final String HISTJOB_LIST = "BPHJBSP_LST";	
	public static final String HISTJOB_INSERT_ALL = "BPHJBSP_INS_ALL";	
	public static final String HISTJOB_INSERT_PARM = "BPHJBSP_INS_PARM";	
	public static final String HISTJOB_STATISTICS = "BPPRCSP_STAT";
	public static final String HISTJOB_STATISTICS_P = "BPPRCSP_STAT_P";


	/* costruttori */

	public HistJobDAOImpl(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	/**
	 * Same as the DataSource constructor, except that the Properties are handed to
	 * DAOSupportExtended in place of a ready DataSource.
	 */
	public HistJobDAOImpl(Properties config, String schema) {
		super(config, schema);
	}

	public void delete(BapCompositeKey key) throws HistoryDAOException, DAOSysException {
			
		CallableStatement storedProcedure = null;
		Connection connection = null;

		try {
			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_DELETE);
			// set input parameters
			
			storedProcedure.setString(1, key.getString("customerKey"));						
			// The composite key is read under the names customerKey, jobName and jobID, in that
			// order, to match the procedure's positional parameters.
			storedProcedure.setString(2, key.getString("jobName"));					
			storedProcedure.setString(3, key.getString("jobID"));					
			storedProcedure.execute();

		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la cancellazione storico job"
							+ key.toString());
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils
									.formatStoredInfo(getSchema(),
											HISTJOB_DELETE), x);
		} finally {
			// Runs whether execute succeeded or threw, and closes the statement before the
			// connection that created it.
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

	}
	
	public void insert(HistJob histJob) throws HistoryDAOException, DAOSysException{
		
		CallableStatement storedProcedure = null;
		Connection connection = null;

		try {

			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_INSERT);
			// set input parameters
			storedProcedure.setString(1, histJob.getCustomerkey());					
			// Insert and update bind the same four values in the same order, so the two procedures
			// share one parameter layout and differ only in name.
			storedProcedure.setString(2, histJob.getjobName());	
			storedProcedure.setString(3, histJob.getProcessJobId());	
			storedProcedure.setString(4, histJob.getJobDescriprionShort());	
			
			storedProcedure.execute();

		}catch(SQLException x){
			 throw new DAOSysException("SQLException durante l'inserimento dello storico Job " + histJob.toString(), x);
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),HISTJOB_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

	}
	
	public void updateTws(String jobId, ScheduledJobSupport sjob) throws HistoryDAOException, DAOSysException{
		
		CallableStatement storedProcedure = null;
		Connection connection = null;

		
		String cpu = "";
		String stream = "";
		String alias = "";
		
		// With no scheduler job, the procedure still runs and receives empty strings for CPU,
		// stream and alias instead of nulls.
		if (sjob != null) {
			cpu = sjob.getCPU();
			stream = sjob.getStream();
			alias = sjob.getAlias();
		}
		
		
		try {

			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_UPDATETWS);
			// set input parameters
			
			storedProcedure.setString(1, jobId);					
			// Positions 2 to 4 follow the order CPU, stream, alias; swapping them would store the
			// values in the wrong columns.
			storedProcedure.setString(2, cpu);	
			storedProcedure.setString(3, stream);	
			storedProcedure.setString(4, alias);	
			
			storedProcedure.execute();

		}catch(SQLException x){
			 throw new DAOSysException("SQLException durante l'aggiornamento dello storico job scheduler " + jobId, x);
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),HISTJOB_UPDATETWS), x);
		} finally {
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

	}

	public Page<HistJob> list(String customerKey0, String jobName0,
			String opeCopenome, Calendar startDate0, Calendar finishDate,
			String states0, String userName, int pageSize, int pageNumber,  String execution, boolean hide)
			throws HistoryDAOException, DAOSysException {

		Page<HistJob> histJobPage = null;
		ArrayList<HistJob> histJobList = null;
		CallableStatement storedProcedure = null;
		Connection connection = null;
		ResultSet rs = null;

		try {
			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection,
					getSchema(), HISTJOB_LIST);
			// set input parameters
			 
			storedProcedure.setString(1, customerKey0);							
			storedProcedure.setString(2, jobName0);							
			storedProcedure.setString(3, opeCopenome);							
			// Converting the Calendar to java.sql.Date passes only the day to the procedure. A
			// null startDate0 or finishDate throws NullPointerException here, before anything
			// runs.
			java.sql.Date dateI = new java.sql.Date(startDate0
					.getTimeInMillis());
			storedProcedure.setDate(4, dateI);							
			java.sql.Date dateF = new java.sql.Date(finishDate
					.getTimeInMillis());
			storedProcedure.setDate(5, dateF);							
			storedProcedure.setString(6, states0);							
			storedProcedure.setString(7, userName);							
			storedProcedure.setString(8, execution);							
			// The boolean travels as a one-character flag, "*" for true and a single space for
			// false, the same marker that column 14 is read back with.
			storedProcedure.setString(9, hide?"*":" ");							
			
			// set input e output management parameters
			storedProcedure.setInt(10, pageSize);							
			storedProcedure.setInt(11, pageNumber);
			// Parameter 11 is both input and output: it carries the requested page number in and
			// the page number actually served back out.
			storedProcedure.registerOutParameter(11, Types.INTEGER);
			// Parameters 12 to 15 return first row, last row, total rows and total pages, read
			// once the rows have been consumed.
			storedProcedure.registerOutParameter(12, Types.INTEGER);
			storedProcedure.registerOutParameter(13, Types.INTEGER);
			storedProcedure.registerOutParameter(14, Types.INTEGER);
			storedProcedure.registerOutParameter(15, Types.INTEGER);
			// End input e output management parameters
			
			storedProcedure.execute();
			rs = storedProcedure.getResultSet();
			// With no rows the shared EMPTY_PAGE is returned and none of the output paging
			// parameters are read.
			if (!rs.next()) {
				histJobPage = Page.EMPTY_PAGE;
			} else {
				 
				 // The requested page number is overwritten with the one the procedure reported,
				 // so the Page and any later error message use the served value.
				 pageNumber= storedProcedure.getInt(11);
				 
				HistJob hj = null;
				histJobList = new ArrayList<HistJob>();
				do {
					 					 
					String customerKey  = rs.getString(1);
					String jobName      = rs.getString(2);
					String jobId        = rs.getString(3);
					String jobDesc 		= rs.getString(4);
					Date initDate 		= rs.getDate(5);
					Time initTime 		= rs.getTime(6);
					Date endDate 		= rs.getDate(7);
					Time endTime 		= rs.getTime(8);
					String maxRetCode   = rs.getString(9);
					String states       = rs.getString(10);
					Date startDate 		= rs.getDate(11);
					Time startTime 		= rs.getTime(12);
					String copecope     = rs.getString(13);
					// Only an exact "*" marks the row hidden; a space or any other value gives
					// false.
					boolean hidden      = rs.getString(14).equals("*");
					
					String typerun      = rs.getString(15);
					// A blank run type, for example three spaces that trim to length 0, is
					// reported as "RUN".
					if (typerun.trim().length() == 0) typerun = "RUN";
					
					// The description slot is left null here; the row's description is carried
					// instead as the jobDesc attribute below.
					hj = new HistJob(customerKey, jobName, jobId, null);
					
					hj.setAttribute("jobDesc", jobDesc);
					hj.setAttribute("iniDate", initDate);
					hj.setAttribute("iniTime", initTime);
					hj.setAttribute("endDate", endDate);
					hj.setAttribute("endTime", endTime);
					hj.setAttribute("maxRetCode", maxRetCode);	
					hj.setAttribute("states", states);
					hj.setAttribute("startDate", startDate);	
					hj.setAttribute("startTime", startTime);	
					hj.setAttribute("copecope", copecope);
					hj.setAttribute("hidden", hidden);
					hj.setAttribute("typerun", typerun); 
					histJobList.add(hj);
					 
				} while (rs.next());

				histJobPage = new Page<HistJob>(histJobList);
				histJobPage.setPageSize(pageSize);
				histJobPage.setPageNumber(pageNumber);				
				// Read after the loop so that all rows have been fetched before the output
				// parameters are taken.
				histJobPage.setFirstRow(storedProcedure.getInt(12));
				histJobPage.setLastRow(storedProcedure.getInt(13));
				histJobPage.setTotalRows(storedProcedure.getInt(14));
				histJobPage.setTotalPages(storedProcedure.getInt(15));
			}

		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la richiesta della lista storico Job "
							+ BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils
									.formatStoredInfo(getSchema(), HISTJOB_LIST),
					x);
		} finally {
			// Closed in reverse order of acquisition: result set, then statement, then connection.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

		return histJobPage;
	}	
	
	
	
	
	public HistJob select(BapCompositeKey pk) throws HistoryDAOException, DAOSysException {
		HistJob histJob = null;
		
		CallableStatement storedProcedure = null;
		Connection connection = null;
		ResultSet rs = null;

		try {
			
			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_SELECT);

			//set input parameters
			storedProcedure.setString(1, pk.getString("customerKey"));
			storedProcedure.setString(2, pk.getString("jobName"));
			// The select key uses processorJobId as its third name, and the value is passed as the
			// procedure's third parameter.
			storedProcedure.setString(3, pk.getString("processorJobId"));

			storedProcedure.execute();
			rs = storedProcedure.getResultSet();
			// Only the first row is used; with no row the method returns null rather than
			// throwing.
			if(rs.next()){
				String customerKey0 = rs.getString(1);
				String jobName0 = rs.getString(2);
				String processorJobId0 = rs.getString(3);
				String description = rs.getString(4);
				histJob = new HistJob(customerKey0, jobName0, processorJobId0, description);
			}
		}catch(SQLException x){
			 throw new DAOSysException("SQLException durante la selezione storico Job "
						+ pk.toString());
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "
					+ BapDAOUtils.formatStoredInfo(getSchema(),HISTJOB_SELECT), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}
		return histJob;

	}	

	public void update(HistJob histJob) throws HistoryDAOException, DAOSysException{
		
		CallableStatement storedProcedure = null;
		Connection connection = null;

		try {

			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_UPDATE);
			// set input parameters
			storedProcedure.setString(1, histJob.getCustomerkey());					
			storedProcedure.setString(2, histJob.getjobName());	
			// Same parameter order as insert: customer key, job name, process job id, short
			// description.
			storedProcedure.setString(3, histJob.getProcessJobId());	
			storedProcedure.setString(4, histJob.getJobDescriprionShort());					
			storedProcedure.execute();

		}catch(SQLException x){
			 throw new DAOSysException("SQLException durante l\'aggiornamento storico Job" + histJob.toString(), x);
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),HISTJOB_UPDATE), x);
		} finally {
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

	}
	
	public void insert(String jobId) throws HistoryDAOException, DAOSysException{

		CallableStatement storedProcedure = null;
		Connection connection = null;

		try {
			
			connection = getConnection();
			// Only the job id is passed; everything else the procedure writes it derives from that
			// id.
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_INSERT_ALL);
			// set input parameters
			storedProcedure.setString(1, jobId);

			storedProcedure.execute();

		}catch(SQLException x){
			 throw new DAOSysException("SQLException durante l\'inserimento del storico Job" + jobId, x);
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),HISTJOB_INSERT_ALL), x);
		} finally {
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

	}
	
	public void insertCard(String customercode, String jobName, String jobCard, int order, String jobCardValue, String erase) throws HistoryDAOException, DAOSysException{

		CallableStatement storedProcedure = null;
		Connection connection = null;

		try {

			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_INSERT_PARM);
			// set input parameters
			storedProcedure.setString(1, customercode);	
			storedProcedure.setString(2, jobName);
			storedProcedure.setString(3, jobCard);
			// The card order is the only numeric input and is bound as an int at position 4,
			// between the card name and its value.
			storedProcedure.setInt(4, order);
			storedProcedure.setString(5, jobCardValue);
			storedProcedure.setString(6, erase);

			storedProcedure.execute();

		}catch(SQLException x){
			 throw new DAOSysException("SQLException durante l\'inserimento schede storico Job" + jobName + " " + jobCard, x);
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),HISTJOB_INSERT_PARM), x);
		} finally {
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

	}

	
	public List<String> getStatistics(String customerKey0, java.util.Calendar dataInizio, java.util.Calendar dataFine) throws HistoryDAOException, DAOSysException{

		CallableStatement storedProcedure = null;		
		Connection connection = null;
		ResultSet rs = null;
		List<String> retList = null;

		try {
			
			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_STATISTICS);
			// set input parameters
			 
			storedProcedure.setString(1, customerKey0);
			java.sql.Date dateI = new java.sql.Date(dataInizio.getTimeInMillis());
			storedProcedure.setDate(2, dateI);	 
			java.sql.Date dateF = new java.sql.Date(dataFine.getTimeInMillis());
			storedProcedure.setDate(3, dateF);
			storedProcedure.registerOutParameter(4, Types.INTEGER);
			storedProcedure.registerOutParameter(5, Types.INTEGER);
			 

			storedProcedure.execute();
			rs = storedProcedure.getResultSet();
			// Tests only that a result set exists, not that it has rows; without one the method
			// returns null, and with an empty one the list gets just the added header and total
			// lines.
			if (rs != null) {
			     
				// Output parameters 4 and 5 hold the successful and failed totals and are read
				// before the export consumes the result set.
				int totalok = storedProcedure.getInt(4);
				int totalko = storedProcedure.getInt(5);
				 
				DataExport de = new DataExport();            			 
				de.setHeader(true);
				de.setCharacterDelimiter(';');
				de.setMode(DataExport.MODE_LIST);
				// With header on and ';' as delimiter, the export gives a column header line
				// followed by one semicolon-separated line per row.
				de.export(rs);
				retList = de.getList();
					
				// The title goes in at index 0 and the period at index 1, ahead of the exported
				// header; ";;;" pads each line to four fields like the data lines.
				retList.add(0,"STATISTICHE ESECUZIONE " + customerKey0 + ";;;");
				// java.sql.Date prints as yyyy-mm-dd, so a period from the first to the last day
				// of March shows both days in that format.
				retList.add(1,"PERIODO DAL " + dateI + " AL " + dateF + ";;;");
				// Appended last; for example 8 successful and 2 failed give "TOTALE;10;8;2".
				retList.add("TOTALE;" + (totalok + totalko) + ";" + totalok + ";" + totalko); 
			}					 

		}catch(SQLException x){
			throw new DAOSysException(
					"SQLException durante la richiesta della statistica Job customerKey0"
							+ customerKey0
							+ "dataInizio" + dataInizio
							+ "datadataFine" + dataFine, x); 
		}
		catch (ProcedureReflectorException x) {
			throw new HistoryDAOException("ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),HISTJOB_STATISTICS), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}
		
		return retList;
	}
	
 	public Page getStatisticsList(String customerKey, java.util.Calendar dataInizio, java.util.Calendar dataFine, int pageNumber, int pageSize) throws HistoryDAOException, DAOSysException {

		// Starts as EMPTY_PAGE and is returned unchanged when the procedure yields no rows.
		Page<HistJob> statisticsPage = Page.EMPTY_PAGE;
		ArrayList<HistJob> statisticsList = null;
		CallableStatement storedProcedure = null;
		Connection connection = null;
		ResultSet rs = null;

		try {
			connection = getConnection();
			storedProcedure = MetaProcedure.prepareCall(connection, getSchema(), HISTJOB_STATISTICS_P);
			// set input parameters			
			storedProcedure.setString(1, customerKey);
			storedProcedure.setDate(2, new java.sql.Date(dataInizio.getTimeInMillis()));  
			storedProcedure.setDate(3, new java.sql.Date(dataFine.getTimeInMillis()));
			storedProcedure.registerOutParameter(4, Types.INTEGER);
			storedProcedure.registerOutParameter(5, Types.INTEGER);
			// set input e output management parameters
			storedProcedure.setInt(6, pageSize);
			storedProcedure.setInt(7, pageNumber);
			storedProcedure.registerOutParameter(7, Types.INTEGER);
			storedProcedure.registerOutParameter(8, Types.INTEGER);
			storedProcedure.registerOutParameter(9, Types.INTEGER);
			storedProcedure.registerOutParameter(10, Types.INTEGER);
			storedProcedure.registerOutParameter(11, Types.INTEGER);
			// End input e output management parameters

			storedProcedure.execute();

			rs = storedProcedure.getResultSet();

			if (rs.next()) {
				
				// The overall successful and failed counts are read before the rows are walked and
				// end up as page properties, not as items.
				int totalsok = storedProcedure.getInt(4);
				int totalsko = storedProcedure.getInt(5);
				
				pageNumber = storedProcedure.getInt(7);

				HistJob hj = null;
				statisticsList = new ArrayList<HistJob>();
				do {

					String jobName = rs.getString(1);
					int total = rs.getInt(2);
					int totalOk = rs.getInt(3);
					int totalKo = rs.getInt(4);

					// Each row becomes a HistJob keyed only by customer and job name, with its
					// counters kept as the total, ok and ko attributes.
					hj = new HistJob(customerKey, jobName, null, null);
					hj.setAttribute("total", total);
					hj.setAttribute("ok", totalOk);
					hj.setAttribute("ko", totalKo);

					statisticsList.add(hj);

				} while (rs.next());

				statisticsPage = new Page<HistJob>(statisticsList);
				statisticsPage.setPageSize(pageSize);
				statisticsPage.setPageNumber(pageNumber);
				statisticsPage.setFirstRow(storedProcedure.getInt(8));
				statisticsPage.setLastRow(storedProcedure.getInt(9));
				statisticsPage.setTotalRows(storedProcedure.getInt(10));
				statisticsPage.setTotalPages(storedProcedure.getInt(11));
				// The grand totals sit on the page itself; for example 12 successful and 3 failed
				// give totalsok 12, totalsko 3 and totals 15.
				statisticsPage.putProperty("totalsok",totalsok);
				statisticsPage.putProperty("totalsko",totalsko);
				statisticsPage.putProperty("totals",totalsok + totalsko);
			}

		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la richiesta della lista statistiche Job "
							+ BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new HistoryDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils
									.formatStoredInfo(getSchema(), HISTJOB_STATISTICS_P),
					x);
		} finally {
			// Closed in reverse order of acquisition, so no statement outlives its connection.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(storedProcedure);
			DAOHelper.closeIgnoringException(connection);
		}

		return statisticsPage;
	}
}
