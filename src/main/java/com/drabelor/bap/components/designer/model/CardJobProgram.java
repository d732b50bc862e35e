/*
 * Carries a job name, a job card name and a step name next to a program key, a program card name
 * and a program card value order, plus a filler string. The three program fields have the same
 * names and types as those in CardValueList. Values enter through the constructor or the setters
 * with no checks. The no-argument constructor leaves every string null and the order at 0.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class CardJobProgram extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String jobName;
    private String jobCardName;
    private String stepName;
    private String programKey;
    private String programCardName;
    private int programCardValueOrder;
    private String filler;

    public CardJobProgram() {
        super();
    }

    /**
     * Arguments are positional and six of the seven are strings, so swapping two of them still
     * compiles and stores values in the wrong fields; programCardValueOrder is the only int.
     */
    public CardJobProgram(String jobName, String jobCardName, String stepName, String programKey, String programCardName, int programCardValueOrder,
            String filler) {
        super();
        this.jobName = jobName;
        this.jobCardName = jobCardName;
        this.stepName = stepName;
        this.programKey = programKey;
        this.programCardName = programCardName;
        this.programCardValueOrder = programCardValueOrder;
        this.filler = filler;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobCardName() {
        return jobCardName;
    }

    public void setJobCardName(String jobCardName) {
        this.jobCardName = jobCardName;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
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

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
    }

    @Override
    public String toString() {
        // Lists the fields alphabetically by name rather than in declaration order, and null
        // fields print as the text null.
        return "CardJobProgram [filler=" + filler + ", jobCardName=" + jobCardName + ", jobName=" + jobName + ", programCardName=" + programCardName
                + ", programCardValueOrder=" + programCardValueOrder + ", programKey=" + programKey + ", stepName=" + stepName + "]";
    }

}
