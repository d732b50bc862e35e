/*
 * Manages the database connectivity records attached to a customer's procedure, each identified by
 * customer key, procedure key and name and holding a connectivity key, schema and worker key. Each
 * method prepares one named stored procedure through MetaProcedure on an inherited connection,
 * binds positional parameters, executes, and closes what it opened in finally. insert reads a
 * status out parameter to detect duplicates. list and select read result sets, and list also
 * builds a Connectivity with driver, URL and login values for each row. SQL errors surface as
 * DAOSysException and procedure lookup errors as PlanDAOException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.model.Connectivity;
import com.drabelor.bap.components.plan.exceptions.DuplicateConnectivityException;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerProcedureConnectivity;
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

import javax.sql.DataSource;

/**
 * Implements no interface and offers only a DataSource constructor, which is the one its factory
 * calls.
 */
public class CustomerProcedureConnectivityDAO extends DAOSupportExtended {
    /**
     * Procedure names resolved in the schema. Each of the five is used by exactly one method
     * below.
     */
    public static final String PKD_DELETE = "BPPKDSP_DEL";
    public static final String PKD_INSERT = "BPPKDSP_INS";
    public static final String PKD_UPDATE = "BPPKDSP_UPD";
    public static final String PKD_SELECT = "BPPKDSP_SEL";
    public static final String PKD_LIST   = "BPPKDSP_LST";

    public CustomerProcedureConnectivityDAO(DataSource datasource, String schema) {
        super(datasource, schema);
    }

    /**
     * Binds the three-part key customerKey, procedureKey, name at positions 1–3. The connection is
     * assigned inside the argument list so finally can close it even if prepareCall throws.
     */
    public void delete(String customerKey, String procedureKey, String name) throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;

        try {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), getSchema(),
                                                          CustomerProcedureConnectivityDAO.PKD_DELETE);
            
            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, procedureKey);
            callableStatement.setString(3, name);
            
            callableStatement.execute();

        } catch (SQLException x) {
            throw new DAOSysException("SQLException durante la cancellazione della connettivita' database [customerKey=" + customerKey + ", procedureKey=" + procedureKey + ", name="
                                      + name + "]", x);
        } catch (ProcedureReflectorException x)
        {
           throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(),CustomerProcedureConnectivityDAO.PKD_DELETE),x);
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Binds the six record fields at positions 1–6 and registers position 7 as an INTEGER status.
     * The status can only be read after execute.
     */
    public void insert(CustomerProcedureConnectivity connectivity) throws DuplicateConnectivityException, PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;
        
        try {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), getSchema(),
                                                          CustomerProcedureConnectivityDAO.PKD_INSERT);
            
            callableStatement.setString(1, connectivity.getCustomerKey());
            callableStatement.setString(2, connectivity.getProcedureKey());
            callableStatement.setString(3, connectivity.getName());
            callableStatement.setString(4, connectivity.getConnectivityKey());
            callableStatement.setString(5, connectivity.getSchema());
            callableStatement.setString(6, connectivity.getWorkerKey());
            callableStatement.registerOutParameter(7, java.sql.Types.INTEGER);
            callableStatement.execute();

            // Any nonzero status, not one specific code, becomes DuplicateConnectivityException.
            // Its message joins the key as customerKey.procedureKey->name; for keys C1, P1 and
            // name main that gives C1.P1->main.
            int status = callableStatement.getInt(7);

            if (status != 0) {
                throw new DuplicateConnectivityException(connectivity.getCustomerKey() + "." +
                                                         connectivity.getProcedureKey() + "->" +
                                                         connectivity.getName());
            }
        } catch (SQLException x) {
            throw new DAOSysException("SQLException durante l'inserimento della connettivita' database " + connectivity.toString(), x);
        } catch (ProcedureReflectorException x)
        {
           throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(),CustomerProcedureConnectivityDAO.PKD_INSERT),x);
        } finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }

    /**
     * Returns every connectivity for the customer and procedure pair, in result set order. No rows
     * gives an empty list, never null. Columns 1 and 2 are never read: both keys come from the
     * arguments. The first next() tests for emptiness, and the do-while then visits each row once.
     */
    public ArrayList<CustomerProcedureConnectivity> list(String customerKey, String procedureKey)  throws PlanDAOException, DAOSysException {
        ArrayList<CustomerProcedureConnectivity> connectivityList = new ArrayList<CustomerProcedureConnectivity>();
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;

        try {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), getSchema(),
                                                          CustomerProcedureConnectivityDAO.PKD_LIST);
            
            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, procedureKey);
            callableStatement.execute();

            resultSet = callableStatement.getResultSet();

            if (resultSet.next()) {
                do {
                    // Columns 3–6 fill the record itself and columns 7–10 the linked Connectivity,
                    // so the procedure's column order must match these indices.
                    String name = resultSet.getString(3);
                    String connectivityKey = resultSet.getString(4);
                    String schema = resultSet.getString(5);
                    String workerKey = resultSet.getString(6);
                    
                    String driver = resultSet.getString(7);
                    String url = resultSet.getString(8);
                    String username = resultSet.getString(9);
                    String password = resultSet.getString(10);

                    // The connectivity key is used both here and in the record. The record's
                    // constructor takes no Connectivity, so it is attached as an attribute that
                    // callers must read back under the exact key "connectivity".
                    Connectivity connectivity = new Connectivity(connectivityKey, driver, url, username, password);


                    CustomerProcedureConnectivity customerProcedureConnectivity = new CustomerProcedureConnectivity(customerKey, procedureKey, name, connectivityKey, schema, workerKey);
                    customerProcedureConnectivity.setAttribute("connectivity", connectivity);

                    connectivityList.add(customerProcedureConnectivity);
                } while(resultSet.next());
            }
        } catch (SQLException x) {
            throw new DAOSysException("SQLException durante la richiesta della lista delle connettivita' database " + x);
        }
        catch (ProcedureReflectorException x)
        {
           throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(),CustomerProcedureConnectivityDAO.PKD_LIST),x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
        return connectivityList;
    }

    /**
     * Returns null when no row matches, and uses only the first row if several come back. Unlike
     * list, it reads only columns 4–6 and attaches no Connectivity attribute, so driver, URL and
     * login values are available only through list.
     */
    public CustomerProcedureConnectivity select(String customerKey, String procedureKey, String name)  throws PlanDAOException, DAOSysException {
        CustomerProcedureConnectivity connectivity = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        Connection connection = null;

        try {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), getSchema(),
                                                          CustomerProcedureConnectivityDAO.PKD_SELECT);

            callableStatement.setString(1, customerKey);
            callableStatement.setString(2, procedureKey);
            callableStatement.setString(3, name);
            callableStatement.execute();

            resultSet = callableStatement.getResultSet();

            if (resultSet.next()) {
                String connectivityKey = resultSet.getString(4);
                String schema = resultSet.getString(5);
                String workerKey = resultSet.getString(6);
                connectivity = new CustomerProcedureConnectivity(customerKey, procedureKey, name, connectivityKey, schema, workerKey);
            }
        } catch (SQLException x) {
            throw new DAOSysException("SQLException durante la selezione della connettivita' database [customerKey=" + customerKey + ", procedureKey=" + procedureKey + ", name="
                                      + name + "]", x);
        } catch (ProcedureReflectorException x)
        {
           throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(),CustomerProcedureConnectivityDAO.PKD_SELECT),x);
        } finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
        return connectivity;
    }

    /**
     * Binds the same six fields in the same order as insert but registers no out parameter.
     * Nothing reports whether a row changed; only an SQL error raised by the procedure signals
     * failure.
     */
    public void update(CustomerProcedureConnectivity connectivity)  throws PlanDAOException, DAOSysException {
        CallableStatement callableStatement = null;
        Connection connection = null;

        try {
            callableStatement = MetaProcedure.prepareCall(connection = this.getConnection(), getSchema(),
                                                          CustomerProcedureConnectivityDAO.PKD_UPDATE);
            
            callableStatement.setString(1, connectivity.getCustomerKey());
            callableStatement.setString(2, connectivity.getProcedureKey());
            callableStatement.setString(3, connectivity.getName());
            callableStatement.setString(4, connectivity.getConnectivityKey());
            callableStatement.setString(5, connectivity.getSchema());
            callableStatement.setString(6, connectivity.getWorkerKey());
            callableStatement.execute();

        } catch (SQLException x) {
            throw new DAOSysException("SQLException durante l'aggiornamento della connettivita' database " + connectivity.toString(), x);
        }catch (ProcedureReflectorException x)
        {
           throw new PlanDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(this.getSchema(),CustomerProcedureConnectivityDAO.PKD_UPDATE),x);
        }finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(connection);
        }
    }
}
