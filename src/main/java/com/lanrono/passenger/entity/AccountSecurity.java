/*
 * Records that an app user is bound to an external login platform, with the id obtained from that
 * platform. It is a plain bean: each field has a matching getter and setter, type codes stay ints,
 * and the creation time stays a string.
 */
package com.lanrono.passenger.entity;

public class AccountSecurity {
	private int ID; // id
	private int UserType; // 用户类型1司机2乘客 数据来源于设备类型
	
	private int UserID; // 用户id
	
	private int PlatformType; // 绑定平台类型枚举,数据来源于设备类型

	/**
	 * Kept as text, so this class does no date parsing or format checking.
	 */
	private String CreateTime; // 创建时间 
	
	private String OpenID; // 绑定平台后得到的用户id

	public String getCreateTime() {
		return CreateTime;
	}

	public int getID() {
		return ID;
	}

	public String getOpenID() {
		return OpenID;
	}

	public int getPlatformType() {
		return PlatformType;
	}

	public int getUserID() {
		return UserID;
	}

	public int getUserType() {
		return UserType;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setOpenID(String openID) {
		OpenID = openID;
	}

	public void setPlatformType(int platformType) {
		PlatformType = platformType;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}
}
