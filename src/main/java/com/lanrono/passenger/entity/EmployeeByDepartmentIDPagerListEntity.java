/*
 * Holds one person entry with an AAUserId, an AAUserType, an EdyName, a head, a mobile and a name,
 * read and written only through plain accessors. It implements Serializable, and every field is an
 * int or a String, so the whole object can be written by Java serialization.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class EmployeeByDepartmentIDPagerListEntity implements Serializable {
	private int AAUserId;
	private int AAUserType;
	private String EdyName;
	private String Head;
	private String Mobile;
	private String Name;
	
	public int getAAUserId() {
		return AAUserId;
	}
	public int getAAUserType() {
		return AAUserType;
	}
	public String getEdyName() {
		return EdyName;
	}
	public String getHead() {
		return Head;
	}
	public String getMobile() {
		return Mobile;
	}
	public String getName() {
		return Name;
	}
	public void setAAUserId(int aAUserId) {
		AAUserId = aAUserId;
	}
	public void setAAUserType(int aAUserType) {
		AAUserType = aAUserType;
	}
	public void setEdyName(String edyName) {
		EdyName = edyName;
	}
	public void setHead(String head) {
		Head = head;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public void setName(String name) {
		Name = name;
	}
}
