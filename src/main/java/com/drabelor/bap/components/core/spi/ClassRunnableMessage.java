/*
 * Formats log texts from a resource bundle named after this enum's full class name, keyed by the
 * constant's name; the bundle is loaded once, under a class lock.
 */
package com.drabelor.bap.components.core.spi;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum ClassRunnableMessage  {

    MESSAGE;

    private static ResourceBundle rb;

    public String format(Object... args){
        synchronized (ClassRunnableMessage.class){
            if (rb == null){
                rb = ResourceBundle.getBundle(ClassRunnableMessage.class.getName());
            }
            return MessageFormat.format(rb.getString(this.name()), args);
        }
    }
}
