/*
 * Runs five stored procedures that delete, insert, update, select and list Period rows, where each
 * row is a locale, a key and a description. Each data method follows the same steps: take a
 * connection and schema from the DAOSupport base, let MetaProcedure prepare the call by procedure
 * name, bind positional arguments, execute, read the first result set when rows are expected, and
 * close resources in a finally block. SQLException is rethrown as DAOSysException and
 * ProcedureReflectorException as DesignerDAOException, so callers deal with just these two checked
 * types. No state is kept between calls beyond what the base class holds.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.Period;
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
 * Data Access Object per l'entity Period
 *
 * 
 */
public class PeriodDAOImpl extends DAOSupport implements PeriodDAO
{
    /**
     * Stored procedure names, each passed with getSchema() to MetaProcedure.prepareCall, so a name
     * here must match a database procedure of that name in the configured schema.
     */
    public static final String PERIOD_DELETE = "BPPERSP_DEL";
    public static final String PERIOD_INSERT = "BPPERSP_INS";
    public static final String PERIOD_UPDATE = "BPPERSP_UPD";
    public static final String PERIOD_SELECT = "BPPERSP_SEL";
    public static final String PERIOD_LIST   = "BPPERSP_LST";

	private static final long serialVersionUID = 1L;

    /**
     * Costruttore identico alla super
     */
    public PeriodDAOImpl(DataSource datasource, String schema)
    {
        // Hands the data source and schema to DAOSupport; the methods below reach them only
        // through the inherited getConnection() and getSchema().
        super(datasource, schema);
    }

    /**
     * Costruttore identico alla super
     */
    public PeriodDAOImpl(Properties properties, String schema)
    {
        // Same as the DataSource constructor, but the base class is given Properties instead of a
        // ready data source.
        super(properties, schema);
    }

    /**
     * Elimina dal DB il Period identificato dalla key specificata
     * con la stored procedure BPPERSP_DEL
     *
     * @param  key
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void delete(String locale, String key) throws  DesignerDAOException, DAOSysException
    {
        // Declared outside the try so the finally block can hand it to closeIgnoringException
        // whether or not prepareCall succeeded.
        CallableStatement cs = null;

        try
        {
            cs = MetaProcedure.prepareCall(getConnection(), getSchema(), PERIOD_DELETE);
            // Binding is positional, with locale as argument 1 and key as argument 2; swapping the
            // two still compiles, so the order must match the procedure's signature.
            cs.setString(1, locale);
            cs.setString(2, key);
            cs.execute();
        }
        catch (SQLException e)
        {
            // The key goes into the message and the SQLException is kept as cause; nothing checks
            // how many rows were removed, so a missing key returns normally.
            throw new DAOSysException("SQLException durante la cancellazione della periodicita' [key=" + key + "]", e);
        }
        catch (ProcedureReflectorException e)
        {
            // The message names schema and procedure through formatStoredInfo, which tells the
            // reader which call failed while being prepared.
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PERIOD_DELETE), e);
        }
        finally
        {
            // The statement is closed before the connection it was prepared on.
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(getConnection());
        }
    }

    /**
     * Inserisce un nuovo Period nel DB con la stored procedure BPPERSP_INS
     *
     * @param period
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void insert(Period period) throws DesignerDAOException, DAOSysException
    {
        CallableStatement cs = null;

        try
        {
            cs = MetaProcedure.prepareCall(getConnection(), getSchema(), PERIOD_INSERT);
            // period must be non-null, since getLocale() is called before either catch can apply;
            // arguments are locale, key, description in that order.
            cs.setString(1, period.getLocale());
            cs.setString(2, period.getKey());
            cs.setString(3, period.getDescription());
            cs.execute();
        }
        catch (SQLException e)
        {
            // period.toString() puts the whole entity into the message so the failing row can be
            // identified.
            throw new DAOSysException("SQLException durante l'inserimento della periodicita' " + period.toString(), e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PERIOD_INSERT), e);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(getConnection());
        }
    }

    /**
     * Restituisce una ArrayList avente per elementi i Period registrati sul DB
     * ottenuti con la stored procedure BPPERSP_LST
     *
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public ArrayList<Period> list(String locale) throws DesignerDAOException, DAOSysException
    {
        // Starts empty and is returned unchanged when the procedure yields no rows, so callers get
        // an empty list rather than null.
        ArrayList<Period> periodList 	= new ArrayList<Period>();
        CallableStatement cs 			= null;
        ResultSet rs 					= null;

        try
        {
            cs = MetaProcedure.prepareCall(getConnection(), getSchema(), PERIOD_LIST);
            // locale is the only input; each returned row carries its own locale column, which is
            // read back into this same variable on every row.
            cs.setString(1, locale);
            cs.execute();
            // Rows are read from the first result set produced by the call.
            rs = cs.getResultSet();

            // The if plus do-while visits each row once: the first next() both tests for an empty
            // result and moves to row one, and the loop condition advances after each add; three
            // rows give three Period objects in result order.
            if(rs.next())
            {
                do
                {
                	locale = rs.getString(1);
                    // Columns are read by position, 1 locale, 2 key, 3 description, the same
                    // layout select reads.
                    String   key  = rs.getString(2);
                    String   desc = rs.getString(3);
                    Period 	 period = new Period(locale, key, desc);

                    periodList.add(period);
                }
                while(rs.next());
            }
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante la richiesta della lista periodicita' " + e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PERIOD_LIST), e);
        }
        finally
        {
            // Result set, statement and connection are closed in the reverse order of opening.
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(getConnection());
        }

        // Reached only when no exception left the try, so the list holds every row that was read.
        return periodList;
    }

    /**
     * Restituisce il Period identificato dalla key specificata
     * ottenuto con la stored procedure BPPERSP_SEL
     *
     * @param  key
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public Period select(String locale, String key) throws DesignerDAOException, DAOSysException
    {
        // null is the not-found result: it stays null when the result set is empty, so callers
        // must check it.
        Period period 				 = null;
        CallableStatement cs = null;
        ResultSet rs 		 = null;

        try
        {
            cs = MetaProcedure.prepareCall(getConnection(), getSchema(), PERIOD_SELECT);
            cs.setString(1, locale);
            cs.setString(2, key);
            cs.execute();
            rs = cs.getResultSet();

            // Only the first row is used; any further rows are ignored.
            if (rs.next())
            {
            	// locale0 and key0 come from the row, not from the arguments, so the returned
            	// Period reflects the values stored in the database.
            	String locale0 = rs.getString(1);
                String key0  = rs.getString(2);
                String desc = rs.getString(3);
                period = new Period(locale0, key0, desc);
            }
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante la selezione della periodicita' [key=" + key + "]", e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PERIOD_SELECT), e);
        }
        finally
        {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(getConnection());
        }

        return period;
    }

    /**
     * Aggiorna il Period specificato sul DB con la stored procedure BPPERSP_UPD
     *
     * @param period
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void update(Period period) throws DesignerDAOException, DAOSysException
    {
        CallableStatement cs = null;

        try
        {
            cs = MetaProcedure.prepareCall(getConnection(), getSchema(), PERIOD_UPDATE);
            // Same three-argument layout as insert, so one Period object can be passed to either
            // call.
            cs.setString(1, period.getLocale());
            cs.setString(2, period.getKey());
            cs.setString(3, period.getDescription());

            cs.execute();
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante l'aggiornamento periodicita " + period.toString(), e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PERIOD_UPDATE), e);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(getConnection());
        }
    }

}
