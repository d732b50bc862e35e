/*
 * Message keys for the runtime. format looks up the text stored under the constant's name in a
 * resource bundle named after this enum's class, then fills its placeholders from args with
 * MessageFormat. For example, a pattern "{0} step {1}" with args ("J1", "S2") gives "J1 step S2".
 * A key with no entry in the bundle makes getString throw MissingResourceException.
 */
package com.drabelor.bap.components.core.runtime;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public enum RuntimeMessages {
    JOB_ASSIGNED, 
    JOB_STARTED, 
    JOB_ENDED,
    JOB_ACTION_ERROR,
    CONDITION_REFERBACK_INVALID,
    CONDITION_REFERBACK_SAME,
    CONDITION_REFERBACK_SKIPPED,
    STEP_ENDED,
    STEP_ABEND_INFO,
    STEP_FLUSHED,
    STEPS_MISSING, 
    STEP_ACTION_ERROR, 
    STEP_RUNNER_ERROR, 
    STEP_PRINTWS_ERROR, 
    ENTRY_ACTIVATED, 
    ENTRY_ACTIVATION_ERROR,
    ENTRY_LAZY_ACTIVATION,
    ENTRY_LAZY_UPDATE,
    ENTRY_POINT_UNDEFINED,
    ENTRY_ABTERM_ERROR,
    ENTRY_ABTERM,
    ENTRY_ACTION_ERROR,
    ENTRY_JXL_STORED, 
    ENTRY_HISTORY_SAVED,
    ENTRY_GENERATION_ERROR,
    ENTRY_JXL_RETRIEVED,
    ENTRY_LAZY_CHECKED,

    JOB_SCAN_INFO, 
    
    DEBUG_JOB, 
    DEBUG_STEP,
    
    JOB_WAITING_TIME_EXCEEDED,
    JOB_WAITING_DUPLICATE;

    /**
     * Shared by all constants and loaded on the first format call.
     */
    private static ResourceBundle rb;
    
    public String format(
        final Object... args
    )
    {
        // Locking on the class makes the lazy load happen once even when several threads format
        // messages at the same time.
        synchronized (RuntimeMessages.class) {
            if (rb == null) {
                rb = ResourceBundle.getBundle(RuntimeMessages.class.getName());
            }
            return MessageFormat.format(rb.getString(name()), args);
        }
    }
}
