/*
 * Holds eight string fields of profile data, each filled through a setter; only city, province,
 * school and phone have getters, so the other four can be read only by code in this package.
 */
package com.obtevan.student.com.activity;

/**
 * 公共用户信息，由 NoteVolley.jiexiinfo 从 Response 中填入，个人资料界面读取省、市、学校和手机号。
 */
public class Getinfofrom {
    /**
     * Every field is package-private and stays null until its setter is called.
     */
    String sex;
    String area;
    String brithday;
    String city;
    String grade;
    String province;
    String school;
    String phone;

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
