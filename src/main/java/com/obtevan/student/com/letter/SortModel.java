/*
 * Holds one friend for the sorted list: display name, sort letter, unique id, short pinyin and
 * avatar URL. It is Serializable so FriendActivity can pass a whole entry to the detail screen in
 * a Bundle, and PinyinComparator orders entries by sortLetters.
 */
package com.obtevan.student.com.letter;

import java.io.Serializable;

public class SortModel implements Serializable {
    private String name;   //显示的数据
    private String sortLetters;    //显示数据拼音的首字母
    private String frdUuid; //好友的独有标识
    private String memPy;    //用户名字的简拼

    private String headPic;    //好友的头像网址

    public String getFrdUuid() {
        return frdUuid;
    }

    public void setFrdUuid(String frdUuid) {
        this.frdUuid = frdUuid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMemPy() {
        return memPy;
    }

    public void setMemPy(String memPy) {
        this.memPy = memPy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }



}
