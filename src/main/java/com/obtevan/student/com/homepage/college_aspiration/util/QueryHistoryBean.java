/*
 * Holds one query-history record as nine string properties, each with a plain getter and setter
 * that do no checks or conversion. It implements Serializable, so an instance can be put into an
 * Intent, a Bundle or a stream as a whole. Every field is a String, and String is itself
 * serializable.
 */
package com.obtevan.student.com.homepage.college_aspiration.util;

import java.io.Serializable;

public class QueryHistoryBean implements Serializable {
    /**
     * The fields are package-private, so classes in the util package can read and write them
     * directly without the setters.
     */
    String datetime;
    String amount;
    String orderno;
    String batch;
    String memberUid;
    String recodeId;
    /**
     * Scores and amounts are held as text; a caller that needs a number must parse them and handle
     * a null or non-numeric value itself.
     */
    String totalScore;
    String sourcename;
    String wlkm;

    public String getWlkm() {
        return wlkm;
    }

    public void setWlkm(String wlkm) {
        this.wlkm = wlkm;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(String memberUid) {
        this.memberUid = memberUid;
    }

    public String getRecodeId() {
        return recodeId;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }
}
