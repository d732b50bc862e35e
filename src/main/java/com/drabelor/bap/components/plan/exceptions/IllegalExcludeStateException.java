/*
 * Checked exception that can also carry a path and a style, which only the constructor taking a
 * message, a path and a style sets.
 */
package com.drabelor.bap.components.plan.exceptions;

public class IllegalExcludeStateException extends Exception {

    /**
     * These fields have package visibility and stay null after the other two constructors, so
     * getPath and getStyle may return null.
     */
    String path;
    String style;

    public String getPath() {
        return path;
    }

    public String getStyle() {
        return style;
    }
    
    public IllegalExcludeStateException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public IllegalExcludeStateException(String message, String path, String style) {
        super(message);
        this.path = path;
        this.style = style;
    }
    
    public IllegalExcludeStateException(Throwable cause) {
        super(cause);
    }
    

}
