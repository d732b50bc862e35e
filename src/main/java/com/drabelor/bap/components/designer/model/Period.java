package com.drabelor.bap.components.designer.model;

import java.io.Serializable;

/**
 * Periodicita' di un job
 */
public class Period implements Serializable {

    private static final long serialVersionUID = 1L;

    private String locale;
    private String key;
    private String description;

    public Period(String locale, String key, String description) {
        super();
        this.locale = locale;
        this.key = key;
        this.description = description;
    }

    public String getLocale() {
        return locale;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Period [locale=" + locale + ", key=" + key + ", description=" + description + "]";
    }
}
