/*
 * Checked exception that UserCustomerJobDAOImpl throws when it catches a
 * ProcedureReflectorException, keeping it as the cause and naming the procedure in the message.
 */
package com.drabelor.bap.components.plan.exceptions;

public class PlanDAOException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlanDAOException(String message) {
        super(message);
    }

    public PlanDAOException(Throwable cause) {
        super(cause);
    }

    public PlanDAOException(String message, Throwable cause) {
        super(message, cause);
    }
 
}
