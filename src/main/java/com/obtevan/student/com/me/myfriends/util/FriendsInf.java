/*
 * Holds one friend entry as a serializable value object: an int head icon, a headPics string,
 * nickname, signature, a selection flag, a uuid string, and several status and description strings
 * (menPy, applyDesc, funDesc, satatus, frdStatus). Constructors fill the icon, the nickname and
 * optionally the signature. Every other field is set and read through plain getters and setters,
 * with no checks and no derived values.
 */
package com.obtevan.student.com.me.myfriends.util;

import java.io.Serializable;

public class FriendsInf implements Serializable{
    private int headIcon;
    private String headPics;
    private String nickName;
    private String signature;
    /**
     * Starts false by Java default. Only the three-argument constructor sets it explicitly, and
     * setIsChecked is the only way to change it later.
     */
    private boolean isChecked;
    private String uuid;
    private String menPy;
    private String applyDesc;
    private String funDesc;
    private String satatus;
    private String frdStatus;

    public String getFrdStatus() {
        return frdStatus;
    }

    public void setFrdStatus(String frdStatus) {
        this.frdStatus = frdStatus;
    }

    public String getSatatus() {
        return satatus;
    }

    /**
     * The parameter atatus is stored in the field satatus, and getSatatus returns that field.
     */
    public void setSatatus(String atatus) {

        satatus = atatus;
    }

    public String getFunDesc() {
        return funDesc;
    }

    public void setFunDesc(String funDesc) {
        this.funDesc = funDesc;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public void setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
    }

    public String getMenPy() {
        return menPy;
    }

    public void setMenPy(String menPy) {
        this.menPy = menPy;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHeadPics() {
        return headPics;
    }

    public void setHeadPics(String headPics) {
        this.headPics = headPics;
    }

    /**
     * Leaves every field at its default: null strings, icon 0 and an unchecked flag.
     */
    public FriendsInf(){}

    public FriendsInf(int headIcon, String nickName, String signature){
        this.headIcon = headIcon;
        this.nickName = nickName;
        this.signature = signature;
        this.isChecked = false;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Sets only the icon and the nickname, so signature and every other string stay null and
     * isChecked stays false.
     */
    public FriendsInf(int headIcon, String nickName){
        this.nickName = nickName;
        this.headIcon = headIcon;
    }
    public int getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(int headIcon) {
        this.headIcon = headIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
