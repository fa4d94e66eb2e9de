/*
 * Holds one education-news item as five strings behind read-only getters; nothing in the class
 * itself ever sets the fields.
 */
package com.obtevan.student.com.homepage.education_information;

/**
 * 升学资讯的一条，由 Gson 从 getcms（type 1）的 Response 数组元素填入，字段名就是服务端的键名。
 * coverPhoto 是相对地址，显示时前面要加上 AliYAddress。
 */
public class Educationinfo {
    String id;
    String title;
    String artTime;
    String furl;
    String coverPhoto;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtTime() {
        return artTime;
    }

    public String getFurl() {
        return furl;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }
}
