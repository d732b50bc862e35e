package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Data definition di un programma
 */
public class ProgramDataDefinition extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String programKey;
    private String name;
    private String description;
    private boolean printer;
    private String printerType;

    public ProgramDataDefinition(String programKey, String name, String description, boolean printer, String printerType) {
        super();
        this.programKey = programKey;
        this.name = name;
        this.description = description;
        this.printer = printer;
        this.printerType = printerType;
    }

    public String getProgramKey() {
        return programKey;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPrinter() {
        return printer;
    }

    public String getPrinterType() {
        return printerType;
    }

    @Override
    public String toString() {
        return "ProgramDataDefinition [programKey=" + programKey + ", name=" + name + ", description=" + description + ", printer=" + printer + ", printerType=" + printerType + "]";
    }
}
