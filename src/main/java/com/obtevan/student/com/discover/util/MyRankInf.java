/*
 * Plain holder for one leaderboard row, with every field exposed through a getter and setter named
 * exactly after it. RankAdapter reads MHEAD for the head image, MNAME, TOTAL as the displayed
 * score, SEX for the row style and FUNDESC as the level text.
 */
package com.obtevan.student.com.discover.util;

/**
 * 排行榜列表Bean
 */
public class MyRankInf {

    private int MFUNLEVEL;
    /**
     * Shown as the score text in RankAdapter. Being a primitive int, it reads 0 when never set.
     */
    private int TOTAL;
    private String MUUID;
    private String MEMDESC;
    private int MLEVEL;
    private String MHEAD;
    /**
     * RankAdapter compares this to the exact string "男性"; any other value, including null, gets
     * the other style.
     */
    private String SEX;
    private String MNAME;
    private String MEMICON;
    private String AGE;
    private String FUNDESC;

    public void setMFUNLEVEL(int MFUNLEVEL) {
        this.MFUNLEVEL = MFUNLEVEL;
    }

    public void setTOTAL(int TOTAL) {
        this.TOTAL = TOTAL;
    }

    public void setMLEVEL(int MLEVEL) {
        this.MLEVEL = MLEVEL;
    }

    public void setMHEAD(String MHEAD) {
        this.MHEAD = MHEAD;
    }

    public void setMEMICON(String MEMICON) {
        this.MEMICON = MEMICON;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public void setMNAME(String MNAME) {
        this.MNAME = MNAME;
    }

    public void setFUNDESC(String FUNDESC) {
        this.FUNDESC = FUNDESC;
    }

    public void setMUUID(String MUUID) {
        this.MUUID = MUUID;
    }

    public void setMEMDESC(String MEMDESC) {
        this.MEMDESC = MEMDESC;
    }

    public void setAGE(String AGE) {
        this.AGE = AGE;
    }

    public int getMFUNLEVEL() {
        return MFUNLEVEL;
    }

    public int getTOTAL() {
        return TOTAL;
    }

    public int getMLEVEL() {
        return MLEVEL;
    }

    public String getMHEAD() {
        return MHEAD;
    }

    public String getMEMICON() {
        return MEMICON;
    }

    public String getSEX() {
        return SEX;
    }

    public String getMNAME() {
        return MNAME;
    }

    public String getFUNDESC() {
        return FUNDESC;
    }

    public String getMUUID() {
        return MUUID;
    }

    public String getMEMDESC() {
        return MEMDESC;
    }

    public String getAGE() {
        return AGE;
    }
}
