/*
 * Describes one card of a job: its name, description, mask, required and stream flags, an optional
 * repetition count, a type key, a values string, an enumerator key, a default value key and a
 * priority. The isType predicates compare the type key against the CardJobType constants, one
 * predicate per constant. It extends AttributesModel and does no validation, so an unknown type
 * key makes every predicate return false.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class JobCard extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String jobName;
    private String name;
    private String description;
    private String mask;
    private boolean required;
    private boolean stream;
    /**
     * An Integer rather than an int, so it can be null, unlike priority, which defaults to 0;
     * unboxing a null into an int throws a NullPointerException.
     */
    private Integer repetition;
    private String cardJobTypeKey;
    /**
     * Held as one string; this class never splits or parses it.
     */
    private String values;
    private String enumeratorKey;
    private String defaultValueKey;
    private int priority;

    /**
     * Each isType predicate calls equals on the CardJobType constant, so a null cardJobTypeKey
     * yields false and matching is exact and case-sensitive. Since the ten constants differ, at
     * most one predicate is true for any key.
     */
    public boolean isTypeMSK() {
        return CardJobType.MSK.equals(cardJobTypeKey);
    }

    public boolean isTypeDAT() {
        return CardJobType.DAT.equals(cardJobTypeKey);
    }

    public boolean isTypeTIM() {
        return CardJobType.TIM.equals(cardJobTypeKey);
    }

    public boolean isTypeFOR() {
        return CardJobType.FOR.equals(cardJobTypeKey);
    }

    public boolean isTypeLIS() {
        return CardJobType.LIS.equals(cardJobTypeKey);
    }

    public boolean isTypeLIP() {
        return CardJobType.LIP.equals(cardJobTypeKey);
    }

    public boolean isTypeSTR() {
        return CardJobType.STR.equals(cardJobTypeKey);
    }

    public boolean isTypeDEF() {
        return CardJobType.DEF.equals(cardJobTypeKey);
    }

    public boolean isTypeLIB() {
        return CardJobType.LIB.equals(cardJobTypeKey);
    }

    public boolean isTypeILS() {
        return CardJobType.ILS.equals(cardJobTypeKey);
    }

    public JobCard() {
        super();
    }

    /**
     * Takes twelve positional arguments in field declaration order. cardJobTypeKey, values,
     * enumeratorKey and defaultValueKey are four consecutive strings, so mixing them up still
     * compiles.
     */
    public JobCard(String jobName, String name, String description, String mask, boolean required, boolean stream, Integer repetition, String cardJobTypeKey,
            String values, String enumeratorKey, String defaultValueKey, int priority) {
        super();
        this.jobName = jobName;
        this.name = name;
        this.description = description;
        this.mask = mask;
        this.required = required;
        this.stream = stream;
        this.repetition = repetition;
        this.cardJobTypeKey = cardJobTypeKey;
        this.values = values;
        this.enumeratorKey = enumeratorKey;
        this.defaultValueKey = defaultValueKey;
        this.priority = priority;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public Integer getRepetition() {
        return repetition;
    }

    public void setRepetition(Integer repetition) {
        this.repetition = repetition;
    }

    public String getCardJobTypeKey() {
        return cardJobTypeKey;
    }

    /**
     * Changing the key changes the result of every isType predicate at once, since each one reads
     * the field afresh.
     */
    public void setCardJobTypeKey(String cardJobTypeKey) {
        this.cardJobTypeKey = cardJobTypeKey;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getEnumeratorKey() {
        return enumeratorKey;
    }

    public void setEnumeratorKey(String enumeratorKey) {
        this.enumeratorKey = enumeratorKey;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isStream() {
        return stream;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public String getDefaultValueKey() {
        return defaultValueKey;
    }

    public void setDefaultValueKey(String defaultValueKey) {
        this.defaultValueKey = defaultValueKey;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, including a null repetition.
        return "JobCard [jobName=" + jobName + ", name=" + name + ", description=" + description + ", mask=" + mask + ", required=" + required + ", stream="
                + stream + ", repetition=" + repetition + ", cardJobTypeKey=" + cardJobTypeKey + ", values=" + values + ", enumeratorKey=" + enumeratorKey
                + ", defaultValueKey=" + defaultValueKey + ", priority=" + priority + "]";
    }

}
