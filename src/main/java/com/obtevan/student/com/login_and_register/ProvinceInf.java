/*
 * Plain holder for one region entry: four strings set and read through paired setters and getters,
 * with no checks, defaults or conversion, so each field stays null until its setter is called.
 */
package com.obtevan.student.com.login_and_register;

/**
 * Package-private, so only classes in this package can use it.
 */
class ProvinceInf {
    private String caption;//　该行政区域的名字
    private String selected;//　 本层区域中是否已经选择
    private String pcode;//　该行政区域的上级区域代码
    private String code;//　该行政区域的区域代码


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
