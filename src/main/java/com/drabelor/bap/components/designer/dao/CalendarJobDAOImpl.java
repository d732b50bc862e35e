/*
 * Calls stored procedures, named by the constants below and resolved in the schema given to the
 * constructor, to read and change the dated entries of a job calendar. Every method prepares its
 * call through MetaProcedure.prepareCall with the connection and schema held by DAOSupport, binds
 * positional parameters, executes, and for reads turns result columns 1 to 7 (id, day, month, lock
 * type, owner, project, notes) into CalendarJob objects carrying a ResourceLock under the
 * attribute "lock". SQLException is rethrown as DAOSysException and ProcedureReflectorException as
 * DesignerDAOException. Each finally block releases the result set if any, then the statement,
 * then getConnection(), so every call stands alone.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateCalendarJobException;
import com.drabelor.bap.components.designer.model.CalendarJob;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class CalendarJobDAOImpl extends DAOSupport implements CalendarJobDAO
{
	/**
	 * Stored procedure names; list and listMonth both call CALENDARJOB_LIST and differ only in how
	 * they group its rows.
	 */
	public static final String CALENDARJOBDATE_DELETE	= "BPCALSP_DELDATE";
	public static final String CALENDARJOB_DELETE		= "BPCALSP_DEL";
	public static final String CALENDARJOB_INSERT		= "BPCALSP_INS";
	public static final String CALENDARJOB_UPDATE		= "BPCALSP_UPD";
	public static final String CALENDARJOB_SELECT		= "BPCALSP_SEL";
	public static final String CALENDARJOB_LIST		= "BPCALSP_LST";
	
	private static final long serialVersionUID = 1L;

	/**
	 * Passes straight to DAOSupport, which supplies the connection and schema used by every call
	 * below.
	 */
	public CalendarJobDAOImpl(DataSource datasource, String schema) {
		super(datasource, schema);
	}
	
	public CalendarJobDAOImpl(Properties config, String schema) {
		super(config, schema);
	}
	
	/**
	 * Metodo che cancella un calendario Job
	 * @param jobName	chiave del calendario Job
	 * @param copenome	parametro utente che maneggia le risorse
	 * @throws DesignerDAOException 
	 * @throws DAOSysException 
	 */
	public void delete(String jobName, String copenome) throws DesignerDAOException, DAOSysException  {
		
		CallableStatement cstmt = null;
		
		try
		{
			// Parameters are bound by position, so the order here must match the procedure's: job
			// name, then copenome.
			cstmt = (CallableStatement) MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), CALENDARJOB_DELETE);
			//Initialize parameters		
			cstmt.setString(1, jobName);
			cstmt.setString(2, copenome);

			//execute query and hand result back
			cstmt.execute();
		} 
		catch(SQLException x)
		{
			throw new DAOSysException
			("SQLException durante la cancellazione del calendario Job "
					+ jobName.toString());
		}
		catch(ProcedureReflectorException x)
		{
			throw new DesignerDAOException
			("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), CALENDARJOB_DELETE), x);
		}
		finally {
			// The statement is handed to closeIgnoringException before the connection, the same
			// order used in every method here.
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/**
	 * Metodo che cancella una data di un calendario Job
	 * @param jobName	chiave del calendario Job
	 * @param copenome	parametro utente che maneggia le risorse
	 * @param day giorno della data da cancellare
	 * @param month mese della data da cancellare
	 * @throws DesignerDAOException 
	 * @throws DAOSysException 
	 */
	public void deleteDate(String jobName, String copenome, int day, int month) throws DesignerDAOException, DAOSysException  {
		
		CallableStatement cstmt = null;
		
		try
		{
			cstmt = (CallableStatement) MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), CALENDARJOBDATE_DELETE);
			//Initialize parameters		
			cstmt.setString(1, jobName);
			// The procedure takes job name, day, month, copenome, which is not the method's own
			// argument order (copenome comes second there).
			cstmt.setInt(2, day);
			cstmt.setInt(3, month);
			cstmt.setString(4, copenome);

			//execute query and hand result back
			cstmt.execute();
		} 
		catch(SQLException x)
		{
			throw new DAOSysException
			("SQLException durante la cancellazione del calendario Date Job "
					+ jobName.toString());
		}
		catch(ProcedureReflectorException x)
		{
			throw new DesignerDAOException
			("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), CALENDARJOBDATE_DELETE), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/**
	 * Inserisce un nuovo CalendarJob
	 * calendarJob	CalendarJob da inserire
	 * @throws DesignerDAOException 
	 * @throws DuplicateCalendarJobException se la data e' gia' presente
	 */
	public void insert(CalendarJob calendarJob) 
	throws DesignerDAOException, DAOSysException, DuplicateCalendarJobException {
		
		CallableStatement cstmt = null;
		
		try
		{
			cstmt = (CallableStatement) MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), CALENDARJOB_INSERT);
			cstmt.setString(1, calendarJob.getJobName());
			cstmt.setInt(2, calendarJob.getDate());
			cstmt.setInt(3, calendarJob.getMonth());
			// copenome is not a field of CalendarJob but read from its attribute map, so the
			// caller must store it there as a String; a value of another type fails the cast with
			// ClassCastException.
			cstmt.setString(4, (String) calendarJob.getAttribute("copenome"));
			// The out parameter is registered before execute so that its value can be read back
			// from index 5 afterwards.
			cstmt.registerOutParameter(5, Types.INTEGER);
			
			cstmt.execute();
			
			// Only -803 is acted on; any other return code, zero included, is accepted and the
			// method returns normally.
			int returnCode = cstmt.getInt(5);
			// -803: chiave duplicata
			if (returnCode == -803) {
				throw new DuplicateCalendarJobException("Data duplicata");
			}									
		}
		catch(SQLException x)
		{
			throw new DAOSysException
			("SQLException durante l'inserimento del calendario Job "
					+ calendarJob.toString(), x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new DesignerDAOException
			("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), CALENDARJOB_INSERT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}	
	}
	
	/**
	 * Metodo che ritorna la lista di CalendarJob associati a un particolare jobName con day e month 
	 *  
	 * @param  jobName	JobName del CalendarJob
	 * @param  copenome con chi richiedo la risorsa
	 * @return ArrayList	ArrayList di CalendarJob
	 * @throws DesignerDAOException
	 */
	public ArrayList<CalendarJob> list(String jobName, String copenome) throws DesignerDAOException, DAOSysException {
		
		ArrayList<CalendarJob> calendarJobList = new ArrayList<CalendarJob>();
		CallableStatement cstmt = null;
		ResultSet rs = null;
		
		try {	
			cstmt = (CallableStatement)MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), CALENDARJOB_LIST);
			cstmt.setString(1, jobName);
			cstmt.setString(2, copenome);
			cstmt.execute();
	
			rs = cstmt.getResultSet();
			// The if plus do-while reads rows in result set order; with no rows the returned list
			// is empty, never null.
			if (rs.next()) {
				do {
					String id = rs.getString(1);
					int day = rs.getInt(2);
					int month = rs.getInt(3);
					
					//dati per la lock
	
					String lockType = rs.getString(4);
					String owner = rs.getString(5);
					String project = rs.getString(6);
					String notes = rs.getString(7);
					// Columns 4 to 7 give a separate lock for each row, so jobs in the same list
					// can carry different lock owners.
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
					
					// Creazione CalendarJob.
					CalendarJob calendarJob = null;
					
					calendarJob = new CalendarJob(id, day, month);
					
					// Readers of the result look the lock up under the key "lock"; no dayList
					// attribute is set here, unlike listMonth.
					calendarJob.setAttribute("lock", lock);
					
					calendarJobList.add(calendarJob);
				}while(rs.next());
			}
		} 
		catch(SQLException x) {					
			throw new DAOSysException("SQLException durante la richiesta della lista calendario Job jobName" + jobName, x);
		}	
		catch(ProcedureReflectorException x) {					
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), CALENDARJOB_LIST), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return calendarJobList;
	}

	/**
	 * Metodo che ritorna la lista di CalendarJob associati a un particolare jobName,
	 * uno per mese, con i giorni del mese nell'attributo "dayList"
	 *  
	 * @param  jobName	JobName del CalendarJob
	 * @param  copenome con chi richiedo la risorsa
	 * @return ArrayList	ArrayList di CalendarJob
	 * @throws DesignerDAOException
	 */
	public ArrayList<CalendarJob> listMonth(String jobName, String copenome) throws DesignerDAOException, DAOSysException {
		
		ArrayList<CalendarJob> calendarJobList = new ArrayList<CalendarJob>();
		CallableStatement cstmt = null;
		CalendarJob calendarJob = new CalendarJob();
		ResultSet rs = null;
		// day, monthold and dayList carry state across rows: monthold is the month of the group
		// being built and dayList collects its days.
		int day = 0;
		int monthold = 0;
		ArrayList<Integer> dayList = null;
		
		try {	
			
			cstmt = (CallableStatement)MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), CALENDARJOB_LIST);
			cstmt.setString(1, jobName);
			cstmt.setString(2, copenome);
			cstmt.execute();
	
			rs = cstmt.getResultSet();
			// The first row seeds the first group; with no rows nothing is added and an empty list
			// is returned.
			if (rs.next()) {
				
					String id = rs.getString(1);
					int month = rs.getInt(3);
					day = rs.getInt(2);
					
					//dati per la lock
					
					String lockType = rs.getString(4);
					String owner = rs.getString(5);
					String project = rs.getString(6);
					String notes = rs.getString(7);
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
					
					// Creazione CalendarJob.
					dayList = new ArrayList<Integer>();
					dayList.add(day);
					monthold = month;
					
					calendarJob = new CalendarJob(id, day, month);
					
					calendarJob.setAttribute("lock", lock);
					// Rows are grouped by a change from the previous row's month, not by sorting.
					// Example: rows (day, month) (3,1), (7,1), (2,2) give two jobs, month 1 with
					// dayList [3, 7] and month 2 with [2]; rows (3,1), (2,2), (5,1) give three
					// jobs because month 1 appears twice apart.
					while (rs.next()) {
						id = rs.getString(1);
						month = rs.getInt(3);
						day = rs.getInt(2);

						// A month change closes the current group; the new group's id, day and
						// lock come from this, its first row.
						if (monthold != month)
						{
							lockType = rs.getString(4);
							owner = rs.getString(5);
							project = rs.getString(6);
							notes = rs.getString(7);
							lock = new ResourceLock(lockType, owner, project, notes);
							
							// Creazione CalendarJob.
							
							calendarJob.setAttribute("dayList",dayList);
							// A fresh list is made after the finished one was attached, so the
							// previous job keeps only its own days.
							dayList = new ArrayList<Integer>();
							calendarJobList.add(calendarJob);
							monthold = month;
							dayList.add(day);						

							calendarJob = new CalendarJob(id, day, month);
							
							calendarJob.setAttribute("lock", lock);
							
						}
						else
						{
							// Rows in the same month add only their day; their id and lock columns
							// are not read, so a group keeps the lock of its first row.
							dayList.add(day);							
						}
					}
				
					// The last group is never closed inside the loop because no month change
					// follows it, so it is finished here.
					calendarJob.setAttribute("dayList",dayList);

					calendarJobList.add(calendarJob);
			}
		} 
		catch(SQLException x) {					
			throw new DAOSysException("SQLException durante la richiesta della lista calendario Job jobName" + jobName, x);
		}	
		catch(ProcedureReflectorException x) {					
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), CALENDARJOB_LIST), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return calendarJobList;
	}	
	
	/**
	 * Metodo che recuepra un oggetto CalendarJob dato il jobName 
	 * @param  jobName	id del CalendarJob
	 * @param  copenome con chi richiedo la risorsa
	 * @return CalendarJob 	Oggetto di tipo CalendarJob
	 * @throws DesignerDAOException
	 */
	public CalendarJob select(String jobName, String copenome) throws DesignerDAOException, DAOSysException {
	
		CalendarJob calendarJob = null;
		CallableStatement cstmt = null;
		ResultSet rs            = null;
		
		try {
			cstmt = (CallableStatement)MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), CALENDARJOB_SELECT);
			cstmt.setString(1, jobName);
			cstmt.setString(2, copenome);
			cstmt.execute();
	
			rs = cstmt.getResultSet();
			// Only the first row is read even if the procedure returns more; with no rows the
			// method returns null.
			if (rs.next()) 
			{
				String id = rs.getString(1);
				int day = rs.getInt(2);
				int month = rs.getInt(3);
				
				//dati per la lock
				
				String lockType = rs.getString(4);
				String owner = rs.getString(5);
				String project = rs.getString(6);
				String notes = rs.getString(7);
				ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
				
				calendarJob = new CalendarJob(id, day, month);
				
				calendarJob.setAttribute("lock", lock);
			}
		} 
		catch(SQLException x)
		{
			throw new DAOSysException
			("SQLException durante la selezione Calendario Job "
					+ jobName.toString());
		}
		catch(ProcedureReflectorException x)
		{
			throw new DesignerDAOException
			("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), CALENDARJOB_SELECT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return calendarJob;		
	}

	/**
	 * Metodo che modifica un CalendarJob
	 *  
	 * @param  calendarJob da aggiornare
	 * @throws DesignerDAOException 
	 * @throws DAOSysException 
	 */
	public void update(CalendarJob calendarJob) throws DesignerDAOException, DAOSysException {
		
		CallableStatement cstmt = null;
		try
		{
			cstmt = (CallableStatement) MetaProcedure.prepareCall(this.getConnection(), this.getSchema(), CALENDARJOB_UPDATE);
			// Same parameter layout as insert, copenome attribute included, but with no output
			// parameter, so no return code is checked after execute.
			cstmt.setString(1, calendarJob.getJobName());
			cstmt.setInt(2, calendarJob.getDate());
			cstmt.setInt(3, calendarJob.getMonth());
			cstmt.setString(4, (String) calendarJob.getAttribute("copenome"));
			
			cstmt.execute();
		} 
		catch(SQLException x)
		{
			throw new DAOSysException
				("SQLException durante l'aggiornamento calendario Job"
						+ calendarJob.toString(), x);
		}
		catch(ProcedureReflectorException x)
		{
			throw new DesignerDAOException
			("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), CALENDARJOB_UPDATE), x);
		}
		finally {
			DAOHelper.closeIgnoringException(cstmt);
			DAOHelper.closeIgnoringException(getConnection());
		}	
	}
}
