/*
 * Carries one user's profile, login and enterprise data as plain fields with getters and setters.
 * It implements Serializable, so the whole object, every field included, can be written out or
 * passed along as one value. The enterprise part is held flat, as separate fields, and
 * getPassengerEnterpriseInfo regroups it into a PassengerEnterpriseInfo on demand.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class User  implements Serializable{
	/**
	 * ID is a String here, while EnterpriseID below is an int, so the two are compared and stored
	 * differently.
	 */
	private String ID;
	private String Name;
	private String Password;
	private String Mobile;
	private String Head;
	private String Birthday;
	private String Sex;
	private String Occupation;
	private String EmotionalStatus;
	private String Education;
	private String WeiXinID;
	private String CreateTime;
	/**
	 * EnterpriseID, EnterpriseState and the two booleans default to 0 and false when never set, so
	 * an unset user reads as enterprise 0 with state 0.
	 */
	private int EnterpriseID;
	private String EnterpriseName;
	private String EnterpriseEmail;
	private String EnterpriseImg;
	private String EnterpriseRemarks;
	private int EnterpriseState;
	private String Card;
	private boolean Lock;
	private boolean IsRenZheng;

	public String getBirthday() {
		return Birthday;
	}

	public String getCard() {
		return Card;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getEducation() {
		return Education;
	}

	public String getEmotionalStatus() {
		return EmotionalStatus;
	}

	public String getEnterpriseEmail() {
		return EnterpriseEmail;
	}

	public int getEnterpriseID() {
		return EnterpriseID;
	}

	public String getEnterpriseImg() {
		return EnterpriseImg;
	}

	public String getEnterpriseName() {
		return EnterpriseName;
	}

	public String getEnterpriseRemarks() {
		return EnterpriseRemarks;
	}

	public int getEnterpriseState() {
		return EnterpriseState;
	}

	public String getHead() {
		return Head;
	}

	public String getID() {
		return ID;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getName() {
		return Name;
	}

	public String getOccupation() {
		return Occupation;
	}

	

	/**
	 * Overwritten by every call to getPassengerEnterpriseInfo, so it only holds the object most
	 * recently built or set.
	 */
	private PassengerEnterpriseInfo passengerEnterpriseInfo;

	/**
	 * Builds a new PassengerEnterpriseInfo from five flat fields (EnterpriseID as its ID, email,
	 * image, name, state) on each call, stores it in the field and returns it. Two calls give two
	 * distinct objects, so edits made to a returned one never reach this user's fields.
	 */
	public PassengerEnterpriseInfo getPassengerEnterpriseInfo() {
		passengerEnterpriseInfo = new PassengerEnterpriseInfo();
		passengerEnterpriseInfo.setID(EnterpriseID);
		passengerEnterpriseInfo.setEnterpriseEmail(EnterpriseEmail);
		passengerEnterpriseInfo.setEnterpriseImg(EnterpriseImg);
		passengerEnterpriseInfo.setEnterpriseName(EnterpriseName);
		passengerEnterpriseInfo.setEnterpriseState(EnterpriseState);
	
		return passengerEnterpriseInfo;
	}

	public String getPassword() {
		return Password;
	}

	public String getSex() {
		return Sex;
	}

	public String getWeiXinID() {
		return WeiXinID;
	}

	/**
	 * isIsRenZheng and isRenZheng both read the same IsRenZheng field, so either name gives the
	 * same answer.
	 */
	public boolean isIsRenZheng() {
		return IsRenZheng;
	}

	public boolean isLock() {
		return Lock;
	}

	public boolean isRenZheng() {
		return IsRenZheng;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public void setCard(String card) {
		Card = card;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public void setEmotionalStatus(String emotionalStatus) {
		EmotionalStatus = emotionalStatus;
	}

	public void setEnterpriseEmail(String enterpriseEmail) {
		EnterpriseEmail = enterpriseEmail;
	}

	public void setEnterpriseID(int enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	public void setEnterpriseImg(String enterpriseImg) {
		EnterpriseImg = enterpriseImg;
	}

	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}

	public void setEnterpriseRemarks(String enterpriseRemarks) {
		EnterpriseRemarks = enterpriseRemarks;
	}

	public void setEnterpriseState(int enterpriseState) {
		EnterpriseState = enterpriseState;
	}

	public void setHead(String head) {
		Head = head;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * The only setter for IsRenZheng, so both getters above reflect whatever it was last given.
	 */
	public void setIsRenZheng(boolean isRenZheng) {
		IsRenZheng = isRenZheng;
	}

	public void setLock(boolean lock) {
		Lock = lock;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOccupation(String occupation) {
		Occupation = occupation;
	}

	public void setPassengerEnterpriseInfo(
			PassengerEnterpriseInfo passengerEnterpriseInfo) {
		this.passengerEnterpriseInfo = passengerEnterpriseInfo;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setWeiXinID(String weiXinID) {
		WeiXinID = weiXinID;
	}

	
}
