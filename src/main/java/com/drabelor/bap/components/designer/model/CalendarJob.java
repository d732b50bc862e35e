/*
 * Pairs a job name with a month number and a day-of-month number in an AttributesModel subclass;
 * nothing checks the ranges, so a month of 13 or a date of 0 is stored as given.
 */
package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

public class CalendarJob extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String jobName;

    private int month;
    private int date;

    public CalendarJob() {
        super();
    }

    /**
     * Takes date before month, the reverse of the field and toString order, so CalendarJob("X", 5,
     * 3) stores date 5 and month 3.
     */
    public CalendarJob(String jobName, int date, int month) {
        super();
        this.jobName = jobName;
        this.date = date;
        this.month = month;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "CalendarJob [jobName=" + jobName + ", month=" + month + ", date=" + date + "]";
    }

}
