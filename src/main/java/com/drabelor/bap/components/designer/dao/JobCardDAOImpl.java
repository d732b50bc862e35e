/*
 * Reads and writes job cards through stored procedures. Each method prepares a call with
 * MetaProcedure on getConnection() and getSchema(), binds parameters by position, and executes it.
 * Read methods then map result-set columns into JobCard objects, using extra attributes for data
 * the model lacks. Insert and update read an integer status from output parameter 14 and turn
 * specific codes into domain exceptions. listLastValue walks up to four result sets in order and
 * gathers them into one map. SQLException is wrapped as DAOSysException,
 * ProcedureReflectorException as DesignerDAOException, and every method closes its statement and
 * connection in finally.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateJobCardException;
import com.drabelor.bap.components.designer.exceptions.ExsistsStreamJobCardException;
import com.drabelor.bap.components.designer.model.DefaultValue;
import com.drabelor.bap.components.designer.model.JobCard;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.bap.components.history.model.HistCardValue;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.formulary.Formulary;
import com.drabelor.bap.formulary.FormularyException;
import com.drabelor.bap.formulary.FormulasMap;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Implementazione della DAO Interface JobCardDAO.
 *  
 */
public class JobCardDAOImpl extends DAOSupport implements JobCardDAO
{

	/**
	 * Shared class logger, used in listLastValue to record formulary load errors, formula
	 * evaluation errors and forced formula-to-DAT conversions.
	 */
	private static Logger logger = Logger.getLogger(JobCardDAOImpl.class.getName());

	// Stored di manutenzione schede job
	public static final String JOBCARD_DELETE = "BPJBCSP_DEL";
	/**
	 * Stored procedure names passed to MetaProcedure.prepareCall together with the schema from
	 * DAOSupport.
	 */
	public static final String JOBCARD_INSERT = "BPJBCSP_INS";
	public static final String JOBCARD_UPDATE = "BPJBCSP_UPD";
	public static final String JOBCARD_SELECT = "BPJBCSP_SEL";
	/**
	 * Paged listing procedure with an in/out page number and four output counters (parameters 6 to
	 * 9).
	 */
	public static final String JOBCARD_LIST = "BPJBCSP_LST";
	public static final String JOBCARD_LIST_ARRAY = "BPJBCSP_LST_ARRAY";
	public static final String JOBCARD_LISTPROGRAMCARD = "BPJBCSP_LSTPROGRAMCARD";
	/**
	 * Procedure behind listLastValue; it returns two output parameters and up to four result sets,
	 * read strictly in order.
	 */
	public static final String JOBCARD_LIST_LASTVALUE = "BPJBCSP_LSTHCV";
	public static final String JOBCARD_LIST_LASTVALUEID = "BPJBCSP_LSTHCV_ID";

	private static final long serialVersionUID = 1L;

	/**
	 * Hands the data source and schema to DAOSupport, which supplies getConnection() and
	 * getSchema() to every method here.
	 */
	public JobCardDAOImpl(DataSource datasource, String schema)
	{
		super(datasource, schema);
	}

	/**
	 * Same as the DataSource constructor, but DAOSupport builds its connection source from the
	 * given properties.
	 */
	public JobCardDAOImpl(Properties prop, String schema)
	{
		super(prop, schema);
	}

	/**
	 * Rimuove la scheda di lavoro individuata dalla chiave.
	 * 
	 * @param key
	 *          Chiave di accesso al bean.
	 * @throws DesignerDAOException
	 *           Errore nel DAO
	 */
	public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException
	{

		// Declared before the try so the finally block can close it.
		CallableStatement pcs = null;

		// /Estrapola dal BapCompositeKey le chiavi primarie relative a
		// JobCard
		try
		{

			// The key must carry "jobName", "name" and "copenome" entries; select binds the same
			// three, in the same order, to its procedure.
			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_DELETE);
			pcs.setString(1, key.getString("jobName"));
			pcs.setString(2, key.getString("name"));
			pcs.setString(3, key.getString("copenome"));

			pcs.execute();
		}
		catch (SQLException x)
		{
			// Procedure failures surface as DAOSysException; reflection failures while preparing
			// the call surface as DesignerDAOException below.
			throw new DAOSysException("SQLException durante la cancellazione scheda job " + key.toString());
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_DELETE), x);
		}
		finally
		{
			// Runs on success and on every exception path, closing the statement before the
			// connection.
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

	}

	/**
	 * Inserisce una scheda di lavoro.
	 * 
	 * @param jobCard
	 *          bean con i dati della scheda di lavoro
	 * @throws DesignerDAOException
	 *           Errore nel DAO
	 * @throws DuplicateJobCardException
	 * @throws ExsistsStreamJobCardException
	 */
	public void insert(JobCard jobCard) throws DesignerDAOException, DAOSysException, DuplicateJobCardException, ExsistsStreamJobCardException
	{

		// Holds the integer status from output parameter 14, not a result set.
		CallableStatement pcs = null;
		int rs = 0;
		// Stays empty for non-stream cards, where parameter 9 takes getValues() instead.
		String cardStreamData = "";
		// Per le schede stream il valore viene preso dall'attributo cardStreamData
		if (jobCard.isStream())
		{
			// The attribute is cast to String, so it must be a String or null.
			cardStreamData = (String) jobCard.getAttribute("cardStreamData");
		}

		try
		{
			// Layout shared with update: parameters 1 to 13 are inputs in JobCard field order, and
			// 14 is the integer status the procedure returns.
			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_INSERT);
			pcs.setString(1, jobCard.getJobName());
			pcs.setString(2, jobCard.getName());
			pcs.setString(3, jobCard.getDescription());
			pcs.setString(4, jobCard.getMask());
			// Booleans are stored as "*" for true and a single blank for false. The list methods
			// decode them with equals("*").
			pcs.setString(5, jobCard.isRequired() ? "*" : " ");
			pcs.setString(6, jobCard.isStream() ? "*" : " ");
			// getRepetition() is unboxed, so a null repetition throws NullPointerException before
			// the call runs.
			pcs.setInt(7, jobCard.getRepetition().intValue());
			pcs.setString(8, jobCard.getCardJobTypeKey());
			// Parameter 9 holds the stream data for stream cards and the values string for all
			// other cards.
			pcs.setString(9, jobCard.isStream() ? cardStreamData : jobCard.getValues());
			pcs.setString(10, jobCard.getEnumeratorKey());
			pcs.setString(11, jobCard.getDefaultValueKey());
			pcs.setInt(12, jobCard.getPriority());
			pcs.setString(13, (String) jobCard.getAttribute("copenome"));
			pcs.registerOutParameter(14, java.sql.Types.INTEGER);
      
			pcs.execute();

			// Status is read only after execute. Any value other than -803, 101 or 102 (including
			// 0) is treated as success.
			rs = pcs.getInt(14);
      
			// A status of -803 is reported as a duplicate card name.
			if (rs == -803)
			{
				throw new DuplicateJobCardException("Scheda Job con chiave " + jobCard.getName() + " duplicato");
			}
			// Statuses 101 and 102 mean the enumerator referenced by the card was not found; the
			// message includes the type key and enumerator key.
			if (rs == 101 || rs == 102)
			{
				throw new ExsistsStreamJobCardException("Enumeratore privato o pubblico non trovato " + jobCard.getJobName() + "." + jobCard.getName() + " " + jobCard.getCardJobTypeKey() + "=" + jobCard.getEnumeratorKey());
			}
		}
		catch (SQLException x)
		{
			throw new DAOSysException("SQLException durante l'inserimento della scheda job " + jobCard.toString(), x);
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_INSERT), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

	}

	/**
	 * Riporta l'elenco delle schede job costruendo una pagina impaginata.
	 * 
	 * @return Pagina dell'impaginazione
	 * @throws DesignerDAOException
	 *           errore nel DAO
	 */
	public Page<JobCard> list(String jobName, String copenome, int pageSize, int pageNumber, String order) throws DesignerDAOException, DAOSysException
	{

		Page<JobCard> result = null;
		ArrayList<JobCard> jobCardList = null;

		CallableStatement pcs = null;
		ResultSet rs = null;

		JobCard jobCard = null;

		try
		{

			// Inputs are bound in order: job name, copenome filter, page size, requested page
			// number, then ordering at 5.
			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_LIST);
			pcs.setString(1, jobName);
			pcs.setString(2, copenome);
			pcs.setInt(3, pageSize);
			pcs.setInt(4, pageNumber);
			// Parameter 4 is both set and registered, making it in/out; the page number actually
			// served is read back from it once rows exist.
			pcs.registerOutParameter(4, java.sql.Types.INTEGER);
			pcs.setString(5, order);
			// Outputs 6 to 9 become the Page's first row, last row, total rows and total pages.
			pcs.registerOutParameter(6, java.sql.Types.INTEGER); // first
			pcs.registerOutParameter(7, java.sql.Types.INTEGER); // last
			pcs.registerOutParameter(8, java.sql.Types.INTEGER); // numrec
			pcs.registerOutParameter(9, java.sql.Types.INTEGER); // numpag

			pcs.execute();

			// The first call to next() decides between an empty page and a filled one, and leaves
			// the cursor on the first row for the loop.
			rs = pcs.getResultSet();

			if (!rs.next())
			{
				// With no rows, the shared Page.EMPTY_PAGE is returned and the output counters are
				// never read.
				result = Page.EMPTY_PAGE;
			}
			else
			{

				// Overwrites the argument so the page, and the error message at the catch, report
				// the page number returned by the procedure.
				pageNumber = pcs.getInt(4);
				jobCardList = new ArrayList<JobCard>();

				// Behaves as a do-while: the row is already positioned, and the loop exits when
				// next() returns false.
				while (true)
				{
					String jbjob = rs.getString(1);
					String jbname = rs.getString(2);
					String jbdesc = rs.getString(3);
					String jbmask = rs.getString(4);
					// Columns 5 and 6 must be non-null; only "*" maps to true.
					boolean jbobb = rs.getString(5).equals("*");
					boolean jbstm = rs.getString(6).equals("*");
					int jbrept = rs.getInt(7);
					String jbtype = rs.getString(8);
					String jbvalo = rs.getString(9);
					String jbvale = rs.getString(10);
					String jbvald = rs.getString(11);
					int jbunit = rs.getInt(12);
					// Column 13 is stored only as the "stream" attribute, separately from the
					// boolean stream flag in column 6.
					String jbstream = rs.getString(13);

					// Column 14 is the completion code; columns 15 to 18 describe the lock.
					String copenom = rs.getString(14);
					String jblock = rs.getString(15);
					String jblkus = rs.getString(16);
					String jblkpt = rs.getString(17);
					String jblnot = rs.getString(18);

					// Lock details are kept as an attribute because the JobCard constructor takes
					// only the twelve card fields.
					ResourceLock jobCardLock = new ResourceLock(jblock, jblkus, jblkpt, jblnot);

					jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, jbunit);
					jobCard.setAttribute("stream", jbstream);
					jobCard.setAttribute("lock", jobCardLock);
					// "complete" is true only for "*", and the raw code is kept beside it. A null
					// column here throws NullPointerException.
					jobCard.setAttribute("complete", copenom.equals("*"));
					jobCard.setAttribute("completeCode", copenom);
					// For formula cards, column 9 holds a formula code; it is trimmed and resolved
					// through FormulasMap so the page can show the formula's description.
					if (jobCard.isTypeFOR())
					{
						jobCard.setAttribute("formula", FormulasMap.getFormulasMapByCode(jbvalo.trim()).getDescription());
					}
					jobCardList.add(jobCard);

					if (!rs.next())
						break;
				}

				// The page wraps the collected cards, and its metadata comes from the output
				// parameters read after the rows have been consumed.
				result = new Page<JobCard>(jobCardList);
				result.setPageSize(pageSize);
				result.setPageNumber(pageNumber);
				result.setFirstRow(pcs.getInt(6));
				result.setLastRow(pcs.getInt(7));
				result.setTotalRows(pcs.getInt(8));
				result.setTotalPages(pcs.getInt(9));
			}

		}
		catch (SQLException x)
		{
			// pageNumber may already hold the value returned by the procedure at this point.
			throw new DAOSysException("SQLException durante la richiesta della lista schede job  " + BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_LIST), x);
		}
		finally
		{
			// Closed from innermost to outermost: result set, statement, connection.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

		return result;

	}

	/**
	 * Riporta l'elenco delle schede di un job.
	 * 
	 * @param jobName
	 *          key del job
	 * @return elenco schede
	 * @throws DesignerDAOException
	 *           errore nel DAO
	 */
	public ArrayList<JobCard> listArray(String jobName) throws DesignerDAOException, DAOSysException
	{

		// Returns all cards of a job without paging, reading only the twelve core columns, so no
		// lock, stream or completion attributes are set.
		ArrayList<JobCard> jobCardList = null;

		CallableStatement pcs = null;
		ResultSet rs = null;

		JobCard jobCard = null;

		try
		{

			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_LIST_ARRAY);
			pcs.setString(1, jobName);
			pcs.execute();
			rs = pcs.getResultSet();
			// Created before any row is read, so the method returns an empty list rather than null
			// when the job has no cards.
			jobCardList = new ArrayList<JobCard>();
			if (rs.next())
			{
				while (true)
				{
					String jbjob = rs.getString(1);
					String jbname = rs.getString(2);
					String jbdesc = rs.getString(3);
					String jbmask = rs.getString(4);
					boolean jbobb = rs.getString(5).equals("*");
					boolean jbstm = rs.getString(6).equals("*");
					int jbrept = rs.getInt(7);
					String jbtype = rs.getString(8);
					String jbvalo = rs.getString(9);
					String jbvale = rs.getString(10);
					String jbvald = rs.getString(11);
					int jbunit = rs.getInt(12);
					jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, jbunit);

					jobCardList.add(jobCard);

					// Same do-while pattern as list: the first next() at the if positions the
					// first row.
					if (!rs.next())
						break;
				}
			}

		}
		catch (SQLException x)
		{
			throw new DAOSysException("SQLException durante la richiesta della lista schede job  ", x);
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_LIST_ARRAY), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

		return jobCardList;
	}

	/**
	 * Riporta la scheda di lavoro individuata dalla chiave.
	 * 
	 * @param key
	 *          Chiave di accesso al bean.
	 * @return Campi della scheda di lavoro.
	 * @throws DesignerDAOException
	 *           Errore nel DAO
	 */
	public JobCard select(BapCompositeKey key) throws DesignerDAOException, DAOSysException
	{

		// Stays null when no row matches the key, and null is what the caller receives.
		JobCard jobCard = null;

		CallableStatement pcs = null;
		ResultSet rs = null;
		// /Estrapola dal BapCompositeKey le chiavi primarie relative a
		// JobCard
		try
		{

			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_SELECT);
			pcs.setString(1, key.getString("jobName"));
			pcs.setString(2, key.getString("name"));
			pcs.setString(3, key.getString("copenome"));
			pcs.execute();
			rs = pcs.getResultSet();

			// Only the first row is read; any further rows are ignored.
			if (rs.next())
			{

				String jbjob = rs.getString(1);
				String jbname = rs.getString(2);
				String jbdesc = rs.getString(3);
				String jbmask = rs.getString(4);
				boolean jbobb = rs.getString(5).equals("*");
				boolean jbstm = rs.getString(6).equals("*");
				int jbrept = rs.getInt(7);
				String jbtype = rs.getString(8);
				String jbvalo = rs.getString(9);
				String jbvale = rs.getString(10);
				String jbvald = rs.getString(11);
				int jbunit = rs.getInt(12);
				String jbstream = rs.getString(13);

				// With no completion column here, the lock columns sit at 14 to 17, one position
				// earlier than in list.
				String jblock = rs.getString(14);
				String jblkus = rs.getString(15);
				String jblkpt = rs.getString(16);
				String jblnot = rs.getString(17);

				ResourceLock jobCardLock = new ResourceLock(jblock, jblkus, jblkpt, jblnot);

				jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, jbunit);
				jobCard.setAttribute("lock", jobCardLock);
				jobCard.setAttribute("stream", jbstream);
			}

		}
		catch (SQLException x)
		{
			throw new DAOSysException("SQLException durante la selezione scheda job " + key.toString(), x);
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_LIST), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

		return jobCard;

	}

	/**
	 * Aggiorna una scheda di lavoro esistente
	 * 
	 * @param jobCard
	 *          bean con i dati della scheda di lavoro
	 * @throws DesignerDAOException
	 *           Errore nel DAO
	 * @throws ExsistsStreamJobCardException
	 */
	public void update(JobCard jobCard) throws DesignerDAOException, DAOSysException, ExsistsStreamJobCardException
	{

		CallableStatement pcs = null;
		int rs = 0;
		// Empty unless the card is a stream card, as in insert.
		String cardStreamData = "";
		try
		{

			// Per le schede stream il valore viene preso dall'attributo cardStreamData
			if (jobCard.isStream())
			{
				cardStreamData = (String) jobCard.getAttribute("cardStreamData");
			}

			// Uses the same fourteen-parameter layout as insert, so both procedures must stay
			// aligned with it.
			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_UPDATE);

			pcs.setString(1, jobCard.getJobName());
			pcs.setString(2, jobCard.getName());
			pcs.setString(3, jobCard.getDescription());
			pcs.setString(4, jobCard.getMask());
			pcs.setString(5, jobCard.isRequired() ? "*" : " ");
			pcs.setString(6, jobCard.isStream() ? "*" : " ");
			pcs.setInt(7, jobCard.getRepetition().intValue());
			pcs.setString(8, jobCard.getCardJobTypeKey());
			pcs.setString(9, jobCard.isStream() ? cardStreamData : jobCard.getValues());
			pcs.setString(10, jobCard.getEnumeratorKey());
			pcs.setString(11, jobCard.getDefaultValueKey());
			pcs.setInt(12, jobCard.getPriority());
			pcs.setString(13, (String) jobCard.getAttribute("copenome"));
			pcs.registerOutParameter(14, java.sql.Types.INTEGER);

			pcs.execute();

			rs = pcs.getInt(14);

			// Status 100 means no card matches the job and name. It is reported through
			// ExsistsStreamJobCardException, as there is no dedicated not-found exception.
			if (rs == 100)
			{
				throw new ExsistsStreamJobCardException("Scheda inesistente " + jobCard.getJobName() + "." + jobCard.getName());
			}
			// Same enumerator-not-found codes as insert. Update has no duplicate check because the
			// key is not changed.
			if (rs == 101 || rs == 102)
			{
				throw new ExsistsStreamJobCardException("Enumeratore privato o pubblico non trovato " + jobCard.getJobName() + "." + jobCard.getName() + " " + jobCard.getCardJobTypeKey() + "=" + jobCard.getEnumeratorKey());
			}

		}
		catch (SQLException x)
		{
			throw new DAOSysException("SQLException durante l'aggiornamento scheda Job " + jobCard.toString(), x);
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_UPDATE), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

	}

	/**
	 * Riporta l'elenco delle schede del job con l'ultimo valore inserito.
	 * 
	 * @param jobName
	 *          nome del job
	 * @return elenco schede
	 * @throws DesignerDAOException
	 *           errore nel DAO
	 */
	public HashMap<String, Object> listLastValue(String customerKey, String jobName, String jobId, boolean forceImmediate) throws DesignerDAOException, DAOSysException
	{

		// The result map may hold "jbutlim", "jbutlimexp" and "OBB" (always put), plus "FAC",
		// "AUT" and "JBU", each put only when its result set is present.
		HashMap<String, Object> lastValueList = new HashMap<String, Object>();

		CallableStatement pcs = null;
		ResultSet rs = null;
		// Reassigned to a fresh list before each section, so every map entry keeps its own list.
		ArrayList<JobCard> listCardList = new ArrayList<JobCard>();

		JobCard jobCard = null;
		ArrayList<HistCardValue> cardValueList = null;

		try
		{
			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_LIST_LASTVALUE);
			pcs.setString(1, customerKey);
			pcs.setString(2, jobName);
			pcs.setString(3, jobId);
			// Outputs 4 (a time) and 5 (a "*" flag) are read right after execute, before any
			// result set is walked.
			pcs.registerOutParameter(4, java.sql.Types.TIME); // jbutlim
			pcs.registerOutParameter(5, java.sql.Types.CHAR); // jbutlimexp

			pcs.execute();

			rs = pcs.getResultSet();

			// jbutlim
			java.sql.Time jbutlim = pcs.getTime(4);
			// jbutlimexp
			boolean jbutlimexp = pcs.getString(5).equals("*");
			// jbutlimexp is true only for "*"; a null output parameter throws
			// NullPointerException.
			lastValueList.put("jbutlim", jbutlim);
			lastValueList.put("jbutlimexp", jbutlimexp);

			// First result set, the mandatory cards. It holds one row per stored history value, so
			// a card spans consecutive rows that share a name.
			if (rs.next())
			{
				String jbjob = rs.getString(1);
				String jbname = rs.getString(2);
				// Tracks the name of the card being assembled, so the loop can detect where the
				// next card starts.
				String jbnameold = jbname;
				String jbdesc = rs.getString(3);
				String jbmask = rs.getString(4);
				boolean jbobb = rs.getString(5).equals("*");
				boolean jbstm = rs.getString(6).equals("*");
				int jbrept = rs.getInt(7);
				String jbtype = rs.getString(8);
				String jbvalo = rs.getString(9);
				String jbvale = rs.getString(10);
				String jbvald = rs.getString(11);
				String jbhckey = rs.getString(12);
				String jbhjob = rs.getString(13);
				String jbhname = rs.getString(14);
				int jbhvalk = rs.getInt(15);
				String jbhpval = rs.getString(16);
				String jbhekey = rs.getString(17);
				String jbhenok = rs.getString(18);
				String jbhepd = rs.getString(19);
				String jbhpr = rs.getString(20);

				String streamData = rs.getString(21);

				// Priority is passed as -1 because this result set has no priority column.
				jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, -1);

				// Il dato stream viene aggiunto come attributo, non nel modello della scheda
				if (streamData != null)
				{
					jobCard.setAttribute("streamData", streamData);
				}

				// Columns 12 to 20 form the history value attached to this row's card.
				HistCardValue histCardValue = new HistCardValue(jbhckey, jbhjob, jbhname, jbhvalk, jbhpval, jbhekey, jbhenok, jbhepd, jbhpr);
				cardValueList = new ArrayList<HistCardValue>();
				cardValueList.add(histCardValue);

				// For rows named A, A, B: A is built with two values, then closed out when B
				// appears, and B is closed out after the loop. If a name reappears later, a
				// separate card is built for it.
				while (rs.next())
				{
					jbjob = rs.getString(1);
					jbname = rs.getString(2);
					jbdesc = rs.getString(3);
					jbmask = rs.getString(4);
					jbobb = rs.getString(5).equals("*");
					jbstm = rs.getString(6).equals("*");
					jbrept = rs.getInt(7);
					jbtype = rs.getString(8);
					jbvalo = rs.getString(9);
					jbvale = rs.getString(10);
					jbvald = rs.getString(11);
					jbhckey = rs.getString(12);
					jbhjob = rs.getString(13);
					jbhname = rs.getString(14);
					jbhvalk = rs.getInt(15);
					jbhpval = rs.getString(16);
					jbhekey = rs.getString(17);
					jbhenok = rs.getString(18);
					jbhepd = rs.getString(19);
					jbhpr = rs.getString(20);
					streamData = rs.getString(21);

					// On a name change, the finished card gets its value list and size and is
					// appended, and a new card and list are started from the current row.
					if (!jbname.equals(jbnameold))
					{
						// Setto i valori della JobCard
						jobCard.setAttribute("jobCardValue", cardValueList);
						jobCard.setAttribute("jobCardValueSize", cardValueList.size());
						listCardList.add(jobCard);

						jbnameold = jbname;
						cardValueList = new ArrayList<HistCardValue>();

						jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, -1);

						// Il dato stream viene aggiunto come attributo, non nel modello della scheda
						if (streamData != null)
						{
							jobCard.setAttribute("streamData", streamData);
						}

						histCardValue = new HistCardValue(jbhckey, jbhjob, jbhname, jbhvalk, jbhpval, jbhekey, jbhenok, jbhepd, jbhpr);
						cardValueList.add(histCardValue);
					}
					else
					{
						histCardValue = new HistCardValue(jbhckey, jbhjob, jbhname, jbhvalk, jbhpval, jbhekey, jbhenok, jbhepd, jbhpr);
						cardValueList.add(histCardValue);
					}
				}

				// The last card is never closed inside the loop, so it is finalized here.
				jobCard.setAttribute("jobCardValue", cardValueList);
				jobCard.setAttribute("jobCardValueSize", cardValueList.size());
				listCardList.add(jobCard);

			}
			// Put even when the first set had no rows; the forced-formula branch below relies on
			// this entry being a list.
			lastValueList.put("OBB", listCardList);
			
			// Carico le eventuali schede facoltative
			listCardList = new ArrayList<JobCard>();
			// Second result set, the optional cards. Grouping works the same way, but only 20
			// columns are read, so no stream data is attached.
			if (pcs.getMoreResults())
			{
				rs = pcs.getResultSet();
				if (rs.next())
				{
					String jbjob = rs.getString(1);
					String jbname = rs.getString(2);
					String jbnameold = jbname;
					String jbdesc = rs.getString(3);
					String jbmask = rs.getString(4);
					boolean jbobb = rs.getString(5).equals("*");
					boolean jbstm = rs.getString(6).equals("*");
					int jbrept = rs.getInt(7);
					String jbtype = rs.getString(8);
					String jbvalo = rs.getString(9);
					String jbvale = rs.getString(10);
					String jbvald = rs.getString(11);
					String jbhckey = rs.getString(12);
					String jbhjob = rs.getString(13);
					String jbhname = rs.getString(14);
					int jbhvalk = rs.getInt(15);
					String jbhpval = rs.getString(16);
					String jbhekey = rs.getString(17);
					String jbhenok = rs.getString(18);
					String jbhepd = rs.getString(19);
					String jbhpr = rs.getString(20);

					jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, -1);

					HistCardValue histCardValue = new HistCardValue(jbhckey, jbhjob, jbhname, jbhvalk, jbhpval, jbhekey, jbhenok, jbhepd, jbhpr);
					cardValueList = new ArrayList<HistCardValue>();
					cardValueList.add(histCardValue);

					while (rs.next())
					{
						jbjob = rs.getString(1);
						jbname = rs.getString(2);
						jbdesc = rs.getString(3);
						jbmask = rs.getString(4);
						jbobb = rs.getString(5).equals("*");
						jbstm = rs.getString(6).equals("*");
						jbrept = rs.getInt(7);
						jbtype = rs.getString(8);
						jbvalo = rs.getString(9);
						jbvale = rs.getString(10);
						jbvald = rs.getString(11);
						jbhckey = rs.getString(12);
						jbhjob = rs.getString(13);
						jbhname = rs.getString(14);
						jbhvalk = rs.getInt(15);
						jbhpval = rs.getString(16);
						jbhekey = rs.getString(17);
						jbhenok = rs.getString(18);
						jbhepd = rs.getString(19);
						jbhpr = rs.getString(20);

						if (!jbname.equals(jbnameold))
						{
							// Setto i valori della JobCard
							jobCard.setAttribute("jobCardValue", cardValueList);
							jobCard.setAttribute("jobCardValueSize", cardValueList.size());
							listCardList.add(jobCard);

							jbnameold = jbname;
							cardValueList = new ArrayList<HistCardValue>();

							jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, -1);
							histCardValue = new HistCardValue(jbhckey, jbhjob, jbhname, jbhvalk, jbhpval, jbhekey, jbhenok, jbhepd, jbhpr);
							cardValueList.add(histCardValue);
						}
						else
						{
							histCardValue = new HistCardValue(jbhckey, jbhjob, jbhname, jbhvalk, jbhpval, jbhekey, jbhenok, jbhepd, jbhpr);
							cardValueList.add(histCardValue);
						}
					}

					jobCard.setAttribute("jobCardValue", cardValueList);
					jobCard.setAttribute("jobCardValueSize", cardValueList.size());
					listCardList.add(jobCard);

				}
				lastValueList.put("FAC", listCardList);
			}

			// Third section, the automatic cards: one card per row, with no history grouping.
			listCardList = new ArrayList<JobCard>();
			Formulary formulary = null;
			// If the formulary cannot be loaded, the error is logged and formula cards keep their
			// raw formula code as the value.
			try
			{
        formulary =  new Formulary();
      }
      catch (FormularyException x)
      {
        logger.error("Non e' stato possibile caricare il formulario", x);
      }
			if (pcs.getMoreResults())
			{
				rs = pcs.getResultSet();

				while (rs.next())
				{
					String jbjob = rs.getString(1);
					String jbname = rs.getString(2);
					String jbdesc = rs.getString(3);
					String jbmask = rs.getString(4);
					boolean jbobb = rs.getString(5).equals("*");
					boolean jbstm = rs.getString(6).equals("*");
					int jbrept = rs.getInt(7);
					String jbcardJobTypeKey = rs.getString(8);
					// Copy of the type key that becomes "DAT" when a formula is forced to an
					// immediate value.
					String modifiedCardJobTypeKey = new String(jbcardJobTypeKey);
					String jbvalo = rs.getString(9);
					// For type keys ending in "FOR", the value column (a formula code) is replaced
					// by the formulary's computed result. On FormularyException the raw code is
					// kept and the error is logged.
					if (jbcardJobTypeKey.endsWith("FOR"))
					{
						String formula = new String(jbvalo);
						if (formulary != null)
						{	
				      try
				      {
				      	jbvalo = formulary.computes(formula);
				      	// When forcing is requested, the formula description is added to the card
				      	// description in brackets, and the type is marked for change to DAT.
				      	if (forceImmediate)
								{
									jbdesc += " [" + FormulasMap.getFormulasMapByCode(formula).getDescription() + "]";
									modifiedCardJobTypeKey = "DAT";
									logger.info(customerKey + "." + jobName + " forzatura nel tipo scheda formula " + formula + " > DAT");
								}
				      }
				      catch (FormularyException e)
				      {
				        logger.error("Errore nell'applicazione della formula " + formula + ", " + jbjob + "." + jbname, e);
				      }
						}
					}
					String jbvale = rs.getString(10);
					String jbvald = rs.getString(11);
					String jbdfvk = rs.getString(12);
					String jbdfvd = rs.getString(13);
					// A null column 14 becomes an empty string, so every automatic card gets a
					// non-null "streamData" attribute, unlike the mandatory section, which skips
					// it.
					String streamData = "";
					if (rs.getString(14) != null)
					{
						streamData = rs.getString(14);
					}

					// Built with the original type key; only the forced branch below replaces it.
					jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbcardJobTypeKey, jbvalo, jbvale, jbvald, -1);

					// Inserisco tra gli attributi un nuovo modello DefaultValue con il Default della scheda
					DefaultValue defaultValue = new DefaultValue(jbdfvk, jbdfvd);
					// The default value key and description (columns 12 and 13) travel as a
					// DefaultValue attribute.
					jobCard.setAttribute("defaultValue", defaultValue);
					jobCard.setAttribute("streamData", streamData);
					// Forced cards whose type equals "FOR" are changed to DAT, given one synthetic
					// history value holding the computed result, and appended to the mandatory
					// list instead of "AUT".
					if (forceImmediate && jbcardJobTypeKey.equals("FOR"))
					{
						jobCard.setCardJobTypeKey(modifiedCardJobTypeKey);
						cardValueList = new ArrayList<HistCardValue>(1);
						// The customer key is used as the history card key, with value index 1 and
						// the computed formula result as value.
						HistCardValue histCardValue = new HistCardValue(customerKey, jbjob, jbname, 1, jbvalo, null, null, null, "ffffffffffffffffff");
						cardValueList.add(histCardValue);
						jobCard.setAttribute("jobCardValue", cardValueList);
						jobCard.setAttribute("jobCardValueSize", 1);
						((ArrayList<JobCard>)lastValueList.get("OBB")).add(jobCard);
					}
					else
					{
						listCardList.add(jobCard);
					}
				}
				lastValueList.put("AUT", listCardList);
			}
			
			// Fourth result set: customer-level job settings, read as a single row into a
			// CustomerJob under "JBU".
			if (pcs.getMoreResults())
			{
				rs = pcs.getResultSet();
				rs.next();
				// Customer and job codes are trimmed; columns 3, 4, 6, 9 and 11 are "*" flags.
				String jbcust = rs.getString(1).trim();
				String jbjob = rs.getString(2).trim();
				boolean jbimse = rs.getString(3).equals("*");
				boolean jbhole = rs.getString(4).equals("*");
				String jbpern = rs.getString(5);
				boolean jbacse = rs.getString(6).equals("*");
				java.sql.Time jbtlim = rs.getTime(7);
				int jbwait = rs.getInt(8);
				boolean jbprin = rs.getString(9).equals("*");
				String jbstm = rs.getString(10);
				boolean jbhdni = rs.getString(11).equals("*");
				
				CustomerJob customerJob = new CustomerJob(jbcust, jbjob, jbimse, jbhole, jbpern, jbacse, jbtlim, jbwait, jbprin, jbstm, jbhdni);
				lastValueList.put("JBU", customerJob);
			}

		}
		catch (SQLException x)
		{
			throw new DAOSysException("SQLException durante la richiesta della lista schede job  ", x);
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_LIST), x);
		}
		finally
		{
			// Only the last result set is closed here; getMoreResults() closes the previous one
			// each time it advances, as JDBC specifies.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

		// The caller reads the sections by the map keys listed at the top and must cast each
		// value.
		return lastValueList;
	}

	/**
	 * Riporta l'elenco delle schede in automatico una volta caricata una scheda che fa riferimento ad un programma di esecuzione.
	 * 
	 * @param jobName
	 *          nome del job
	 * @param cardJobType
	 *          tipo scheda
	 * @param cardObb
	 *          obligatoria
	 * @return elenco schede
	 * @throws DesignerDAOException
	 *           errore nel DAO
	 */
	public ArrayList<JobCard> listCardStep(String jobName, String cardJobType, String cardObb) throws DesignerDAOException, DAOSysException
	{

		// Lists cards returned for the given job, card type and mandatory flag, using the same
		// twelve core columns as listArray.
		CallableStatement pcs = null;
		ResultSet rs = null;
		ArrayList<JobCard> listCardStepList = new ArrayList<JobCard>();
		try
		{
			// The three filters are bound exactly as given. How blank or null values are handled
			// is up to the procedure.
			pcs = MetaProcedure.prepareCall(getConnection(), getSchema(), JOBCARD_LISTPROGRAMCARD);
			pcs.setString(1, jobName);
			pcs.setString(2, cardJobType);
			pcs.setString(3, cardObb);

			pcs.execute();
			rs = pcs.getResultSet();
			if (rs.next())
			{
				while (true)
				{
					String jbjob = rs.getString(1);
					String jbname = rs.getString(2);
					String jbdesc = rs.getString(3);
					String jbmask = rs.getString(4);
					boolean jbobb = rs.getString(5).equals("*");
					boolean jbstm = rs.getString(6).equals("*");
					int jbrept = rs.getInt(7);
					String jbtype = rs.getString(8);
					String jbvalo = rs.getString(9);
					String jbvale = rs.getString(10);
					String jbvald = rs.getString(11);
					int jbunit = rs.getInt(12);
					JobCard jobCard = new JobCard(jbjob, jbname, jbdesc, jbmask, jbobb, jbstm, Integer.valueOf(jbrept), jbtype, jbvalo, jbvale, jbvald, jbunit);
					// Unlike listArray, column 13 is also read and stored as the "stream"
					// attribute.
					jobCard.setAttribute("stream", rs.getString(13));
					listCardStepList.add(jobCard);
					if (!rs.next())
						break;
				}
			}

		}
		catch (SQLException x)
		{
			throw new DAOSysException("SQLException durante la richiesta della lista schede job  ", x);
		}
		catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOBCARD_LIST), x);
		}
		finally
		{
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(pcs);
			DAOHelper.closeIgnoringException(getConnection());
		}

		// Never null; empty when the procedure returns no rows.
		return listCardStepList;
	}

}
