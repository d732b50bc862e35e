/*
 * Holds a named set of column values that together form a key, stored in one map keyed by column
 * name. Typed setters box primitives and store them, and typed getters cast the stored value back,
 * so a column must be read with the type it was written with. toString lists every column under
 * the key's name.
 */
package com.drabelor.bap.components.dao.util;

import java.io.Serializable;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BapCompositeKey
{

    /**
     * Created lazily by getColumns, so every accessor must go through that method rather than the
     * field; there is one entry per column name, and a later set replaces the earlier value.
     */
    private Map columns;
    private String name;

    private Map getColumns()
    {
        if(this.columns == null)
            this.columns = new HashMap();
        return this.columns;
    }

    public String getString(String colname)
    {
        return (String)getColumns().get(colname);
    }

    public void setString(String colname, String colvalue)
    {
        getColumns().put(colname, colvalue);
    }

    public boolean getBoolean(String colname)
    {
        // An absent column makes the unboxing throw NullPointerException, and a value stored under
        // another type throws ClassCastException; getInt behaves the same way.
        return ((Boolean)getColumns().get(colname)).booleanValue();
    }

    public void setBoolean(String colname, boolean value)
    {
        getColumns().put(colname, Boolean.valueOf(value));
    }

    public int getInt(String colname)
    {
        return ((Integer)getColumns().get(colname)).intValue();
    }

    public void setInt(String colname, int value)
    {
        getColumns().put(colname, Integer.valueOf(value));
    }

    public Date getDate(String colname)
    {
        return (Date)getColumns().get(colname);
    }

    public void setDate(String colname, Date date)
    {
        getColumns().put(colname, date);
    }

    public Serializable get(String colname)
    {
        return (Serializable)getColumns().get(colname);
    }

    public void set(String colname, Serializable value)
    {
        getColumns().put(colname, value);
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public BapCompositeKey()
    {
        this.name = "CompositeKey";
    }

    public BapCompositeKey(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // For a key named K with one column a=1 the result is "K [[name=a, value=1] ]"; columns
        // appear in HashMap iteration order, which need not match the order they were set in.
        buffer.append((new StringBuilder(String.valueOf(getName()))).append(" [").toString());
        for(Iterator iterator = getColumns().keySet().iterator(); iterator.hasNext();)
        {
            String colname = (String)iterator.next();
            Serializable colvalue = get(colname);
            buffer.append("[name=").append(colname).append(", value=").append(colvalue).append("], ");
        }

        // drop the separator after the last column, if any column was written
        if(!getColumns().isEmpty())
            buffer.deleteCharAt(buffer.lastIndexOf(","));
        buffer.append("]");
        return buffer.toString();
    }
}
