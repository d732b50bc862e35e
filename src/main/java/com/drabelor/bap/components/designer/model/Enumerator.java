package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Lista chiusa (enumeratore globale)
 */
public class Enumerator extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String key;
    private String name;
    private String description;

    public Enumerator(String key, String name, String description) {
        super();
        this.key = key;
        this.name = name;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Enumerator [key=" + key + ", name=" + name + ", description=" + description + "]";
    }
}
