/*
 * A Serializable record of one course, holding String fields for the id, number, name, teacher,
 * description, weekday, time and image. Its getters and setters pass values through unchanged.
 */
package com.obtevan.student.com.notework;

import java.io.Serializable;

public class ClassInfo implements Serializable{
    /**
     * All eight fields are Strings, so the weekday and time are kept as text and never parsed or
     * range-checked. Package-private access lets code in this package bypass the setters.
     */
    String crsId,crsNum,crsName,crsTea,crsDesc,weekDay,time,crsImage;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCrsId() {
        return crsId;
    }

    public void setCrsId(String crsId) {
        this.crsId = crsId;
    }

    public String getCrsNum() {
        return crsNum;
    }

    public void setCrsNum(String crsNum) {
        this.crsNum = crsNum;
    }

    public String getCrsName() {
        return crsName;
    }

    public void setCrsName(String crsName) {
        this.crsName = crsName;
    }

    public String getCrsTea() {
        return crsTea;
    }

    public void setCrsTea(String crsTea) {
        this.crsTea = crsTea;
    }

    public String getCrsDesc() {
        return crsDesc;
    }

    public void setCrsDesc(String crsDesc) {
        this.crsDesc = crsDesc;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getCrsImage() {
        return crsImage;
    }

    public void setCrsImage(String crsImage) {
        this.crsImage = crsImage;
    }
}
