/*
 * Holds one moment entry as strings plus a checked flag; of the public methods, only setIsChecked
 * changes anything after construction.
 */
package com.obtevan.student.com.beautifulmoment.util;

/**
 * 美丽瞬间的一条：文件类型、图片地址（多张用"&"连接）、视频地址、年份，以及是否被选中。
 */
public class BeautifulMomentInf {
    String fileType;
    String imageUrl;
    String videoUrl;
    String year;
    boolean checked;

    /**
     * This constructor leaves videoUrl null, so getVideoUrl returns null for entries built with
     * it.
     */
    public BeautifulMomentInf(String fileType, String imageUrl, String year, boolean checked) {
        this.fileType = fileType;
        this.imageUrl = imageUrl;
        this.year = year;
        this.checked = checked;
    }

    public BeautifulMomentInf(String fileType, String imageUrl, String videoUrl, String year, boolean checked) {
        this.fileType = fileType;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.year = year;
        this.checked = checked;
    }

    public String getFileType() {
        return fileType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getYear() {
        return year;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
