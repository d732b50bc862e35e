/*
 * Defines the contract for comparators that turn a CallableStatement into a String. It also holds
 * the shared inline CSS attribute strings and the Verifier enum, which maps one-character change
 * signs to a kind of change.
 */
package com.drabelor.bap.components.designer.comparator;

import java.sql.CallableStatement;
import java.sql.SQLException;

public interface Comparator
{
    public static enum Verifier
    {

        EQUAL("="),
        REMOVED("-"),
        ADDED("+"),
        NOT_EQUAL("!");

        private String sign;

        /**
         * Linear search over the four constants by exact sign match; returns null for an unknown
         * sign and also for null, since the stored sign's equals is called with it.
         */
        public static Verifier bySign(String sign)
        {
            Verifier verifiers[] = values();
            int length = verifiers.length;
            for(int i = 0; i < length; i++)
            {
                Verifier v = verifiers[i];
                if(v.sign.equals(sign))
                    return v;
            }

            return null;
        }

        /**
         * Compares the raw sign text, unlike isEqual(), which checks whether this constant is
         * EQUAL.
         */
        public boolean isEqual(String sign)
        {
            return this.sign.equals(sign);
        }

        public boolean isEqual()
        {
            return this == EQUAL;
        }

        private Verifier(String sign)
        {
            this.sign = sign;
        }
    }


    public static final String BORDER = "border:1px solid silver;";
    public static final String FONT = "font-family: Verdana,Arial,sans-serif; font-size: 11px;";
    public static final String STREAM_ATTR = "readonly=\"readonly\" style=\"font-size:11px; width:100%\" rows=\"5\"";
    public static final String TABLE_ATTR = "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%; border-collapse:collapse;\"";
    public static final String TITLE_ATTR_2 = "style=\"background-color: #d6d9db; color: #293d6b; font-weight: bold;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%;\"";
    /**
     * Same style as TITLE_ATTR_2, with the font size raised from 11px to 12px by the replace.
     */
    public static final String TITLE_ATTR = "style=\"background-color: #d6d9db; color: #293d6b; font-weight: bold;font-family: Verdana,Arial,sans-serif; font-size: 11px; width: 100%;\"".replace("11px;", "12px;");
    public static final String TD_ATTR = "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px;\"";
    public static final String FLAG_ALIGN = " align=center";
    public static final String TH_ATTR = "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter;\"";
    /**
     * TH_ATTR plus a fixed 160px width and right-aligned text, the same style hTab applies inline
     * to its label cell.
     */
    public static final String TH_ATTR_H = "style=\"border:1px solid silver;font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter; width: 160px; text-align: right; \"";
    public static final String EMPTY = "&nbsp;";

    public abstract String compare(CallableStatement statement)
        throws SQLException;

}
