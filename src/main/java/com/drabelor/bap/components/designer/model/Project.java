package com.drabelor.bap.components.designer.model;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

import com.drabelor.commons.data.AttributesModel;

/**
 * Progetto di modifica del designer (anche versione di un job o programma)
 */
public class Project extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String key;
    private String owner;
    private boolean opened;
    private String openBy;
    private Date openDate;
    private Time openTime;
    private Date closeDate;
    private Time closeTime;
    private String description;

    public Project() {
        super();
    }

    public Project(String key, String owner, boolean opened, String openBy, Date openDate, Time openTime, Date closeDate, Time closeTime,
            String description) {
        super();
        this.key = key;
        this.owner = owner;
        this.opened = opened;
        this.openBy = openBy;
        this.openDate = openDate;
        this.openTime = openTime;
        this.closeDate = closeDate;
        this.closeTime = closeTime;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCloseDate(Date closeDate) {
        this.closeDate = closeDate;
    }

    public void setCloseTime(Time closeTime) {
        this.closeTime = closeTime;
    }

    @Override
    public String toString() {
        return "Project [key=" + key + ", owner=" + owner + ", opened=" + opened + ", openBy=" + openBy + ", openDate=" + openDate + ", openTime="
                + openTime + ", closeDate=" + closeDate + ", closeTime=" + closeTime + ", description=" + description + "]";
    }

    /** Stato di esportazione del progetto */
    public class Exportable implements Serializable {

        private static final long serialVersionUID = 1L;

        private int exportStatus;
        private String exportStatusDesc;

        public Exportable(int exportStatus, String exportStatusDesc) {
            this.exportStatus = exportStatus;
            this.exportStatusDesc = exportStatusDesc;
        }
    }

    /** Possibilita' di chiusura del progetto */
    public class Closeable implements Serializable {

        private static final long serialVersionUID = 1L;

        private int closable;
        private String closableDesc;

        public Closeable(int closable, String closableDesc) {
            this.closable = closable;
            this.closableDesc = closableDesc;
        }
    }

    /** Ultima esportazione del progetto */
    public class Export implements Serializable {

        private static final long serialVersionUID = 1L;

        private String conv;
        private String operator;
        private String status;
        private String message;
        private int inrec;

        public Export(String conv, String operator, String status, String message, int inrec) {
            this.conv = conv;
            this.operator = operator;
            this.status = status;
            this.message = message;
            this.inrec = inrec;
        }
    }
}
