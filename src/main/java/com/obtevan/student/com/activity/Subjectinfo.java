/*
 * Holds a subject's name, type and id as strings; subtype has a getter but no setter, so only code
 * in this package can assign it.
 */
package com.obtevan.student.com.activity;

/**
 * 科目信息：科目名字、科目类型、科目编号。NoteVolleyGrade.Sublist 只填名字和编号，类型保持 null。
 */
public class Subjectinfo {
    String subname;
    String subtype;
    String subuuid;

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSubuuid() {
        return subuuid;
    }

    public void setSubuuid(String subuuid) {
        this.subuuid = subuuid;
    }
}
