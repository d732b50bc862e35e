/*
 * Holds the definition of one job: names and descriptions, creation and modification audit data, a
 * condition code and operator, scheduling flags and keys, execution options and project keys. It
 * extends AttributesModel and adds no behaviour beyond storing and returning values. Values enter
 * only through the all-argument constructor or the setters, with no checks, and toString gives a
 * text dump of every field.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

import java.sql.Time;
import java.sql.Timestamp;

public class Job extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String name;
    private String descriptionShort;
    private String descriptionLarge;
    private String userNameCreation;
    /**
     * java.sql.Timestamp is mutable, and the constructor and setters keep the reference they
     * receive, so later changes to the passed object also show up in this job.
     */
    private Timestamp timestampCreation;
    private String userNameModification;
    private Timestamp timestampModification;
    /**
     * The condition code and its operator are two independent strings; nothing here checks that
     * they are set together or that they fit each other.
     */
    private String conditionCodeCode;
    private String conditionCodeOperator;
    private String linkDocumentation;
    private boolean immediate;
    private String periodKey;
    private boolean holiday;
    /**
     * A java.sql.Time, kept by reference like the timestamps.
     */
    private Time jobTimeLim;
    private String packageKey;
    private boolean update;
    private boolean execUser;
    private boolean execMulty;
    /**
     * Plain int with no range check.
     */
    private int waiting;
    private boolean printer;

    /**
     * projectKey and projectKeyLast are independent. Setting one never copies into or clears the
     * other.
     */
    private String projectKey;

    private String projectKeyLast;

    private boolean hidden;

    /**
     * Like waiting, an unchecked int.
     */
    private int multiMaxRc;

    private String projectUser;

    /**
     * Leaves every reference field null, the seven booleans false, and waiting and multiMaxRc at
     * 0.
     */
    public Job() {
        super();
    }

    /**
     * Takes all twenty-five values in field declaration order with no checks. Runs of parameters
     * share a type, such as the four leading strings or the booleans update, execUser and
     * execMulty, so a swapped argument still compiles and ends up in the wrong field.
     */
    public Job(String name, String descriptionShort, String descriptionLarge, String userNameCreation, Timestamp timestampCreation,
            String userNameModification, Timestamp timestampModification, String conditionCodeCode, String conditionCodeOperator,
            String linkDocumentation, boolean immediate, String periodKey, boolean holiday, Time jobTimeLim, String packageKey, boolean update,
            boolean execUser, boolean execMulty, int waiting, boolean printer, String projectKey, String projectKeyLast, boolean hidden, int multiMaxRc,
            String projectUser) {
        super();
        this.name = name;
        this.descriptionShort = descriptionShort;
        this.descriptionLarge = descriptionLarge;
        this.userNameCreation = userNameCreation;
        this.timestampCreation = timestampCreation;
        this.userNameModification = userNameModification;
        this.timestampModification = timestampModification;
        this.conditionCodeCode = conditionCodeCode;
        this.conditionCodeOperator = conditionCodeOperator;
        this.linkDocumentation = linkDocumentation;
        this.immediate = immediate;
        this.periodKey = periodKey;
        this.holiday = holiday;
        this.jobTimeLim = jobTimeLim;
        this.packageKey = packageKey;
        this.update = update;
        this.execUser = execUser;
        this.execMulty = execMulty;
        this.waiting = waiting;
        this.printer = printer;
        this.projectKey = projectKey;
        this.projectKeyLast = projectKeyLast;
        this.hidden = hidden;
        this.multiMaxRc = multiMaxRc;
        this.projectUser = projectUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This lower-case accessor pair reads and writes the same descriptionShort field as
     * getDescriptionShort and setDescriptionShort further down. Both pairs stay usable, so any
     * change to how the field is stored has to keep them in step.
     */
    public String getdescriptionShort() {
        return descriptionShort;
    }

    public void setdescriptionShort(String descriptionShort) {
        this.descriptionShort = descriptionShort;
    }

    /**
     * Uses the same field as getDescriptionLarge and setDescriptionLarge; either pair reads or
     * writes it.
     */
    public String getdescriptionLarge() {
        return descriptionLarge;
    }

    public void setdescriptionLarge(String descriptionLarge) {
        this.descriptionLarge = descriptionLarge;
    }

    public String getUserNameCreation() {
        return userNameCreation;
    }

    public void setUserNameCreation(String userNameCreation) {
        this.userNameCreation = userNameCreation;
    }

    public Timestamp getTimestampCreation() {
        return timestampCreation;
    }

    public void setTimestampCreation(Timestamp timestampCreation) {
        this.timestampCreation = timestampCreation;
    }

    public String getUserNameModification() {
        return userNameModification;
    }

    public void setUserNameModification(String userNameModification) {
        this.userNameModification = userNameModification;
    }

    public Timestamp getTimestampModification() {
        return timestampModification;
    }

    public void setTimestampModification(Timestamp timestampModification) {
        this.timestampModification = timestampModification;
    }

    public String getConditionCodeCode() {
        return conditionCodeCode;
    }

    public void setConditionCodeCode(String conditionCodeCode) {
        this.conditionCodeCode = conditionCodeCode;
    }

    public String getConditionCodeOperator() {
        return conditionCodeOperator;
    }

    public void setConditionCodeOperator(String conditionCodeOperator) {
        this.conditionCodeOperator = conditionCodeOperator;
    }

    public String getLinkDocumentation() {
        return linkDocumentation;
    }

    public void setLinkDocumentation(String linkDocumentation) {
        this.linkDocumentation = linkDocumentation;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public String getPeriodKey() {
        return periodKey;
    }

    public void setPeriodKey(String periodKey) {
        this.periodKey = periodKey;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public Time getJobTimeLim() {
        return jobTimeLim;
    }

    public void setJobTimeLim(Time jobTimeLim) {
        this.jobTimeLim = jobTimeLim;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * isexecUser and setexecUser share the execUser field with isExecUser and setExecUser below,
     * so a value set through one pair is seen through the other.
     */
    public boolean isexecUser() {
        return execUser;
    }

    public void setexecUser(boolean execUser) {
        this.execUser = execUser;
    }

    public boolean isExecMulty() {
        return execMulty;
    }

    public void setExecMulty(boolean execMulty) {
        this.execMulty = execMulty;
    }

    public int getMultiMaxRc() {
        return multiMaxRc;
    }

    public void setMultiMaxRc(int multiMaxRc) {
        this.multiMaxRc = multiMaxRc;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public boolean isPrinter() {
        return printer;
    }

    public void setPrinter(boolean printer) {
        this.printer = printer;
    }

    public String getDescriptionShort() {
        return descriptionShort;
    }

    public void setDescriptionShort(String descriptionShort) {
        this.descriptionShort = descriptionShort;
    }

    public String getDescriptionLarge() {
        return descriptionLarge;
    }

    public void setDescriptionLarge(String descriptionLarge) {
        this.descriptionLarge = descriptionLarge;
    }

    public boolean isExecUser() {
        return execUser;
    }

    public void setExecUser(boolean execUser) {
        this.execUser = execUser;
    }

    public String getProjectKey() {
        return projectKey;
    }

    /**
     * Sets only projectKey; projectKeyLast keeps its value and must be set separately.
     */
    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getProjectKeyLast() {
        return projectKeyLast;
    }

    public void setProjectKeyLast(String projectKeyLast) {
        this.projectKeyLast = projectKeyLast;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getProjectUser() {
        return projectUser;
    }

    public void setProjectUser(String projectUser) {
        this.projectUser = projectUser;
    }

    @Override
    public String toString() {
        // Prints projectUser before projectKeyLast and hidden, which differs from the declaration
        // order. Date fields use the standard toString of Timestamp and Time, and null fields
        // print as the text null.
        return "Job [name=" + name + ", descriptionShort=" + descriptionShort + ", descriptionLarge=" + descriptionLarge + ", userNameCreation="
                + userNameCreation + ", timestampCreation=" + timestampCreation + ", userNameModification=" + userNameModification + ", timestampModification="
                + timestampModification + ", conditionCodeCode=" + conditionCodeCode + ", conditionCodeOperator=" + conditionCodeOperator
                + ", linkDocumentation=" + linkDocumentation + ", immediate=" + immediate + ", periodKey=" + periodKey + ", holiday=" + holiday + ", jobTimeLim="
                + jobTimeLim + ", packageKey=" + packageKey + ", update=" + update + ", execUser=" + execUser + ", execMulty=" + execMulty + ", waiting=" + waiting
                + ", printer=" + printer + ", projectKey=" + projectKey + ", projectUser=" + projectUser + ", projectKeyLast=" + projectKeyLast + ", hidden="
                + hidden + ", multiMaxRc=" + multiMaxRc + "]";
    }

}
