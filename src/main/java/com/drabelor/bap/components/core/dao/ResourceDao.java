/*
 * Sends a step's job id, job name, step name, data-definition buffer and parameter buffer,
 * together with the worker's customer key, to a stored procedure whose name the caller supplies,
 * and returns the procedure's code and message. Callers use save, which hands the work to doSave
 * through the inherited executeMethodWithRetry.
 */
package com.drabelor.bap.components.core.dao;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.Step;
import com.drabelor.bap.components.submitter.SubmitContext;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.procedure.reflection.MetaProcedure;

import java.sql.CallableStatement;
import java.sql.Connection;

import javax.sql.DataSource;

public class ResourceDao extends CoreDao {

    /**
     * C@B o customer key del worker
     * */
    private String customerKeyWorker;

    // costruttore
    public ResourceDao(SubmitContext context, DataSource datasource, String schema, String customerKeyWorker) {
        super(context, datasource, schema);

        this.customerKeyWorker = customerKeyWorker;
    }


    /**
     * Invoca la procedure per allocare le risorse
     *
     * @param step
     * @param routine
     * @throws BapException
     */
    public ReturnInformation save(Step step, String routine) throws BapException {
        // The target is named only by the string "doSave" plus its arguments, and the returned
        // Object is cast back to ReturnInformation.
        return (ReturnInformation) executeMethodWithRetry("doSave", step, routine);
    }

    /**
     * Invoca la procedure per allocare le risorse
     *
     * @param step
     * @param routine
     * @throws BapException
     */
    protected ReturnInformation doSave(Step step, String routine) throws BapException {
        CallableStatement callStatement = null;
        ReturnInformation returnInformation = null;
        Connection connection = null;
        try {
            // The connection comes from getWithRetry, and the procedure name is the routine
            // argument, so any procedure with this eight-parameter layout can be called.
            callStatement = MetaProcedure.prepareCall(connection = getWithRetry(), super.getSchema(), routine);
            // C@B
            callStatement.setString(1, this.customerKeyWorker);

            callStatement.setString(2, step.getJobMetaData().getJobId());
            callStatement.setString(3, step.getJobMetaData().getJobName());
            callStatement.setString(4, step.getStepMetaData().getName());
            callStatement.setString(5, step.getDdCollection().getDataDefinitionBuffer());
            callStatement.setString(6, step.getParameterCollection().getParameterBuffer());

            // Parameters 7 (CHAR) and 8 (VARCHAR) are outputs and must be registered before
            // execute; they become the code and message of the result.
            callStatement.registerOutParameter(7, java.sql.Types.CHAR);
            callStatement.registerOutParameter(8, java.sql.Types.VARCHAR);
            callStatement.execute();

            returnInformation = new ReturnInformation(callStatement.getString(7), callStatement.getString(8));
        } catch (Throwable x) {
            throw new BapException(x);
        }
        finally {
            DAOHelper.closeIgnoringException(callStatement);
            DAOHelper.closeIgnoringException(connection);
        }

        return returnInformation;
    }


    /**
     * Pairs the code and message read from output parameters 7 and 8, exactly as the procedure
     * returned them.
     */
    public static class ReturnInformation {
        String code;
        String message;

        /**
         * @return Returns the code.
         */
        public String getCode() {
            return this.code;
        }

        /**
         * @return Returns the message.
         */
        public String getMessage() {
            return this.message;
        }

        public ReturnInformation(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
