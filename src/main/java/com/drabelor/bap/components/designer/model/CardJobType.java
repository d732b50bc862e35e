/*
 * Describes one card job type by locale, key and description, and offers ten type keys as string
 * constants with one predicate each. JobCard and JobCardValue read the same constants and make the
 * same comparisons against their own type key field. It implements Serializable directly rather
 * than extending AttributesModel.
 */
package com.drabelor.bap.components.designer.model;

import java.io.Serializable;

public class CardJobType implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String MSK = "MSK";
    public static final String DAT = "DAT";
    public static final String TIM = "TIM";
    public static final String FOR = "FOR";
    public static final String LIS = "LIS";
    public static final String LIP = "LIP";
    public static final String STR = "STR";
    public static final String DEF = "DEF";
    public static final String LIB = "LIB";
    public static final String ILS = "ILS";

    /**
     * Each predicate calls equals on the constant, so a null key gives false instead of a
     * NullPointerException. Matching is exact and case-sensitive, so key "msk" fails isMSK.
     * Because the ten constants all differ, at most one predicate is true for any key.
     */
    public boolean isMSK() {
        return MSK.equals(key);
    }

    public boolean isDAT() {
        return DAT.equals(key);
    }

    public boolean isTIM() {
        return TIM.equals(key);
    }

    public boolean isFOR() {
        return FOR.equals(key);
    }

    public boolean isLIS() {
        return LIS.equals(key);
    }

    public boolean isLIP() {
        return LIP.equals(key);
    }

    public boolean isSTR() {
        return STR.equals(key);
    }

    public boolean isDEF() {
        return DEF.equals(key);
    }

    public boolean isLIB() {
        return LIB.equals(key);
    }

    public boolean isILS() {
        return ILS.equals(key);
    }

    private String locale;
    private String key;
    private String description;

    public CardJobType() {
        super();
    }

    public CardJobType(String locale, String key, String description) {
        super();
        this.locale = locale;
        this.key = key;
        this.description = description;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Leaves locale out, so two types that differ only by locale print the same text.
        return "CardJobType [description=" + description + ", key=" + key + "]";
    }

}
