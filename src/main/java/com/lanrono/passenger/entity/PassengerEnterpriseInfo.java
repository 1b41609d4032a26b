/*
 * Holds one enterprise record for a passenger as a serializable bean of Strings and ints with
 * matching getters and setters. Nothing is parsed or checked: the time and image values stay raw
 * Strings, and the state and type codes are plain ints that default to 0.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

/**
 * 乘客企业信息实体
 * 
 *
 */
public class PassengerEnterpriseInfo implements Serializable {

	/**
	 * Every String field starts as null and its getter returns it unchanged, so reading an unset
	 * record gives null rather than an empty string.
	 */
	private String CardID;
	/**
	 * CheckTime and SubTime are kept as text, so comparing or ordering them depends on the format
	 * the caller supplies.
	 */
	private String CheckTime;
	private String EnterpriseEmail;
	private String EnterpriseImg;
	private String EnterpriseName;
	/**
	 * EnterpriseState and UserType accept any int; 0 is also the value of a record never set, so
	 * the two cases look the same.
	 */
	private int EnterpriseState;
	private int ID;
	private String Name;
	private String Remarks;
	private String SubTime;
	/**
	 * ID and UserID are independent ints; nothing here links them or checks that either is
	 * positive.
	 */
	private int UserID;
	private int UserType;

	public String getCardID() {
		return CardID;
	}

	public String getCheckTime() {
		return CheckTime;
	}

	public String getEnterpriseEmail() {
		return EnterpriseEmail;
	}

	public String getEnterpriseImg() {
		return EnterpriseImg;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public int getEnterpriseState() {
		return EnterpriseState;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getRemarks() {
		return Remarks;
	}

	public String getSubTime() {
		return SubTime;
	}

	public int getUserID() {
		return UserID;
	}

	public int getUserType() {
		return UserType;
	}

	public void setCardID(String CardID) {
		this.CardID = CardID;
	}

	public void setCheckTime(String CheckTime) {
		this.CheckTime = CheckTime;
	}

	public void setEnterpriseEmail(String EnterpriseEmail) {
		this.EnterpriseEmail = EnterpriseEmail;
	}

	public void setEnterpriseImg(String EnterpriseImg) {
		this.EnterpriseImg = EnterpriseImg;
	}

	public void setEnterpriseName(String EnterpriseName) {
		this.EnterpriseName = EnterpriseName;
	}

	public void setEnterpriseState(int EnterpriseState) {
		this.EnterpriseState = EnterpriseState;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}

	public void setSubTime(String SubTime) {
		this.SubTime = SubTime;
	}

	public void setUserID(int UserID) {
		this.UserID = UserID;
	}

	public void setUserType(int UserType) {
		this.UserType = UserType;
	}

}
