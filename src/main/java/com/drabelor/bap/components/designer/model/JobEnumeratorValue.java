package com.drabelor.bap.components.designer.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Valore di un enumeratore privato di un job
 */
public class JobEnumeratorValue extends AttributesModel {

    private static final long serialVersionUID = 1L;

    private String jobName;
    private String key;
    private String value;
    private String description;

    public JobEnumeratorValue(String jobName, String key, String value, String description) {
        super();
        this.jobName = jobName;
        this.key = key;
        this.value = value;
        this.description = description;
    }

    public String getJobName() {
        return jobName;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "JobEnumeratorValue [jobName=" + jobName + ", key=" + key + ", value=" + value + ", description=" + description + "]";
    }
}
