package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Enumeratore privato di un job
 */
public class JobEnumerator extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String jobName;
    private String key;
    private String description;

    public JobEnumerator(String jobName, String key, String description) {
        super();
        this.jobName = jobName;
        this.key = key;
        this.description = description;
    }

    public String getJobName() {
        return jobName;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "JobEnumerator [jobName=" + jobName + ", key=" + key + ", description=" + description + "]";
    }
}
