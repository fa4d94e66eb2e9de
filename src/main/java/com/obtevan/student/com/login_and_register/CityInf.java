/*
 * Holds one city as Gson reads it from a cityList entry: caption, code, pcode and a selected
 * string that the activity treats as set only when it equals "true"; getCityList keeps the cities
 * whose pcode matches a given code.
 */
package com.obtevan.student.com.login_and_register;

class CityInf {
    private String code;
    private String caption;
    private String pcode;
    private String selected;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCaption() {
        return caption;
    }

    public String getSelected() {
        return selected;
    }

    public String getPcode() {
        return pcode;
    }

    public String getCode() {
        return code;
    }
}
