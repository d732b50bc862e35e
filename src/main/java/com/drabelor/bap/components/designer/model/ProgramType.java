package com.drabelor.bap.components.designer.model;

import java.io.Serializable;

/**
 * Tipo di programma
 */
public class ProgramType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String locale;
    private String type;
    private String description;

    public ProgramType(String locale, String type, String description) {
        super();
        this.locale = locale;
        this.type = type;
        this.description = description;
    }

    public String getLocale() {
        return locale;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ProgramType [locale=" + locale + ", type=" + type + ", description=" + description + "]";
    }
}
