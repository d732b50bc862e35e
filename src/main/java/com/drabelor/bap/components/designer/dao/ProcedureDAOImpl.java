/*
 * Implements ProcedureDAO by calling the BPPKGSP_* stored procedures named in that interface and
 * mapping each result row to a Procedure built from key, description, suffTable, suffColumns and
 * verifierClassName. Each method takes one connection into a local variable, prepares the call
 * through MetaProcedure with the current schema, binds positional arguments, executes, reads
 * results and closes statement and that same connection in finally. Two calls rely on OUT
 * arguments: delete reads a status code, and the paged list reads page counters that it copies
 * into a Page. SQLException becomes DAOSysException, ProcedureReflectorException becomes
 * DesignerDAOException, and delete can also raise ProcedureException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.ProcedureException;
import com.drabelor.bap.components.designer.model.Procedure;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Data Access Object per l'entity Procedure
 *
 *
 */
public class ProcedureDAOImpl extends DAOSupportExtended implements ProcedureDAO
{
    private static final long serialVersionUID = 1L;

    /**
     * Costruttore identico alla super
     */

    public ProcedureDAOImpl(DataSource datasource, String schema)
    {
        // ProcedureDAOFactory looks up this exact (DataSource, String) constructor by reflection,
        // so changing its signature breaks the factory only at run time, with a
        // DesignerDAOException.
        super(datasource, schema);
    }

    /**
     * Costruttore identico alla super
     */
    public ProcedureDAOImpl(Properties properties, String schema)
    {
        // The factory's Properties overload looks up this (Properties, String) constructor by
        // reflection, so its signature must stay as it is.
        super(properties, schema);
    }

    /**
     * Elimina dal DB il Procedure identificato dalla key specificata
     * con la stored procedure BPPKGSP_DEL
     *
     * @param  key
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void delete(String key) throws  DesignerDAOException, DAOSysException, ProcedureException
    {
        CallableStatement cs = null;
        // Held in a local so the finally block closes the very connection the statement was
        // prepared on.
        Connection conn = null;

        try
        {
        	conn = this.getConnection();
            cs = MetaProcedure.prepareCall(conn, getSchema(), PROCEDURE_DELETE);
            cs.setString(1, key);
            // Argument 2 is an integer OUT status; it has to be registered before execute() for
            // getInt(2) to read it afterwards.
            cs.registerOutParameter(2, java.sql.Types.INTEGER);
            cs.execute();
            int ret = cs.getInt(2);
            // A status of 100 is turned into ProcedureException whose message says the procedure
            // still has jobs attached; any other value returns normally, and the finally block
            // still closes statement and connection.
            if (ret == 100)
                throw new ProcedureException("Impossibile cancellare la procedura "+key+" perche' ha dei job associati");
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante la cancellazione della procedura [key=" + key + "]", e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROCEDURE_DELETE), e);
        }
        finally
        {
        	DAOHelper.closeIgnoringException(cs);
        	DAOHelper.closeIgnoringException(conn);
        }
    }

    /**
     * Inserisce un nuovo Procedure nel DB con la stored procedure BPPKGSP_INS
     *
     * @param procedure
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void insert(Procedure procedure) throws DesignerDAOException, DAOSysException
    {
        CallableStatement cs = null;
        Connection conn = null;

        try
        {
        	conn = this.getConnection();
            cs = MetaProcedure.prepareCall(conn, getSchema(), PROCEDURE_INSERT);
            // Five arguments in fixed order, key0, description, suffTable, suffColumns,
            // verifierClassName; update binds the identical order, and list and select read
            // columns back in the same order.
            cs.setString(1, procedure.getKey0());
            cs.setString(2, procedure.getDescription());
            cs.setString(3, procedure.getSuffTable());
            cs.setString(4, procedure.getSuffColumns());
            cs.setString(5, procedure.getVerifierClassName());
            cs.execute();
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante l'inserimento della periodicita' " + procedure.toString(), e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROCEDURE_INSERT), e);
        }
        finally
        {
        	DAOHelper.closeIgnoringException(cs);
        	DAOHelper.closeIgnoringException(conn);
        }
    }

    /**
     * Restituisce una ArrayList avente per elementi i Procedure registrati sul DB
     * ottenuti con la stored procedure BPPKGSP_LST
     *
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public ArrayList<Procedure> list() throws DesignerDAOException, DAOSysException
    {
        // Returned empty, not null, when the procedure produces no rows.
        ArrayList<Procedure> procedureList 	= new ArrayList<Procedure>();
        CallableStatement cs 				= null;
        ResultSet rs 						= null;
        Connection conn 					= null;

        try
        {
        	conn = this.getConnection();
            cs = MetaProcedure.prepareCall(conn, getSchema(), PROCEDURE_LIST);
            // The list procedure takes no arguments, so execute() follows prepareCall directly.
            cs.execute();
            rs = cs.getResultSet();

            // Same if plus do-while pattern as the other readers: one next() test for an empty
            // result, then one Procedure per row in result order.
            if(rs.next())
            {
                do
                {
                    String	key	          	  = rs.getString(1);
                    String 	description       = rs.getString(2);
                    String 	suffTable    	  = rs.getString(3);
                    String 	suffColumns    	  = rs.getString(4);
                    String 	verifierClassName = rs.getString(5);
                    // Constructor arguments follow columns 1 to 5, matching the order used by
                    // insert and update.
                    Procedure procedure = new Procedure(key, description, suffTable, suffColumns, verifierClassName);
                    procedureList.add(procedure);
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
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROCEDURE_LIST), e);
        }
        finally
        {
        	DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(conn);
        }

        return procedureList;
    }

    /**
     * Restituisce una Page
     * e inoltre includa solo un sottoinsieme dei dati se richiesto
     *
     * @return The list of procedures as Page object.
     * @throws DesignerDAOException, DAOSysException
     * @see java.util.List
     */
    public Page list(int pageSize, int pageNumber) throws DesignerDAOException, DAOSysException
    {
        // Page.EMPTY_PAGE is returned as it is when there are no rows, so in that case no page
        // counters are set from the OUT arguments.
        Page procedurePage 	     = Page.EMPTY_PAGE;
        CallableStatement cs 	 = null;
        ResultSet rs 			 = null;
        Connection conn 		 = null;

        try
        {
        	conn = this.getConnection();
            cs = MetaProcedure.prepareCall(conn, getSchema(), PROCEDURE_LIST_P);
            // Argument 1 is the page size; argument 2 sends the requested page number in and,
            // being registered below as OUT too, brings back the page number the procedure
            // actually used.
            cs.setInt(1, pageSize);
            cs.setInt(2, pageNumber);
            // Registering an index already set with setInt makes argument 2 an INOUT argument;
            // arguments 3 to 6 are OUT only.
            cs.registerOutParameter(2, java.sql.Types.INTEGER);
            cs.registerOutParameter(3, java.sql.Types.INTEGER);
            cs.registerOutParameter(4, java.sql.Types.INTEGER);
            cs.registerOutParameter(5, java.sql.Types.INTEGER);
            cs.registerOutParameter(6, java.sql.Types.INTEGER);
            cs.execute();
            rs = cs.getResultSet();

            if (rs.next())
            {
                // pageNumber is replaced with the value returned in argument 2, and that is what
                // the Page reports; for example, asking for page 7 when the procedure returns 5
                // gives a Page with pageNumber 5.
                pageNumber = cs.getInt(2);
            	ArrayList<Serializable> procedureList = new ArrayList<Serializable>();

            	do
                {
                    String key = rs.getString(1);
                    String description = rs.getString(2);
                    String suffTable    	  = rs.getString(3);
                    String suffColumns    	  = rs.getString(4);
                    String verifierClassName = rs.getString(5);
                    // Column 6 is a flag: exactly the string "*" gives true, any other string
                    // gives false; the value is stored as the attribute "deletable", which the
                    // other readers in this class do not set.
                    boolean deletable = rs.getString(6).equals("*") ? true : false;

                    Procedure procedure = new Procedure(key, description, suffTable, suffColumns, verifierClassName);
                    procedure.setAttribute("deletable", deletable);

                    // Added as Serializable because the Page is built from an ArrayList of
                    // Serializable elements.
                    procedureList.add((Serializable)procedure);
                } while(rs.next());

                // Page metadata comes from the OUT arguments in order: 3 first row, 4 last row, 5
                // total rows, 6 total pages; pageSize is echoed from the input.
                procedurePage = new Page(procedureList);
                procedurePage.setPageSize(pageSize);
                procedurePage.setPageNumber(pageNumber);
                procedurePage.setFirstRow(cs.getInt(3));
                procedurePage.setLastRow(cs.getInt(4));
                procedurePage.setTotalRows(cs.getInt(5));
                procedurePage.setTotalPages(cs.getInt(6));
            }
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante la richiesta della lista periodicita' " + e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROCEDURE_LIST_P), e);
        }
        finally
        {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(conn);
        }

        return procedurePage;
    }


    /**
     * Restituisce il Procedure identificato dalla key specificata
     * ottenuto con la stored procedure BPPKGSP_SEL
     *
     * @param  key
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public Procedure select(String key) throws DesignerDAOException, DAOSysException
    {
        // Stays null when no row matches the key, which is the not-found result callers must
        // check.
        Procedure procedure 		 = null;
        CallableStatement cs 		 = null;
        ResultSet rs 				 = null;
        Connection conn 			 = null;

        try
        {
        	conn = this.getConnection();
            cs = MetaProcedure.prepareCall(conn, getSchema(), PROCEDURE_SELECT);
            cs.setString(1, key);
            cs.execute();
            rs = cs.getResultSet();

            // Only the first row is mapped; further rows are ignored.
            if (rs.next())
            {
                String key0  = rs.getString(1);
                String desc = rs.getString(2);
                String suffTable    	  = rs.getString(3);
                String suffColumns    	  = rs.getString(4);
                String verifierClassName = rs.getString(5);

                procedure = new Procedure(key0, desc, suffTable, suffColumns, verifierClassName);
            }
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante la selezione della periodicita' [key=" + key + "]", e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROCEDURE_SELECT), e);
        }
        finally
        {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(conn);
        }

        return procedure;
    }

    /**
     * Restituisce il Procedure identificato dal jobid associato
     * ottenuto con la stored procedure BPPKGSP_JOBID
     *
     * @param  jobId
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public Procedure selectByJobid(String jobId) throws DesignerDAOException, DAOSysException
    {
        // Same column layout and null-when-absent rule as select, but the lookup argument is a job
        // id passed to BPPKGSP_JOBID.
        Procedure procedure 		 = null;
        CallableStatement cs 		 = null;
        ResultSet rs 				 = null;
        Connection conn 			 = null;

        try
        {
        	conn = this.getConnection();
            cs = MetaProcedure.prepareCall(conn, getSchema(), PROCEDURE_JOBID);
            cs.setString(1, jobId);
            cs.execute();
            rs = cs.getResultSet();

            if (rs.next())
            {
                String key  = rs.getString(1);
                String desc = rs.getString(2);
                String suffTable    	  = rs.getString(3);
                String suffColumns    	  = rs.getString(4);
                String verifierClassName = rs.getString(5);

                procedure = new Procedure(key, desc, suffTable, suffColumns, verifierClassName);
            }
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante la selezione della procedura per jobid [key=" + jobId + "]", e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROCEDURE_JOBID), e);
        }
        finally
        {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(conn);
        }

        return procedure;
    }

    /**
     * Aggiorna il Procedure specificato sul DB con la stored procedure BPPKGSP_UPD
     *
     * @param procedure
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void update(Procedure procedure) throws DesignerDAOException, DAOSysException
    {
        CallableStatement cs = null;
        Connection conn = null;

        try
        {
        	conn = this.getConnection();
            // Binds the same five arguments in the same order as insert, with key0 first.
            cs = MetaProcedure.prepareCall(conn, getSchema(), PROCEDURE_UPDATE);
            cs.setString(1, procedure.getKey0());
            cs.setString(2, procedure.getDescription());
            cs.setString(3, procedure.getSuffTable());
            cs.setString(4, procedure.getSuffColumns());
            cs.setString(5, procedure.getVerifierClassName());
            cs.execute();
        }
        catch (SQLException e)
        {
            throw new DAOSysException("SQLException durante l'aggiornamento procedure " + procedure.toString(), e);
        }
        catch (ProcedureReflectorException e)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), PROCEDURE_UPDATE), e);
        }
        finally
        {
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(conn);
        }
    }

}
