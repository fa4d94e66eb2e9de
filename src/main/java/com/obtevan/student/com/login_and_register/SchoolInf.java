/*
 * A plain holder of ten string properties, each with a getter and a setter and no other logic.
 */
package com.obtevan.student.com.login_and_register;

class SchoolInf {
    /**
     * Names that differ only in case, such as area and AREA or code and CODE, are separate fields.
     * Setting one leaves the other unchanged, and any field never set stays null.
     */
    private String selected, area, AREA, CAPTION, SELECTED, caption, code, CITY, CODE, city;


    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public void setCAPTION(String CAPTION) {
        this.CAPTION = CAPTION;
    }

    public void setSELECTED(String SELECTED) {
        this.SELECTED = SELECTED;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSelected() {
        return selected;
    }

    public String getArea() {
        return area;
    }

    public String getAREA() {
        return AREA;
    }

    public String getCAPTION() {
        return CAPTION;
    }

    public String getSELECTED() {
        return SELECTED;
    }

    public String getCaption() {
        return caption;
    }

    public String getCode() {
        return code;
    }

    public String getCITY() {

        return CITY;
    }

    public String getCODE() {
        return CODE;
    }

    public String getCity() {
        return city;
    }
}
