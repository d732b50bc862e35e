/*
 * Holds one value and its description under an enumerator key, as a plain Serializable bean that
 * does not extend AttributesModel. JobCard and JobCardValue each carry a string enumeratorKey
 * field of the same name.
 */
package com.drabelor.bap.components.designer.model;

import java.io.Serializable;

public class EnumeratorValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String enumeratorKey;
    private String value;
    private String description;

    public EnumeratorValue() {
        super();
    }

    /**
     * Parameters follow field order (key, value, description), and all three are stored unchecked,
     * so nulls are kept as given.
     */
    public EnumeratorValue(String enumeratorKey, String value, String description) {
        super();
        this.enumeratorKey = enumeratorKey;
        this.value = value;
        this.description = description;
    }

    public String getEnumeratorKey() {
        return enumeratorKey;
    }

    public void setEnumeratorKey(String enumeratorKey) {
        this.enumeratorKey = enumeratorKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "EnumeratorValue [description=" + description + ", enumeratorKey=" + enumeratorKey + ", value=" + value + "]";
    }

}
