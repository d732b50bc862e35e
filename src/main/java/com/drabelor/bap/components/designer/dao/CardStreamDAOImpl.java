/*
 * Reads and writes card stream records by calling five stored procedures, one per operation, in
 * the schema given at construction. Each method prepares a call through MetaProcedure, binds
 * parameters in the procedure's order, executes it, and closes the statement, any result set and
 * the connection in its finally block. SQL failures become DAOSysException with the key or record
 * in the message. Failures to resolve the procedure become DesignerDAOException naming the schema
 * and the procedure. The paged read maps result rows to CardStream objects and copies the
 * procedure's row and page counts onto the returned Page.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.CardStream;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Both constructors pass the data source or configuration, plus the schema, to DAOSupport, which
 * supplies getConnection and getSchema to every method below.
 */
public class CardStreamDAOImpl extends DAOSupport implements CardStreamDAO 
{

	/**
	 * Names of the stored procedures this class calls, each resolved within the schema returned by
	 * getSchema.
	 */
	public static final String CARDSTREAM_DELETE = "BPJCSSP_DEL";
	public static final String CARDSTREAM_INSERT = "BPJCSSP_INS";
	public static final String CARDSTREAM_UPDATE = "BPJCSSP_UPD";
	public static final String CARDSTREAM_SELECT = "BPJCSSP_SEL";
	public static final String CARDSTREAM_LIST = "BPJCSSP_LST";

	private static final long serialVersionUID = 1L;

	public CardStreamDAOImpl(javax.sql.DataSource datasource, String schema)
	{
		super(datasource, schema);
	}

	public CardStreamDAOImpl(java.util.Properties config, String schema)
	{
		super(config, schema);
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.CardStreamDAO#delete(com.drabelor.bap.components.dao.util.BapCompositeKey)
	 */
	public void delete(BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException {
		java.sql.CallableStatement stmt = null;
		try {
			// The procedure is looked up by name and schema. The key's jobName and name entries
			// become the first and second inputs, so the key must carry both.
			stmt = MetaProcedure.prepareCall(getConnection(), getSchema(), CARDSTREAM_DELETE);
			stmt.setString(1, compositeKey.getString("jobName"));
			stmt.setString(2, compositeKey.getString("name"));
			stmt.execute();
		} catch (java.sql.SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione scheda stream "+compositeKey.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "
					+ BapDAOUtils.formatStoredInfo(getSchema(), CARDSTREAM_DELETE), x);
		} finally {
			// Cleanup sits in finally, so the statement and connection are released whether
			// execute succeeds, throws SQLException or the procedure cannot be resolved.
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabelor.bap.components.designer.dao.CardStreamDAO#insert(com.
	 * seda.bap.components.designer.model.CardStream)
	 */
	public void insert(CardStream CardStream) throws DesignerDAOException, DAOSysException {
		java.sql.CallableStatement stmt = null;
		try {
			// Parameter order matches the procedure: job name, card job name, order as an int,
			// then the card data text.
			stmt = MetaProcedure.prepareCall(getConnection(), getSchema(), CARDSTREAM_INSERT);
			stmt.setString(1, CardStream.getJobName());
			stmt.setString(2, CardStream.getCardJobName());
			stmt.setInt(3, CardStream.getOrder());
			stmt.setString(4, CardStream.getData());
			stmt.execute();
		} catch (java.sql.SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento dello scheda stream "+ CardStream.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "
					+ BapDAOUtils.formatStoredInfo(getSchema(), CARDSTREAM_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drabelor.bap.components.designer.dao.CardStreamDAO#list(int,int)
	 */
	public Page<CardStream> list(int pageNumber, int pageSize) throws DesignerDAOException, DAOSysException {
		Page<CardStream> list = null;
		ArrayList<CardStream> arrayList = null;
		java.sql.CallableStatement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			// pageNumber and pageSize are inputs. The four out parameters are registered before
			// execute and read only after every row has been walked.
			stmt = MetaProcedure.prepareCall(getConnection(), getSchema(), CARDSTREAM_LIST);
			stmt.setInt(1, pageNumber);
			stmt.setInt(2, pageSize);
			// out: 3 = totale righe, 4 = totale pagine, 5 = prima riga, 6 = ultima riga
			stmt.registerOutParameter(3, java.sql.Types.INTEGER);
			stmt.registerOutParameter(4, java.sql.Types.INTEGER);
			stmt.registerOutParameter(5, java.sql.Types.INTEGER);
			stmt.registerOutParameter(6, java.sql.Types.INTEGER);
			stmt.execute();

			rs = stmt.getResultSet();
			// When the procedure returns no rows, the method returns Page.EMPTY_PAGE instead of
			// building a page, and no out parameters are read.
			if (rs.next()) 
			{
				arrayList = new ArrayList<CardStream>();
				do 
				{
					// Columns are read by position (job name, card job name, order, data),
					// matching the CardStream constructor's argument order.
					String jobname = rs.getString(1);
					String cardjobname = rs.getString(2);
					int order = rs.getInt(3);
					String data = rs.getString(4);

					CardStream cs = new CardStream(jobname, cardjobname, order, data);
					arrayList.add(cs);
				} while (rs.next());
				// For example, with pageNumber 2 and pageSize 10, the page keeps those two inputs,
				// takes its first and last row from out parameters 5 and 6, and takes its total
				// rows and pages from 3 and 4, as the procedure reported them.
				list = new Page<CardStream>(arrayList);
				list.setPageSize(pageSize);
				list.setPageNumber(pageNumber);
				list.setFirstRow(stmt.getInt(5));
				list.setLastRow(stmt.getInt(6));
				list.setTotalRows(stmt.getInt(3));
				list.setTotalPages(stmt.getInt(4));
			} 
			else 
			{
				list = Page.EMPTY_PAGE;
			}
		} catch (java.sql.SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista dei step Condition code "
					+ BapDAOUtils.formatPageRequest(pageNumber, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "
					+ BapDAOUtils.formatStoredInfo(getSchema(), CARDSTREAM_LIST), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drabelor.bap.components.designer.dao.CardStreamDAO#select(com.drabelor.bap.components.dao.util.BapCompositeKey)
	 */
	public String select(BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException 
	{
		CallableStatement stmt = null;
		ResultSet rs = null;

		try 
		{
			// Unlike list, this returns only the VARCHAR out parameter 3 for the jobName/name key.
			// Whatever the procedure puts there, including for an unknown key, is passed back
			// unchanged.
			stmt = MetaProcedure.prepareCall(getConnection(), getSchema(), CARDSTREAM_SELECT);
			stmt.setString(1, compositeKey.getString("jobName"));
			stmt.setString(2, compositeKey.getString("name"));
			stmt.registerOutParameter(3, java.sql.Types.VARCHAR);

			stmt.execute();
			return stmt.getString(3);
		} 
		catch (java.sql.SQLException x) 
		{
			throw new DAOSysException("SQLException durante la selezione dello scheda stream "+compositeKey.toString(), x);
		} 
		catch (ProcedureReflectorException x) 
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "
					+ BapDAOUtils.formatStoredInfo(getSchema(), CARDSTREAM_SELECT), x);
		} 
		finally 
		{
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabelor.bap.components.designer.dao.CardStreamDAO#update(com.drabelor.bap.components.designer.model.CardStream)
	 */
	public void update(CardStream cardStream) throws DesignerDAOException, DAOSysException
	{
		java.sql.CallableStatement stmt = null;
		try 
		{
			// Binds the same four values in the same order as insert. Which of them identify the
			// row to change is decided by the procedure.
			stmt = MetaProcedure.prepareCall(getConnection(), getSchema(), CARDSTREAM_UPDATE);
			stmt.setString(1, cardStream.getJobName());
			stmt.setString(2, cardStream.getCardJobName());
			stmt.setInt(3, cardStream.getOrder());
			stmt.setString(4, cardStream.getData());

			stmt.execute();
		} 
		catch (java.sql.SQLException x) 
		{
			throw new DAOSysException("SQLException durante l'aggiornamento scheda stream "+ cardStream.toString(), x);
		} 
		catch (ProcedureReflectorException x) 
		{
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "
					+ BapDAOUtils.formatStoredInfo(getSchema(), CARDSTREAM_UPDATE), x);
		} 
		finally 
		{
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
}
