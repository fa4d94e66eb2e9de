/*
 * Plain serializable holder of five strings (key, subname, eTime, score, subuuid), so an instance
 * can be put into an Intent or Bundle as an extra.
 */
package com.obtevan.student.com.activity;

import java.io.Serializable;

/**
 * Only the default constructor exists; each field is filled through its setter.
 */
public class Infoall implements Serializable{

    String key;

    String subname;

    String eTime;

    String score;

    String subuuid;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSubuuid() {
        return subuuid;
    }

    public void setSubuuid(String subuuid) {
        this.subuuid = subuuid;
    }
}
