/*
 * Declares the persistence operations for calendar jobs, each addressed by a job name and a
 * copenome value; every method can fail with DesignerDAOException or DAOSysException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateCalendarJobException;
import com.drabelor.bap.components.designer.model.CalendarJob;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

public interface CalendarJobDAO
    extends Serializable
{

    public abstract CalendarJob select(String jobName, String copenome)
        throws DesignerDAOException, DAOSysException;

    public abstract ArrayList<CalendarJob> list(String jobName, String copenome)
        throws DesignerDAOException, DAOSysException;

    public abstract ArrayList<CalendarJob> listMonth(String jobName, String copenome)
        throws DesignerDAOException, DAOSysException;

    public abstract void update(CalendarJob calendarJob)
        throws DesignerDAOException, DAOSysException;

    /**
     * Only insert also declares DuplicateCalendarJobException, so callers adding a job must handle
     * it apart from the errors update can raise.
     */
    public abstract void insert(CalendarJob calendarJob)
        throws DesignerDAOException, DAOSysException, DuplicateCalendarJobException;

    public abstract void delete(String jobName, String copenome)
        throws DesignerDAOException, DAOSysException;

    /**
     * Unlike delete, this also takes a day and a month to narrow what is removed.
     */
    public abstract void deleteDate(String jobName, String copenome, int day, int month)
        throws DesignerDAOException, DAOSysException;
}
