/*
 * Holds the data for one comment: the avatar and medal bitmaps, nickname, text, status and time,
 * plus like and dislike counts and whether each is selected. The first constructor fills the text,
 * time and counts and clears both flags, leaving the bitmaps, nickname and status null. The second
 * fills the profile fields and text, leaving both counts at 0 and both flags false by Java
 * defaults. The setters store values without checks.
 */
package com.obtevan.student.com.aritration.util;

import android.graphics.Bitmap;

/**
 * 评论的内容生成类
 */
public class CommentInf {


    Bitmap headicon, medal;
    String nickName, question, statue, time;
    /**
     * The two flags are separate; nothing here stops both being true at once.
     */
    boolean zanIschecked, caiIschecked;
    /**
     * Counts are plain ints with no lower bound, so a setter can store a negative value.
     */
    int zanCount, caiCount;


    public CommentInf(String question, String time, int zanCount, int caiCount) {
        this.question = question;
        this.time = time;
        this.zanCount = zanCount;
        this.caiCount = caiCount;
        caiIschecked = false;
        zanIschecked = false;
    }

    public CommentInf(Bitmap headicon, Bitmap medal, String nickName, String question, String statue, String time) {
        this.headicon = headicon;
        this.medal = medal;
        this.nickName = nickName;
        this.question = question;
        this.statue = statue;
        this.time = time;
    }

    public Bitmap getHeadicon() {
        return headicon;
    }

    public void setHeadicon(Bitmap headicon) {
        this.headicon = headicon;
    }

    public Bitmap getMedal() {
        return medal;
    }

    public void setMedal(Bitmap medal) {
        this.medal = medal;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public boolean isCaiIschecked() {
        return caiIschecked;
    }

    public void setCaiIschecked(boolean caiIschecked) {
        this.caiIschecked = caiIschecked;
    }

    public boolean isZanIschecked() {
        return zanIschecked;
    }

    public void setZanIschecked(boolean zanIschecked) {
        this.zanIschecked = zanIschecked;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getCaiCount() {
        return caiCount;
    }

    public void setCaiCount(int caiCount) {
        this.caiCount = caiCount;
    }
}
