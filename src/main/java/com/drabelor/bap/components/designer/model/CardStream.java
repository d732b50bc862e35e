package com.drabelor.bap.components.designer.model;

import java.io.Serializable;

/**
 * Stream di una scheda del job
 */
public class CardStream implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jobName;
    private String cardJobName;
    private int order;
    private String data;

    public CardStream(String jobName, String cardJobName, int order, String data) {
        super();
        this.jobName = jobName;
        this.cardJobName = cardJobName;
        this.order = order;
        this.data = data;
    }

    public String getJobName() {
        return jobName;
    }

    public String getCardJobName() {
        return cardJobName;
    }

    public int getOrder() {
        return order;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CardStream [jobName=" + jobName + ", cardJobName=" + cardJobName + ", order=" + order + ", data=" + data + "]";
    }
}
