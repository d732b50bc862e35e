package com.drabelor.bap.components.designer.model;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

/**
 * Importazione di un progetto
 */
public class ProjectImport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contoken;
    private String copenome;
    private String filepath;
    private String exportProjectKey;
    private String exportContoken;
    private Date startDate;
    private Time startTime;
    private Date endDate;
    private Time endTime;
    private String status;
    private String message;
    private int records;
    private String forced;

    public ProjectImport(String contoken, String copenome, String filepath, String exportProjectKey, String exportContoken, Date startDate,
            Time startTime, Date endDate, Time endTime, String status, String message, int records, String forced) {
        super();
        this.contoken = contoken;
        this.copenome = copenome;
        this.filepath = filepath;
        this.exportProjectKey = exportProjectKey;
        this.exportContoken = exportContoken;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.status = status;
        this.message = message;
        this.records = records;
        this.forced = forced;
    }
}
