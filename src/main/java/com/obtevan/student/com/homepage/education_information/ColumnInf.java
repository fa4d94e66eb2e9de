/*
 * Holds one column entry: its jump URL, name, id and picture path. Each value is a String with a
 * plain getter and setter and no checks.
 */
package com.obtevan.student.com.homepage.education_information;

class ColumnInf {
    private String jumpurl;   //跳转URL
    private String category_name;//栏目名称
    private String cateId; //栏目id
    private String category_picurl; //栏目图片路径

    /**
     * All four fields stay null until their setters run, so callers reading them must allow for
     * null.
     */
    public ColumnInf() {
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCategory_picurl() {
        return category_picurl;
    }

    public void setCategory_picurl(String category_picurl) {
        this.category_picurl = category_picurl;
    }
}
