package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Valore di default di una scheda
 */
public class DefaultValue extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String key;
    private String description;

    public DefaultValue(String key, String description) {
        super();
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "DefaultValue [key=" + key + ", description=" + description + "]";
    }
}
