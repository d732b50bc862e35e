/*
 * Checked exception carrying a message, a cause or both; its three constructors only pass these to
 * Exception and add no fields.
 */
package com.drabelor.bap.components.plan.exceptions;

public class DuplicateConnectivityException extends Exception
{

    public DuplicateConnectivityException( String message )
    {
        super( message );
    }
    
    public DuplicateConnectivityException( Throwable cause )
    {
        super( cause );
    }
    
    public DuplicateConnectivityException( String message, Throwable cause )
    {
        super( message, cause );
    }
    
}
