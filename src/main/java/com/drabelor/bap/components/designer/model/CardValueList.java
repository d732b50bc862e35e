/*
 * Holds one string value at a numbered position for a named card of a program, identified by
 * program key, program card name and value order. These three fields match those in CardJobProgram
 * by name and type. No uniqueness or ordering rule is enforced here. The order is a plain int that
 * defaults to 0.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class CardValueList extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String programKey;
    private String programCardName;
    private int programCardValueOrder;
    private String value;

    public CardValueList() {
        super();
    }

    /**
     * Argument order matches field order: program key, card name, value order, value; none is
     * checked, so nulls are kept.
     */
    public CardValueList(String programKey, String programCardName, int programCardValueOrder, String value) {
        super();
        this.programKey = programKey;
        this.programCardName = programCardName;
        this.programCardValueOrder = programCardValueOrder;
        this.value = value;
    }

    public String getProgramKey() {
        return programKey;
    }

    public void setProgramKey(String programKey) {
        this.programKey = programKey;
    }

    public String getProgramCardName() {
        return programCardName;
    }

    public void setProgramCardName(String programCardName) {
        this.programCardName = programCardName;
    }

    public int getProgramCardValueOrder() {
        return programCardValueOrder;
    }

    public void setProgramCardValueOrder(int programCardValueOrder) {
        this.programCardValueOrder = programCardValueOrder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Fields appear alphabetically, not in declaration order.
        return "CardValueList [programCardName=" + programCardName + ", programCardValueOrder=" + programCardValueOrder + ", programKey=" + programKey
                + ", value=" + value + "]";
    }

}
