/*
 * Holds one record of five string fields, each with a getter and a setter; implementing
 * Serializable lets a record be passed as an Intent extra.
 */
package com.obtevan.student.com.dingdongbi.util;

import java.io.Serializable;

/**
 * 叮咚币明细的一条。Serializable，可以放进 Intent 的 Bundle（"dingdongbiinf"）。
 */
public class DingDongBiInf implements Serializable {
    String AMOUNT;      //金额
    String BALANCE;     //余额
    String LARGETYPE;   //大类
    String TIME;        //时间
    String TYPE;        //类型

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(String BALANCE) {
        this.BALANCE = BALANCE;
    }

    public String getLARGETYPE() {
        return LARGETYPE;
    }

    public void setLARGETYPE(String LARGETYPE) {
        this.LARGETYPE = LARGETYPE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
