/*
 * Carries the data of one job card together with a single value and a filler, and classifies the
 * card by its type key. The ten type predicates compare cardJobTypeKey with CardJobType constants,
 * and auto combines three of them. Unlike JobCard, it has a filler and no description or priority,
 * and it neither extends AttributesModel nor implements Serializable. Its only constructor needs
 * all eleven values.
 */
package com.drabelor.bap.components.designer.model;

public class JobCardValue {

    private String jobName;
    private String name;
    private String mask;
    private String filler;
    private boolean required;
    private boolean stream;
    /**
     * The field and its accessors are spelled ripetition, while the setter parameter and the
     * toString label say repetition.
     */
    private Integer ripetition;
    private String cardJobTypeKey;
    /**
     * One string, filled from the constructor parameter named values.
     */
    private String value;
    private String enumeratorKey;
    private String defaultValueKey;

    /**
     * Returns true when the type key is DEF, FOR or LIB, and false for every other key, including
     * null. For example, key "FOR" gives true, while key "MSK" gives false because all three
     * checks fail.
     */
    public boolean auto() {

        if (DEF() || FOR() || LIB()) {
            return true;
        }

        return false;
    }

    /**
     * These predicates have no is prefix. Each calls equals on the constant, so a null key gives
     * false and matching is case-sensitive.
     */
    public boolean MSK() {
        return CardJobType.MSK.equals(cardJobTypeKey);
    }

    public boolean DAT() {
        return CardJobType.DAT.equals(cardJobTypeKey);
    }

    public boolean TIM() {
        return CardJobType.TIM.equals(cardJobTypeKey);
    }

    public boolean FOR() {
        return CardJobType.FOR.equals(cardJobTypeKey);
    }

    public boolean ILS() {
        return CardJobType.ILS.equals(cardJobTypeKey);
    }

    public boolean LIS() {
        return CardJobType.LIS.equals(cardJobTypeKey);
    }

    public boolean LIP() {
        return CardJobType.LIP.equals(cardJobTypeKey);
    }

    public boolean STR() {
        return CardJobType.STR.equals(cardJobTypeKey);
    }

    public boolean DEF() {
        return CardJobType.DEF.equals(cardJobTypeKey);
    }

    public boolean LIB() {
        return CardJobType.LIB.equals(cardJobTypeKey);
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

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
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

    public Integer getRipetition() {
        return ripetition;
    }

    public void setRipetition(Integer repetition) {
        this.ripetition = repetition;
    }

    public String getCardJobTypeKey() {
        return cardJobTypeKey;
    }

    public void setCardJobTypeKey(String cardJobTypeKey) {
        this.cardJobTypeKey = cardJobTypeKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getEnumeratorKey() {
        return enumeratorKey;
    }

    public void setEnumeratorKey(String enumeratorKey) {
        this.enumeratorKey = enumeratorKey;
    }

    public String getDefaultValueKey() {
        return defaultValueKey;
    }

    public void setDefaultValueKey(String defaultValueKey) {
        this.defaultValueKey = defaultValueKey;
    }

    /**
     * Takes eleven positional arguments in field order, and the values argument is stored in the
     * value field. There is no no-argument constructor, so every instance starts from these
     * arguments.
     */
    public JobCardValue(String jobName, String name, String mask, String filler, boolean required, boolean stream, Integer ripetition, String cardJobTypeKey,
        String values, String enumeratorKey, String defaultValueKey) {
        super();
        this.jobName = jobName;
        this.name = name;
        this.mask = mask;
        this.filler = filler;
        this.required = required;
        this.stream = stream;
        this.ripetition = ripetition;
        this.cardJobTypeKey = cardJobTypeKey;
        this.value = values;
        this.enumeratorKey = enumeratorKey;
        this.defaultValueKey = defaultValueKey;
    }

    @Override
    public String toString() {
        // Labels ripetition as repetition and value as values, and prints repetition before
        // stream, so the text does not mirror the field names or their order.
        return "JobCardValue [jobName=" + jobName + ", name=" + name + ", mask=" + mask + ", filler=" + filler + ", required=" + required + ", repetition="
                + ripetition + ", stream=" + stream + ", cardJobTypeKey=" + cardJobTypeKey + ", values=" + value + ", enumeratorKey=" + enumeratorKey
                + ", defaultValueKey=" + defaultValueKey + "]";
    }

}
