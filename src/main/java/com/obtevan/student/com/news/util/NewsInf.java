/*
 * A value for one row of the message list: the constructor sets all five fields, and they are only
 * read back through getters.
 */
package com.obtevan.student.com.news.util;

import android.graphics.Bitmap;

/**
 * 消息列表的一条：头像、昵称、最新一条消息、时间（可以为 null）和未读条数。
 */
public class NewsInf {
    /**
     * The decoded Bitmap itself is held, so each entry keeps its image in memory for as long as
     * the entry is referenced.
     */
    Bitmap headIcon;
    String nickName;
    String currentNews;
    String time;
    int number;

    public NewsInf(Bitmap headIcon, String nickName, String currentNews, String time, int number) {
        this.headIcon = headIcon;
        this.nickName = nickName;
        this.currentNews = currentNews;
        this.time = time;
        this.number = number;
    }

    public Bitmap getHeadIcon() {
        return headIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCurrentNews() {
        return currentNews;
    }

    public String getTime() {
        return time;
    }

    public int getNumber() {
        return number;
    }
}
