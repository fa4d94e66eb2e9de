/*
 * A Serializable holder for one entry, made up only of String fields: ids, image URL, name,
 * status, the poster's avatar, file type, praise count and description. Its plain getters and
 * setters store and return values unchanged, with no checks.
 */
package com.obtevan.student.com.notework;

import java.io.Serializable;

public class BeautifulClassInfo implements Serializable{
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    String greatId;
    String memId;
    String imageUrl;
    String name;
    String prsStatus;
    String headPic;     //发表人头像
    String fileType;
    /**
     * Kept as text rather than a number, so this class enforces no numeric format or range.
     */
    String praiseNum;
    String funDesc;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getGreatId() {
        return greatId;
    }

    public void setGreatId(String greatId) {
        this.greatId = greatId;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrsStatus() {
        return prsStatus;
    }

    public void setPrsStatus(String prsStatus) {
        this.prsStatus = prsStatus;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getFunDesc() {
        return funDesc;
    }

    public void setFunDesc(String funDesc) {
        this.funDesc = funDesc;
    }
}
