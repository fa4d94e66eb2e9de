/*
 * Holds one school from a college search result as plain strings, filled field by field through
 * setters and read back through getters. No value is parsed or checked, so number-like fields such
 * as hot or schoolid stay text and are null until set.
 */
package com.obtevan.student.com.notework;

/**
 * 院校查询结果的一所学校，由 NoteVolleyGrade 逐项填入，全部是 String。
 */
public class QueryInfoAll {
    /**
     * The fields are package-private, so classes in this package can also read or write them
     * directly without the accessors.
     */
    String name;  //学校名字
    String hot;  //热度
    String province;  //所在省份
    String introduce;  //简介
    String schGrade;  //学校等级
    String logo;  //校徽地址
    String focus;  //是否关注
    String schoolid;  //学校编号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getSchGrade() {
        return schGrade;
    }

    public void setSchGrade(String schGrade) {
        this.schGrade = schGrade;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }
}
