/*
 * Serializable holder for one activity entry, with fields for title, description, time, status,
 * author, cover photo, URLs, id and category. Each field is set and read through a plain setter
 * and getter. ActionAdapter reads the title, time, status, art URL and cover photo, and compares
 * the status string against "2" and "3".
 */
package com.obtevan.student.com.discover.util;

import java.io.Serializable;

/**
 * 活动信息Bean
 */
public class ActionInfo implements Serializable {

    private String artDesc;
    private String artTime;
    private String artUrl;
    private String author;
    /**
     * Kept as a string and not checked here. ActionAdapter treats anything but "2" or "3" as not
     * started.
     */
    private String artStatus;
    private String title;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtDesc(String artDesc) {
        this.artDesc = artDesc;
    }

    public void setArtStatus(String artStatus) {
        this.artStatus = artStatus;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setArtUrl(String artUrl) {
        this.artUrl = artUrl;
    }

    public void setArtTime(String artTime) {
        this.artTime = artTime;
    }

    private String coverPhoto;
    private String furl;
    /**
     * id is a primitive int, so an entry whose id was never set reads as 0.
     */
    private int id;
    private String categoryId;

    public String getAuthor() {
        return author;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getFurl() {
        return furl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtDesc() {
        return artDesc;
    }

    public String getArtStatus() {
        return artStatus;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getArtUrl() {
        return artUrl;
    }

    public String getArtTime() {
        return artTime;
    }
}
