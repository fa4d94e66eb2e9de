/*
 * Holds one chat message as plain mutable fields, each with a getter and a setter.
 * ChatMsgViewAdapter reads msgType to choose the row layout and type to decide how message is
 * shown.
 */
package com.obtevan.student.com.messageUi;

/**
 * 一条聊天消息。msgType 为 true 表示老师一方；type 是 AritrationDetailsActivity 的
 * TYPEONE(文字)、TYPETWO(图片) 或 TYPETHREE(语音)；heard 是头像地址。
 */
public class ChatMsgEntity {
    String date;
    String heard;
    /**
     * The text for a text message, or the image or voice path for the other types.
     */
    String message;
    /**
     * true selects the left-hand row layout in ChatMsgViewAdapter, false the right-hand one.
     */
    boolean msgType;
    String name;
    String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeard() {
        return heard;
    }

    public void setHeard(String heard) {
        this.heard = heard;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getMsgType() {
        return msgType;
    }

    public void setMsgType(boolean msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
