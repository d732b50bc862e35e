/*
 * Reads and updates customer procedure records by calling three stored procedures over JDBC, each
 * prepared through MetaProcedure under the schema held by the inherited support class. Every
 * method follows the same cycle: take a fresh connection, bind input parameters, execute, read any
 * results, then close everything in a finally block. select and list map each eleven-column result
 * row the same way, passing seven values to the CustomerProcedure constructor and storing four
 * more as named attributes. SQL failures become DAOSysException, and procedure reflection failures
 * become DesignerDAOException naming the schema and procedure.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.plan.model.CustomerProcedure;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class CustomerProcedureDAOImpl extends DAOSupportExtended implements CustomerProcedureDAO
{
    private static final long serialVersionUID = 1L;

    /**
     * Costruttore.
     * 
     * @param datasource
     *            referenza al DataSource.
     * 
     * @param schema
     *            schema dei dati a cui accedere.
     */
    public CustomerProcedureDAOImpl(DataSource datasource, String schema)
    {
        // Hands the DataSource and schema to the superclass, whose getConnection and getSchema
        // every method below relies on.
        super(datasource, schema);
    }

    /**
     * Costruttore.
     * 
     * @param config
     *            configurazione per ottenere la connessione.
     * 
     * @param schema
     *            schema dei dati a cui accedere.
     */
    public CustomerProcedureDAOImpl(Properties config, String schema)
    {
        // Same as the DataSource constructor, except that the superclass builds connections from
        // the given properties.
        super(config, schema);
    }

    /**
     * Builds one page of the customer's procedures, taking the rows from the result set and the
     * paging figures from output parameters. If the result set has no rows, the shared
     * Page.EMPTY_PAGE is returned unchanged and no output parameter is read.
     */
    public Page<CustomerProcedure> list(String customerKey0, int pageSize, int pageNumber)
        throws DesignerDAOException, DAOSysException
    {
        // oggetto da ritornare
        Page<CustomerProcedure> customerProcedurePage = Page.EMPTY_PAGE;
        CallableStatement callableStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;

        try {
            connection = getConnection();

            callableStatement = MetaProcedure.prepareCall(connection, getSchema(), CustomerProcedureDAO.CUSTOMERPROCEDURE_LIST);

            callableStatement.setString(1, customerKey0);

            callableStatement.setInt(2, pageSize);

            // Index 3 is bound as input here and then registered as output, which makes it an
            // in-out parameter: the procedure receives the requested page number and reports back
            // the page it actually served.
            callableStatement.setInt(3, pageNumber);

            //OUT Parameters
            callableStatement.registerOutParameter(3, java.sql.Types.INTEGER); //Restituito pageNumber
            // Output parameters 4 to 7 carry first row, last row, total rows and total pages; they
            // are read only after every row has been mapped.
            callableStatement.registerOutParameter(4, java.sql.Types.INTEGER); //Object::PageFirstRow
            callableStatement.registerOutParameter(5, java.sql.Types.INTEGER); //Object::PageLastRow    
            callableStatement.registerOutParameter(6, java.sql.Types.INTEGER); //Object::PageTotalRows
            callableStatement.registerOutParameter(7, java.sql.Types.INTEGER); //Object::PageTotalPages

            callableStatement.execute();

            resultSet = callableStatement.getResultSet();

            // This first next() both tests for an empty result and positions the first row, which
            // is why the loop below is a do-while: a plain while would skip that row.
            if (resultSet.next())
            {
                // The caller's pageNumber is overwritten by the value the procedure returned, so
                // the page reports what was served rather than what was asked for.
                pageNumber = callableStatement.getInt(3);//Restituito pageNumber    

                ArrayList<CustomerProcedure> customerProcedureList = new ArrayList<CustomerProcedure>();
                do
                {
                    String customerKey = resultSet.getString(1);
                    String procedurKey = resultSet.getString(2);
                    String schema = resultSet.getString(3);
                    String description = resultSet.getString(4);
                    String connectivityKey = resultSet.getString(5);
                    String workerKey = resultSet.getString(6);
                    String verifierClassArguments = resultSet.getString(7);
                    // Column 8 maps to true only when it is exactly "*": "*" gives true, while "N"
                    // or "" give false.
                    boolean verifierArgsRequired = resultSet.getString(8).equals("*") ? true : false;
                    String verifierClassName = resultSet.getString(9);
                    String jvmclsp = resultSet.getString(10);
                    String cmdstyle = resultSet.getString(11);

                    // The constructor takes only seven columns. Description, the verifier flag,
                    // the verifier class name and the command style are stored as attributes under
                    // the keys "procDesc", "verifierArgsRequired", "verifierClassName" and
                    // "cmdstyle", and callers must use those keys to read them back.
                    CustomerProcedure customerProcedure = new CustomerProcedure(customerKey, procedurKey, schema, connectivityKey, workerKey,
                            verifierClassArguments, jvmclsp);

                    customerProcedure.setAttribute("procDesc", description);
                    customerProcedure.setAttribute("verifierArgsRequired", verifierArgsRequired);
                    customerProcedure.setAttribute("verifierClassName", verifierClassName);
                    customerProcedure.setAttribute("cmdstyle", cmdstyle);

                    customerProcedureList.add(customerProcedure);
                }
                while (resultSet.next());

                // Page size echoes the caller's argument, while the page number and row figures
                // come from the procedure. For example, a request for page 9 of a customer with
                // three pages comes back with whatever page number the procedure returned in
                // parameter 3.
                customerProcedurePage = new Page<CustomerProcedure>(customerProcedureList);
                customerProcedurePage.setPageSize(pageSize);
                customerProcedurePage.setPageNumber(pageNumber);
                customerProcedurePage.setFirstRow(callableStatement.getInt(4));
                customerProcedurePage.setLastRow(callableStatement.getInt(5));
                customerProcedurePage.setTotalRows(callableStatement.getInt(6));
                customerProcedurePage.setTotalPages(callableStatement.getInt(7));
            }
        }
        catch (SQLException x)
        {
            // Only the SQLException's text is appended to the message; the exception itself is not
            // attached as the cause.
            throw new DAOSysException("SQLException durante la richiesta della lista periodicita' " + x);
        }
        catch (ProcedureReflectorException x)
        {
            // The message names both the schema and the list procedure, so the failing stored
            // procedure can be identified from the log.
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
                    BapDAOUtils.formatStoredInfo(getSchema(), CustomerProcedureDAO.CUSTOMERPROCEDURE_LIST), x);

        }
        finally
        {
            // Resources are closed in the reverse order of opening; nothing is kept between calls,
            // so every call opens and releases its own connection.
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }

        return customerProcedurePage;
    }

    /**
     * Returns the record for the customer and procedure key pair, or null when the procedure
     * returns no row. Only the first row is mapped, and any further rows are ignored.
     */
    public CustomerProcedure select(String customerKey0, String procedurKey0) throws DesignerDAOException, DAOSysException
    {
        // Oggetto da ritornare
        CustomerProcedure customerProcedure = null;
        CallableStatement callableStatement = null;
        Connection connection = null;
        ResultSet resultSet = null;

        try {
            connection = getConnection();

            callableStatement = MetaProcedure.prepareCall(connection, getSchema(), CustomerProcedureDAO.CUSTOMERPROCEDURE_SELECT);

            callableStatement.setString(1, customerKey0);

            callableStatement.setString(2, procedurKey0);

            callableStatement.execute();

            resultSet = callableStatement.getResultSet();

            if (resultSet.next())
            {
                String customerKey = resultSet.getString(1);
                String procedurKey = resultSet.getString(2);
                String schema = resultSet.getString(3);
                String description = resultSet.getString(4);
                String connectivityKey = resultSet.getString(5);
                String workerKey = resultSet.getString(6);
                String verifierClassArguments = resultSet.getString(7);
                // Column 8 maps to true only when it is exactly "*", as in list.
                boolean verifierArgsRequired = resultSet.getString(8).equals("*") ? true : false;
                String verifierClassName = resultSet.getString(9);
                String jvmclsp = resultSet.getString(10);
                String cmdstyle = resultSet.getString(11);

                // Mirrors the row mapping in list, so a change to the procedures' column order
                // must be applied in both places.
                customerProcedure = new CustomerProcedure(customerKey, procedurKey, schema, connectivityKey, workerKey,
                        verifierClassArguments, jvmclsp);

                customerProcedure.setAttribute("procDesc", description);
                customerProcedure.setAttribute("verifierArgsRequired", verifierArgsRequired);
                customerProcedure.setAttribute("verifierClassName", verifierClassName);
                customerProcedure.setAttribute("cmdstyle", cmdstyle);
            }
        }
        catch (SQLException x)
        {
            // Unlike list, this keeps the SQLException as the cause and puts both keys in the
            // message.
            throw new DAOSysException("SQLException durante la selezione della periodicita' " + "[customerKey0="
                    + customerKey0 + "]" + "[procedurKey0=" + procedurKey0 + "]", x);
        }
        catch (ProcedureReflectorException x)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
                    BapDAOUtils.formatStoredInfo(getSchema(), CustomerProcedureDAO.CUSTOMERPROCEDURE_SELECT), x);

        }
        finally
        {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }

        return customerProcedure;
    }

    /**
     * Aggiorna la procedura del cliente.
     * 
     * @param customerProcedure
     *            procedura da aggiornare.
     */
    public void update(CustomerProcedure customerProcedure) throws DesignerDAOException, DAOSysException
    {
        // customerProcedure must not be null, because its getters run before any check. The seven
        // bound values are those the constructor takes; the four attributes are never sent, so
        // changes to them are not saved by this call. No result set is read, so only the statement
        // and connection need closing.
        CallableStatement callableStatement = null;
        Connection connection = null;

        try {
            connection = getConnection();

            callableStatement = MetaProcedure.prepareCall(connection, getSchema(), CustomerProcedureDAO.CUSTOMERPROCEDURE_UPDATE);

            callableStatement.setString(1, customerProcedure.getCustomerKey());

            callableStatement.setString(2, customerProcedure.getProcedurKey());

            callableStatement.setString(3, customerProcedure.getSchema());

            callableStatement.setString(4, customerProcedure.getConnectivityKey());

            callableStatement.setString(5, customerProcedure.getWorkerKey());

            callableStatement.setString(6, customerProcedure.getVerifierClassArguments());

            callableStatement.setString(7, customerProcedure.getJvmclsp());

            callableStatement.execute();
        }
        catch (SQLException x)
        {
            // The message embeds customerProcedure.toString(), so what the log shows depends on
            // that method.
            throw new DAOSysException("SQLException durante l'aggiornamento procedure " + customerProcedure.toString(), x);
        }
        catch (ProcedureReflectorException x)
        {
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " +
                    BapDAOUtils.formatStoredInfo(getSchema(), CustomerProcedureDAO.CUSTOMERPROCEDURE_UPDATE), x);

        }
        finally
        {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }
}
