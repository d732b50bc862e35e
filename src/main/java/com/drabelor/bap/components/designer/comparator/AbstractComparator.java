/*
 * Provides the shared HTML-building helpers for comparators that show a new value beside an old
 * one. Cells are built through HtmlFactory with the same border and font styles that Comparator
 * defines as constants. Every empty or missing value is rendered as a non-breaking space so no
 * cell collapses. The helpers keep no state, so subclasses can call them in any order.
 */
package com.drabelor.bap.components.designer.comparator;

import com.drabelor.bap.components.util.HtmlFactory;

public abstract class AbstractComparator
    implements Comparator
{

    public AbstractComparator()
    {
    }

    /**
     * Renders the pair as table cells side by side: a single value fills one cell spanning two
     * columns, two values give two cells with the new one first, and no values give two blank
     * cells.
     */
    public String coupleCell(String newValue, String oldValue)
    {
        if(newValue == null && oldValue != null)
            return HtmlFactory.cell((new StringBuilder("colspan=2 ")).append("style=\"").append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild(notEmpty(oldValue)).toString();
        if(newValue != null && oldValue == null)
            return HtmlFactory.cell((new StringBuilder("colspan=2 ")).append("style=\"").append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild(notEmpty(newValue)).toString();
        if(newValue != null && oldValue != null)
            return (new StringBuilder(String.valueOf(HtmlFactory.cell((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild(notEmpty(newValue)).toString()))).append(HtmlFactory.cell((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild(notEmpty(oldValue)).toString()).toString();
        else
            return (new StringBuilder(String.valueOf(HtmlFactory.cell((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild("&nbsp;").toString()))).append(HtmlFactory.cell((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild("&nbsp;").toString()).toString();
    }

    public HtmlFactory.Tag coupleCellV(String newValue, String oldValue)
    {
        return coupleCellV(newValue, oldValue, null);
    }

    /**
     * Stacked variant: a single value goes straight into one cell carrying attr, two values go
     * into a full-width nested table with the new value in the top row and the old one below, and
     * no values give one blank cell.
     */
    public HtmlFactory.Tag coupleCellV(String newValue, String oldValue, String attr)
    {
        if(newValue == null && oldValue != null)
            return HtmlFactory.cell(attr).addChild(notEmpty(oldValue));
        if(newValue != null && oldValue == null)
            return HtmlFactory.cell(attr).addChild(notEmpty(newValue));
        if(newValue != null && oldValue != null)
        {
            HtmlFactory.Tag t = HtmlFactory.table("width=100%");
            t.addChild(HtmlFactory.row().addChild(HtmlFactory.cell((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild(notEmpty(newValue))));
            t.addChild(HtmlFactory.row().addChild(HtmlFactory.cell((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild(notEmpty(oldValue))));
            return HtmlFactory.cell(attr).addChild(t);
        } else
        {
            return HtmlFactory.cell(attr).addChild("&nbsp;");
        }
    }

    public HtmlFactory.Tag hTab(String label, String newValue, String oldValue)
    {
        HtmlFactory.Tag t = HtmlFactory.table("style=\"width: 100%;\"");
        HtmlFactory.Tag tr = HtmlFactory.row();
        tr.addChild(HtmlFactory.cellHead((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px; background-color: #e0e2e5; color: #293d6b; font-weight: lighter; width: 160px; text-align: right; ").append("\"").toString()).addChild(label));
        // The old value is trimmed and put in brackets after the new one, so new "A" and old " B "
        // read "A (B)"; a null new value prints as the text null.
        tr.addChild(HtmlFactory.cell((new StringBuilder("style=\"")).append("border:1px solid silver;").append("font-family: Verdana,Arial,sans-serif; font-size: 11px;").append("\"").toString()).addChild((new StringBuilder(String.valueOf(newValue))).append(oldValue != null ? (new StringBuilder(" (")).append(oldValue.trim()).append(")").toString() : "").toString()));
        return t.addChild(tr);
    }

    public boolean notEqual(String sign)
    {
        // bySign returns null for an unknown or null sign, and null differs from EQUAL, so such
        // signs count as not equal.
        return Comparator.Verifier.bySign(sign) != Comparator.Verifier.EQUAL;
    }

    public String boolStar(String valore)
    {
        // Only "*" maps to "si"; any other non-null value maps to "no", and null stays null.
        if(boolExpStar(valore))
            return "si";
        return valore != null ? "no" : null;
    }

    public boolean boolExpStar(String valore)
    {
        return boolExp(valore, "*");
    }

    public boolean boolExp(String valore, String expect)
    {
        // With a null expect the result is true only when valore is also null.
        return expect != null ? expect.equals(valore) : valore != null ? false : true;
    }

    public String notNull(String valore)
    {
        return valore != null ? valore : "&nbsp;";
    }

    public String notEmpty(String valore)
    {
        if(valore != null && valore.trim().length() > 0)
            return valore;
        // Reached for non-empty strings whose trim is empty; each space becomes &nbsp; so the
        // width is kept, turning "  " into "&nbsp;&nbsp;", while empty and null strings give a
        // single &nbsp;.
        if(valore != null && valore.length() > 0)
            return valore.replace(" ", "&nbsp;");
        else
            return "&nbsp;";
    }
}
