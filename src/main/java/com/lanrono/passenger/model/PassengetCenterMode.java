/*
 * Describes one entry in the passenger's personal-center list: a type tag, an image resource ID, a
 * message text and the Class of the page opened when it is clicked.
 */
package com.lanrono.passenger.model;

/**
 * 乘客个人中心的mode
 */
public class PassengetCenterMode {
	private int type;//不同类型标识
	private int imageid;//图片资源id
	private String message;
	private Class start;//点击后跳转的页面
	public int getImageid() {
		return imageid;
	}
	public String getMessage() {
		return message;
	}
	public Class getStart() {
		return start;
	}
	public int getType() {
		return type;
	}
	public void setImageid(int imageid) {
		this.imageid = imageid;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStart(Class start) {
		this.start = start;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
	
	
}
