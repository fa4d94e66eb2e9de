package com.obtevan.student.com.image;

public class MyBean {
	public String name; //用户昵称
	public String content; //消息内容
	public int id;//消息用户id
	public String avator; //头像URL
	public String time; //消息发送时间
	public String[] urls;//消息附带的图片URL

}
