/*
 * Holds one school's display data: icon id, name, address, province, type, graduate and doctoral
 * info, introduction, logo path and school code. It also carries an ischecked flag, which the
 * focused-school adapter uses for comparison selection. Being Serializable lets instances be
 * stored in Bundle and Intent extras.
 */
package com.obtevan.student.com.me.my_attention.util;

import java.io.Serializable;

public class FocusedSchoolInf implements Serializable{
    private int schoolIcon;//学校图标
    private String name;//学校名称
    private String address;//学校地址
    private String addressS;//学校所在的中国的当前省
    private String type;//学校类型：
    private String master;//该学校的研究生信息
    private String doctor;//该学校的博士信息
    private String TCM;//该学校自己学校的信息
    private String introduce;//学校简介
    private String logo;//学校的logo
    private String schoolcode;//学校代码


    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Starts as false in both constructors. The no-argument constructor relies on the field
     * default, and the eight-argument constructor sets it explicitly.
     */
    private boolean ischecked;//用于校对该学校是否被选中
    /**
     * Does not set introduce, logo or schoolcode, so those stay null until their setters are
     * called. The adapter reads logo and schoolcode, so callers using this constructor must set
     * them before the entry is shown or unfollowed.
     */
    public FocusedSchoolInf(int schoolIcon, String name, String address,String addressS,
                            String type,String master,String doctor,String TCM) {
        this.schoolIcon = schoolIcon;
        this.name = name;
        this.address = address;
        this.addressS = addressS;
        this.type = type;
        this.master = master;
        this.doctor = doctor;
        this.TCM = TCM;
        this.ischecked=false;
    }

    /**
     * Leaves every string null, schoolIcon at 0 and ischecked false. Fields are expected to be
     * filled through the setters.
     */
    public FocusedSchoolInf() {
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public int getSchoolIcon() {
        return schoolIcon;
    }

    public void setSchoolIcon(int schoolIcon) {
        this.schoolIcon = schoolIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressS() {
        return addressS;
    }

    public void setAddressS(String addressS) {
        this.addressS = addressS;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getTCM() {
        return TCM;
    }

    public void setTCM(String TCM) {
        this.TCM = TCM;
    }
}
